package com.zenmelin.sdk.base.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Runs command lines through a shell. */
public class LTBaseShellUtils {

    /**
     * Feeds the lines to sh (su when isRoot) and waits for them to finish; returns the shell's
     * exit code.
     */
    public static int execCommand(List<String> commands, boolean isRoot) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(isRoot ? "su" : "sh").redirectErrorStream(true).start();
        OutputStream stdin = process.getOutputStream();
        for (String command : commands) {
            stdin.write((command + "\n").getBytes("UTF-8"));
        }
        stdin.write("exit\n".getBytes("UTF-8"));
        stdin.close();
        InputStream output = process.getInputStream();
        byte[] buffer = new byte[4096];
        while (output.read(buffer) != -1) {
            // the output is dropped; reading it keeps the shell from blocking on a full pipe
        }
        return process.waitFor();
    }
}
