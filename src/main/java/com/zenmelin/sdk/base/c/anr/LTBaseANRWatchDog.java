/*
 * Detects a stalled main thread. This daemon thread posts a tick runnable to the main looper and
 * sleeps for the timeout. If the tick has not set the shared volatile flag by then, it builds an
 * LTBaseANRError and hands it to the listener. The chained setters only set fields that run reads
 * on each stall.
 */
package com.zenmelin.sdk.base.c.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Map;

/**
 * Posts a tick to the main looper every timeout; when the tick has not run by the next check,
 * the listener gets an LTBaseANRError with the main thread's stack, once per stall.
 */
public class LTBaseANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(LTBaseANRError error);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTimeout;
    private ANRListener mListener;
    private boolean mIgnoreDebugger = false;
    private boolean mMainThreadOnly = false;
    /**
     * Starts true so the first pass posts a tick. It is volatile because the main thread writes it
     * and this thread reads it.
     */
    private volatile boolean mTicked = true;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mTicked = true;
        }
    };

    public LTBaseANRWatchDog(int timeoutMs) {
        super("LTBaseANRWatchDog");
        setDaemon(true);
        mTimeout = timeoutMs;
    }

    public LTBaseANRWatchDog setANRListener(ANRListener listener) {
        mListener = listener;
        return this;
    }

    /** true: report even while a debugger is attached (a paused debugger otherwise looks like a stall). */
    public LTBaseANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        mIgnoreDebugger = ignoreDebugger;
        return this;
    }

    public LTBaseANRWatchDog setReportMainThreadOnly() {
        mMainThreadOnly = true;
        return this;
    }

    @Override
    public void run() {
        // Gives one report per stall: it resets only when a tick has run, so a main thread blocked
        // for three timeouts is reported once.
        boolean reported = false;
        while (!isInterrupted()) {
            if (mTicked) {
                mTicked = false;
                reported = false;
                // A new tick is posted only after the previous one ran, so at most one tick waits
                // in the main queue.
                mMainHandler.post(mTicker);
            }
            try {
                Thread.sleep(mTimeout);
            } catch (InterruptedException e) {
                return;
            }
            if (mTicked || reported) {
                continue;
            }
            // Set before the debugger check, so a stall seen while a debugger is attached is
            // skipped for its whole length rather than reported later.
            reported = true;
            if (!mIgnoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                continue;
            }
            LTBaseANRError error = create();
            Logs.i("ltCrashHandler", "LTBaseANRWatchDog " + error.getMessage());
            if (mListener != null) {
                mListener.onAppNotResponding(error);
            }
        }
    }

    private LTBaseANRError create() {
        Thread main = Looper.getMainLooper().getThread();
        LTBaseANRError cause = null;
        if (!mMainThreadOnly) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (entry.getKey() != main) {
                    // Each other thread's error takes the previous one as its cause, so the chain
                    // holds every non-main thread in the map's iteration order, and the last one
                    // built hangs under the main error.
                    cause = new LTBaseANRError(entry.getKey().getName(), entry.getValue(), cause);
                }
            }
        }
        return new LTBaseANRError("Application Not Responding for at least " + mTimeout + " ms",
                main.getStackTrace(), cause);
    }
}
