/*
 * Turns system ANR traces into upload records. doObFileServer starts a FileObserver on the trace
 * folder. On each finished write, findNotResponding asks ActivityManager whether this process is
 * in the not-responding state; if it is, saveAnrRecord stores the message, the detail and the
 * trace text as a .log and .txt pair under the crash handler's ANR path. The observer is created
 * once, while the context is replaced on every call.
 */
package com.zenmelin.sdk.base.c.anr;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.Process;

import com.zenmelin.sdk.base.c.LTBaseCrashHandler;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Observes the system's ANR trace folder. A trace written while this process is not responding
 * becomes a record in LTBaseCrashHandler's ANR folder, which CheackAnr uploads: {@code <stem>.txt}
 * (JSON anrmessage, anrdetail, noResponseDateTime, anrfile = stem) and {@code <stem>.log} (the trace).
 */
public class LTBaseAnrHandler {
    private static final String ANR_TRACE_DIR = "/data/anr/";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LTBaseAnrHandler instance;
    private FileObserver mObserver;
    private Context mContext;

    public static LTBaseAnrHandler getInstance() {
        if (instance == null) {
            synchronized (LTBaseAnrHandler.class) {
                if (instance == null) {
                    instance = new LTBaseAnrHandler();
                }
            }
        }
        return instance;
    }

    public void doObFileServer(Context context) {
        mContext = context;
        // Later calls only swap the context that findNotResponding uses; the existing observer
        // keeps watching.
        if (mObserver != null) {
            return;
        }
        mObserver = new FileObserver(ANR_TRACE_DIR, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                ActivityManager.ProcessErrorStateInfo info = findNotResponding();
                // A write in the folder while this process is not in the not-responding state, or
                // an event without a file name, leaves no record.
                if (path != null && info != null) {
                    saveAnrRecord(info.shortMsg, info.longMsg, readTrace(new File(ANR_TRACE_DIR, path)));
                }
            }
        };
        try {
            mObserver.startWatching();
        } catch (Exception e) {
            Logs.i("ltCrashHandler", "doObFileServer e = " + e);
        }
    }

    private ActivityManager.ProcessErrorStateInfo findNotResponding() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> list = am.getProcessesInErrorState();
        if (list != null) {
            for (ActivityManager.ProcessErrorStateInfo info : list) {
                // Both the pid and the NOT_RESPONDING condition must match, so a crash state of
                // this process or an ANR of another process is ignored.
                if (info.pid == Process.myPid() && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The trace file's text, or the main thread's stack when the file cannot be read. */
    private String readTrace(File file) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The bytes are decoded with the platform default charset.
            return out.toString();
        } catch (Exception e) {
            // The fallback mimics trace lines, one "\tat frame" per element of the main thread's
            // current stack.
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append("\tat ").append(element).append('\n');
            }
            return sb.toString();
        }
    }

    @SuppressLint("SimpleDateFormat")
    void saveAnrRecord(String message, String detail, String trace) {
        try {
            File dir = new File(LTBaseCrashHandler.getInstance().getAnrPath());
            dir.mkdirs();
            // The stem is the absolute path without an extension, "anr-" followed by the current
            // milliseconds. Two records in the same millisecond share a stem, and the second
            // overwrites the first.
            String stem = new File(dir, "anr-" + System.currentTimeMillis()).getAbsolutePath();
            // The trace is written first, so a .txt whose anrfile names this stem is only written
            // after its .log is on disk.
            write(stem + ".log", trace);
            JSONObject record = new JSONObject();
            record.put("anrmessage", message);
            record.put("anrdetail", detail);
            record.put("noResponseDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            record.put("anrfile", stem);
            write(stem + ".txt", record.toString());
            Logs.i("ltCrashHandler", "saveAnrRecord " + stem);
        } catch (Exception e) {
            // Any failure, such as a missing ANR path, an I/O error or a JSON error, is only
            // logged and drops the record.
            Logs.e("ltCrashHandler", "saveAnrRecord e = " + e);
        }
    }

    private static void write(String path, String text) throws Exception {
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(text.getBytes("UTF-8"));
        fos.close();
    }
}
