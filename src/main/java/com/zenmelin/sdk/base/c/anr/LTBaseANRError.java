package com.zenmelin.sdk.base.c.anr;

/**
 * An application-not-responding report: the stalled main thread's stack, and with all threads
 * reported, each other thread's stack as a cause.
 */
public class LTBaseANRError extends Error {

    public LTBaseANRError(String message, StackTraceElement[] stack, Throwable cause) {
        super(message, cause);
        setStackTrace(stack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
