/*
 * Reports Java uncaught exceptions, native crash records and ANR records. Each report becomes a
 * JSON log entry, is wrapped in a request envelope with device, account and role data, and is
 * posted to a host taken from the configured statistics URL. init installs the singleton as the
 * default uncaught-exception handler, loads configuration and derives mHost. It then starts a
 * delayed background pass that resends saved failed payloads and scans the crash, ANR and native
 * directories. File-based reports go out as multipart uploads with a zip attached, and their
 * source files are deleted only on HTTP 200. JSON-only reports go through sendLogs, whose callback
 * writes failed payloads to external storage for the next pass.
 */
package com.zenmelin.sdk.base.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNetLoginQuick;
import com.zenmelin.sdk.base.c.anr.LTBaseANRError;
import com.zenmelin.sdk.base.c.anr.LTBaseANRWatchDog;
import com.zenmelin.sdk.base.c.anr.LTBaseAnrHandler;
import com.zenmelin.sdk.base.statistics.LTStatisticsData;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;
import com.zenmelin.sdk.utils.phonestate.LTPhoneState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton whose configuration, context and host fields are written by init or the Check methods
 * and read later by worker threads, one of which is started for each send. The static directory
 * paths are only assigned in init, so the Check methods and sendNavtiveCrashLogs depend on init
 * having run earlier in the process.
 */
public class LTBaseCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Appended to the app cache path to form File_Path, the directory CheackCrash scans
     * recursively for .tmp crash records.
     */
    public static final String CRASHPATH = "/ltbasecrash/";
    /**
     * Chunk size used when streaming a zip into the upload body and when reading saved payloads
     * back in reSendLogs.
     */
    private static final int BUFFER = 1024;
    // 单例 懒加载处理
    private static LTBaseCrashHandler instance;
    // 前段发送的crash POST
    private static String upFile_Path = "/logreceiver/uploadcrash";
    // 前段发送的anr POST
    private static String upAnrFile_Path = "/logreceiver/uploadcrash";
    // 前端发送的native crash POST
    private static String upNativeFile_Path = "/logreceiver/uploadcrash";
    // app包名路劲
    private static String mPackageNamePath;
    // CPU ABI
    private String mCpuABI;
    // 启动接口URL
    private String mSUrl; // s_url
    // 用户接口URL
    private String mAUrl; // a_url
    // HOST
    private String mHost;

    // 配置中获取
    public String mDeviceGroupId;
    /**
     * These three values are copied into every log entry built here as triggerService,
     * triggerChannel and triggerLocale; mLocaleId also goes into the device sdkInfo of the
     * envelope.
     */
    public String mServiceId; //corresponding to "serviceId"
    public String mLocaleId; //corresponding to "localeId"
    public String mChannelId; //corresponding to "channelId"

    /**
     * Set by init and overwritten by each Check method; the send paths return early while it is
     * null, and the entry builders read the package name from it.
     */
    private Context mContext;
    /**
     * Only used in the failure callback, where it is locked because several send threads can fail
     * at the same time.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // 异常日志的本地存放路径
    private static String File_Path;
    /**
     * Per-package ANR directory under the app cache, scanned for .txt records by CheackAnr and
     * exposed through getAnrPath.
     */
    private static String Anr_Path;
    /**
     * Per-package directory where sendNavtiveCrashLogs writes each native-<millis>.log logcat dump
     * and its .txt record.
     */
    private static String nativeFile_Path;
    /**
     * 0 until configuration is loaded. init and the Check methods set it to 1, so configuration is
     * read once. If a Check method runs first, init skips its whole setup block, including
     * installing the handler and the watchdog.
     */
    private int mInitFlag = 0;
    /**
     * Watchdog created and started by the first init only; its listener only writes a log line.
     */
    private LTBaseANRWatchDog mAnrWatchDog;
    /**
     * Reset to false by the first init and set after the first reported exception, so later
     * uncaught exceptions in the same process skip reporting and the 3-second wait.
     */
    private boolean isSended;


    // 加载native crash捕获库
    static {
        // Runs once, when the class is first initialized; if the library cannot be loaded, class
        // initialization fails before any instance exists.
        System.loadLibrary("dumpcrash");
    }


    // 单例 懒加载处理
    public static synchronized LTBaseCrashHandler getInstance() {
        // Creates the single instance on the first call and returns that same object on every
        // later call; the method lock and the class lock are the same monitor.
        if (instance == null) {
            synchronized (LTBaseCrashHandler.class) {
                if (instance == null) {
                    instance = new LTBaseCrashHandler();
                }
            }
        }
        return instance;
    }

    private LTBaseCrashHandler() {

    }

    /**
     * Takes the context and package name on every call, but does the full setup only while
     * mInitFlag is 0: paths, CPU ABI, handler chaining, configuration, host, delayed resend and
     * ANR watching.
     */
    public void init(Context ctx) {
        mContext = ctx;

        // The package name becomes part of the ANR, native and resend directory paths, so two apps
        // using this code keep separate files.
        mPackageNamePath = mContext.getPackageName();

        // Later calls, or calls after a Check method has already loaded configuration, stop here
        // and change only the context and package name.
        if (mInitFlag == 0) {

            isSended = false;

            // For a cache path C the crash records live under C/ltbasecrash/; the ANR and native
            // paths below add the package name as a final directory.
            File_Path = LTSDKUtils.getAppCachePath(ctx) + CRASHPATH;
            Logs.i("ltCrashHandler", "CrashFilePath == " + File_Path);
            Anr_Path = LTSDKUtils.getAppCachePath(mContext) + "/anrLogFile/" + mPackageNamePath + File.separator;
            nativeFile_Path = LTSDKUtils.getAppCachePath(mContext) + "/nativeLogFile/" + mPackageNamePath + File.separator;
            mCpuABI = LTBaseCrashInfo.getInstance(mContext).GetCpuABI();
            Logs.i("ltCrashHandler", "mCpuABI == " + mCpuABI);
            // 获取系统默认的UncaughtException处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
            // 获取配置中的统计上报地址
            if (LTBaseDataCollector.getInstance().getmActivity() != null) {
                // The configuration source depends on whether the data collector already holds an
                // activity: with one, values come from the SDK configuration; without one, from
                // LTBaseCrashInfo.
                mSUrl = LTSDKUtils.getCfgValue("initStatisticsUrl");
                Logs.i("ltCrashHandler", "mSUrl == " + mSUrl);

                mAUrl = LTSDKUtils.getCfgValue("initUserUrl");
                Logs.i("ltCrashHandler", "mAUrl == " + mAUrl);

                mServiceId = LTSDKUtils.getCfgValue("serviceId");
                mChannelId = LTSDKUtils.getCfgValue("channelId");
                mLocaleId = LTSDKUtils.getCfgValue("localeId");

                mDeviceGroupId = LTSDKUtils.getCfgValue("deviceGroupId");
            } else {
                mSUrl = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("initStatisticsUrl");
                Logs.i("ltCrashHandler", "mSUrl == " + mSUrl);

                mAUrl = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("initUserUrl");
                Logs.i("ltCrashHandler", "mAUrl == " + mAUrl);

                mServiceId = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("serviceId");
                mChannelId = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("channelId");
                mLocaleId = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("localeId");

                mDeviceGroupId = LTBaseCrashInfo.getInstance(mContext).get_cfg_value("deviceGroupId");
            }
            // Upload URLs are built as mHost plus a fixed path, so this must run before any file
            // upload. A URL that is null or has neither scheme leaves mHost as it was.
            createHostUrl(mSUrl); // 截取url
            // Set before reSendLogs starts, so the Check methods it calls a minute later find the
            // flag set and do not reload configuration.
            mInitFlag = 1;
            // 重新发送异常的log文件
            reSendLogs();

            // 监听anr
            LTBaseAnrHandler.getInstance().doObFileServer(mContext);
            // ANR看门狗
            mAnrWatchDog = new LTBaseANRWatchDog(5000);
            // Detected ANRs are only logged here; ANR reports that get uploaded come from the .txt
            // records read by CheackAnr.
            mAnrWatchDog.setANRListener(new LTBaseANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(LTBaseANRError error) {
                    Logs.f("ltCrashHandler", "Detected Application Not Responding!");
                }
            });
            mAnrWatchDog.setIgnoreDebugger(true);
            // The 5000 passed to the constructor above is the watchdog's timeout value; this call
            // makes the watchdog report only the main thread and starts it.
            mAnrWatchDog.setReportMainThreadOnly().start();//开启监听
        }
    }

    /**
     * Reporting runs on the crashing thread and can block it for about 6 seconds, 3 in
     * sendNavtiveCrashLogs plus 3 in handleException, before the saved handler gets the exception.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns false, so whenever a previous handler exists it receives
        // the exception after reporting.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * sendCatchInfo sends Java exceptions through here. The record is built with sdkType 1 (Java) and
     * uploaded as type 2, which zips the single logcat file.
     */
    public static void sendNavtiveCrashLogs(String logMessage, String logDetail) {
        // Without a context nothing is written or sent, because the JSON builders read the package
        // name from mContext.
        try {
            if (getInstance().mContext == null) {
                return;
            }
            // Example: with logTime 12345 the pair is native-12345.log, holding the logcat dump,
            // and native-12345.txt, holding the JSON record, both in nativeFile_Path. The record
            // lets CheackNativelog resend the crash if the upload never completes.
            String fileName = "";
            String logcatfileName = "";
            long logTime = System.currentTimeMillis();

            // Left empty so CreateCrashLogs stamps the entry with the current time.
            String crashTime = "";

            // If external storage is not mounted, fileName stays empty. The substring call below
            // then throws, the outer catch logs the exception, and nothing is saved or sent.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logcatfileName = nativeFile_Path;
                File dir = new File(logcatfileName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fileName = logcatfileName + "native-" + logTime + ".log";

            }
            // 创建日志文件
            getLogcatInfo(fileName);
            // 保存本地
            saveLocalNativefile(logMessage, logDetail, fileName.substring(0, fileName.length() - 4) + ".txt", fileName);

            Logs.i("ltCrashHandler", "sendNavtiveCrashLogs fileName =" + fileName);

            // sdkType 1 labels the entry as an SDK or game crash depending on the trace text, and
            // gives it id 110.
            final String logs = getInstance().CreateCrashLogs(logMessage, logDetail, crashTime, 1);
            Logs.i("ltCrashHandler", "sendNavtiveCrashLogs logMessage =" + logMessage + ", logDetail =" + logDetail);

            // The upload reads the .log dump. Upload type 2 compresses that single file and, on
            // HTTP 200, deletes the .log and its .txt record.
            final String finalLogcatfileName = fileName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getInstance().sendUploadfileReuest(getInstance().createRequestData(logs), finalLogcatfileName, 2);
                }
            }).start();

            try {
                // Keeps the crashing thread alive while the upload thread runs, because the
                // default handler called afterwards may end the process.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            Logs.e("ltCrashHandler", "sendNavtiveCrashLogs e =" + e);
        }

    }

    /**
     * Resends a crash described by a .tmp record found by CheackCrash. The entry uses sdkType 2,
     * so its code is native and its id is 11002, and the record's file name goes in as the detail.
     */
    public static void sendNavtiveFileCrashLogs(String logMessage, String filename, String logCrashTime) {
        if (getInstance().mContext == null)
            return;
        // Drops the last four characters, expecting a three-letter extension. For a name a.dmp
        // this gives a.log, and a logcat dump is taken into it only when that file is missing.
        String fileName = filename.substring(0, filename.length() - 4) + ".log";
        File file = new File(fileName);
        if (!file.exists()) {
            // 创建日志文件
            getLogcatInfo(fileName);
            Logs.i("ltCrashHandler", "sendNavtiveFileCrashLogs create logcatfile = " + fileName);
        }
        final String crashTime = logCrashTime;
        // logCrashTime is non-empty here in normal use, so it becomes the entry's time instead of
        // the current time.
        final String logs = getInstance().CreateCrashLogs(logMessage, filename, crashTime, 2);
        Logs.i("ltCrashHandler", "sendNavtiveFileCrashLogs filename =" + filename + ", logCrashTime =" + crashTime);

        final String finalLogcatfileName = filename;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Upload type 0 zips the named file together with its .log sibling into a.zip. On
                // HTTP 200 it deletes a.tmp, a.dmp and a.log if present.
                getInstance().sendUploadfileReuest(getInstance().createRequestData(logs), finalLogcatfileName, 0);
            }
        }).start();
    }

    /**
     * 异步发送设备异常信息
     *
     * @param code 错误代码
     */
    public void sendDeviceExceptionLogs(String code,String logMessage, String logDetail) {
        // The entry is built on the calling thread, which needs mContext set; only the network
        // call moves to a new thread. A failed send is saved to disk by mCrashCallBack.
        final String logs = createDeviceExceptionLog(code, logMessage, logDetail);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendLogs(logs, mCrashCallBack, false, null);
            }
        }).start();
    }

    /**
     * 检查并上报本地保存的ANR日志
     */

    @SuppressLint("DefaultLocale")
    public void CheackAnr(Context context) {

        // Overwrites the shared context even after init, so later sends read the package name from
        // this context.
        getInstance().mContext = context;
        Logs.i("ltCrashHandler", " CheackAnr mInitFlag = " + getInstance().mInitFlag);
        // Without an earlier init, configuration is read only through LTBaseCrashInfo, and the
        // handler and watchdog are not installed.
        if (getInstance().mInitFlag == 0) {
            getInstance().mSUrl = LTBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
            Logs.i("ltCrashHandler", "CheackAnr mSUrl == " + getInstance().mSUrl);
            getInstance().mAUrl = LTBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
            Logs.i("ltCrashHandler", "CheackAnr mAUrl == " + getInstance().mAUrl);

            getInstance().mServiceId = LTBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
            getInstance().mChannelId = LTBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
            getInstance().mLocaleId = LTBaseCrashInfo.getInstance(context).get_cfg_value("localeId");

            getInstance().mDeviceGroupId = LTBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
            // 截取url
            createHostUrl(getInstance().mSUrl);
            getInstance().mInitFlag = 1;
        }
        // 创建文件夹
        File fileDir = new File(Anr_Path);
        Logs.i("ltCrashHandler", " CheackAnr fileDir = " + fileDir);
        // 文件夹名
        List<File> fileList = getInstance().getFiles(fileDir, "txt");

        // getFiles returns null when the directory is missing or empty; otherwise each .txt record
        // found, including those in subdirectories, is parsed and sent.
        if (fileList != null) {
            Logs.i("ltCrashHandler", " CheackAnr file size =" + fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                File fileTemp = fileList.get(i);
                getInstance().AnrDataPrase(fileTemp);
            }
        }
    }


    /**
     * Same configuration fallback as CheackAnr, then each .tmp record under File_Path is turned
     * into a type-0 upload.
     */
    public void CheackCrash(Context context) {

        getInstance().mContext = context;
        Logs.i("ltCrashHandler", " CheackCrash mInitFlag = " + getInstance().mInitFlag);
        if (getInstance().mInitFlag == 0) {
            getInstance().mSUrl = LTBaseCrashInfo.getInstance(context).get_cfg_value("initStatisticsUrl");
            Logs.i("ltCrashHandler", "CheackCrash mSUrl == " + getInstance().mSUrl);
            getInstance().mAUrl = LTBaseCrashInfo.getInstance(context).get_cfg_value("initUserUrl");
            Logs.i("ltCrashHandler", "CheackCrash mAUrl == " + getInstance().mAUrl);

            getInstance().mServiceId = LTBaseCrashInfo.getInstance(context).get_cfg_value("serviceId");
            getInstance().mChannelId = LTBaseCrashInfo.getInstance(context).get_cfg_value("channelId");
            getInstance().mLocaleId = LTBaseCrashInfo.getInstance(context).get_cfg_value("localeId");

            getInstance().mDeviceGroupId = LTBaseCrashInfo.getInstance(context).get_cfg_value("deviceGroupId");
            createHostUrl(getInstance().mSUrl); // 截取url
            getInstance().mInitFlag = 1;
        }

        File fileDir = new File(File_Path);
        Logs.i("ltCrashHandler", " CheackCrash File_Path = " + File_Path);
        List<File> fileList = getFiles(fileDir, "tmp");
        Logs.i("ltCrashHandler", " CheackCrash tempList = " + fileList);
        // The list can be non-null but empty when the directory holds files, none of them ending
        // in .tmp.
        if (fileList != null) {
            Logs.i("ltCrashHandler", " CheackCrash file size =" + fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                File fileTemp = fileList.get(i);
                getInstance().CrashDataPrase(fileTemp);
            }
        }

    }

    /**
     * 获取anr存放异常日志的路径
     *
     * @return String
     */
    public String getAnrPath() {
        return Anr_Path;
    }


    /**
     * 检查并上报本地保存的native日志
     */
    public void CheackNativelog(Context context) {

        // Loads no configuration, so the entries use whatever service, channel and locale values
        // are already on the instance.
        getInstance().mContext = context;
        File dir = new File(nativeFile_Path);
        Logs.i("ltCrashHandler", " CheackNativelog fileDir = " + dir);
        // Picks up the .txt records written by saveLocalNativefile; their .log dumps are not
        // matched because of the extension filter.
        List<File> fileList = getInstance().getFiles(dir, "txt");

        if (fileList != null) {
            Logs.i("ltCrashHandler", " CheackAnr file size =" + fileList.size());
            for (int i = 0; i < fileList.size(); i++) {
                File fileTemp = fileList.get(i);
                getInstance().nativeDataPrase(fileTemp);
            }
        }

    }

    /**
     * java层异常处理：记录异常日志，打印异常日志
     *
     * @param ex
     * @return 始终为false
     */
    private boolean handleException(Throwable ex) {
        // Returns false on every path, so uncaughtException always hands the exception on to the
        // saved default handler when there is one.
        if (ex == null) {
            return false;
        }

        // Only the first exception while isSended is false is reported; without a context that
        // exception goes unreported and the flag stays false.
        if (!isSended) {
            if (mContext == null) {
                return false;
            }

            sendCatchInfo(ex);
            isSended = true;

            try {
                // A second 3-second wait after the one inside sendNavtiveCrashLogs, giving the
                // upload thread about 6 seconds in total.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        return false;
    }

    private void sendCatchInfo(Throwable ex) {
        // printStackTrace already prints the Caused by chain, so the loop adds each cause's trace
        // a second time after the full top-level trace.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        ex.printStackTrace(printWriter);

        // 循环着把所有的异常信息写入writer中
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();


        String str = writer.toString();

        Logs.i("ltCrashHandler", "-------------------------------------------------");
        Logs.i("ltCrashHandler", str);
        Logs.i("ltCrashHandler", "-------------------------------------------------");
        // The exception message can be null, and the full trace text becomes the detail, which
        // decides the SDK-or-game code.
        sendNavtiveCrashLogs(ex.getMessage(), str);

    }

    /**
     * Rebuilds an ANR report from a saved record. The crash time goes in as noResponseDateTime,
     * and the current time becomes the entry time.
     */
    private void sendNoResponseLogs(String anrMessage, String anrDetail, String anrDateTime, String anrFilePath) {
        if (getInstance().mContext == null) {
            return;
        }

        final String logs = getInstance().CreateCrashLogs(anrMessage, anrDetail, anrDateTime, 3);
        Logs.i("ltCrashHandler", "sendNoResponseLogs anrMessage =" + anrMessage + ", anrDetail =" + anrDetail);
        Logs.i("ltCrashHandler", "sendNoResponseLogs anrFilePath =" + anrFilePath);
        final String tempFilePath = anrFilePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: an anrfile value p uploads p.log, builds p.zip from it, and on HTTP 200
                // deletes p.txt and p.log.
                getInstance().sendUploadfileReuest(getInstance().createRequestData(logs), tempFilePath + ".log", 1);
            }
        }).start();
    }

    /**
     * 发送日志给ltsd
     *
     * @param logMessage 日志类型名字
     * @param logDetail  日志类型描述
     * @param sdkType    日志类型
     * @return void
     */
    private void sendCrashLogs(String logMessage, String logDetail, int sdkType) {

        // JSON-only path with an empty crash time. The entry is built on the calling thread and
        // posted to mSUrl on a new one; a failure is saved by mCrashCallBack.
        final String logs = CreateCrashLogs(logMessage, logDetail, "", sdkType);

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendLogs(logs, mCrashCallBack, false, null);
            }
        }).start();
    }

    /**
     * 生成日志内容
     * 日志类型：0、2是native，1是java，3是ANR
     *
     * @param logMessage
     * @param logDetail
     * @param crashtime
     * @param sdkType
     * @return String
     */
    private String CreateCrashLogs(String logMessage, String logDetail, String crashtime, int sdkType) {
        // Builds {id, key, val}. sdkType 2 gives 11002 and sdk-crash-android, 3 gives 11004 and
        // sdk-no-response, and any other value gives 110 and sdk-crash. Any exception leaves the
        // result as an empty string, which createRequestData then fails to parse.
        String logs = "";
        JSONObject obj_content;
        JSONObject obj_log;
        try {
            obj_content = new JSONObject();
            obj_log = new JSONObject();

            // Timing example: crashtime T with sdkType 3 gives time now and noResponseDateTime T;
            // T with another type gives time T; an empty crashtime gives time now.
            if (!LTSDKUtils.isEmpty(crashtime)) {
                if (sdkType == 3) {
                    obj_content.put("time", LTSDKUtils.getTimeDate()); //crash  生成时间
                    obj_content.put("noResponseDateTime", crashtime);//出现anr的时间
                } else {
                    obj_content.put("time", crashtime);//crash  生成时间
                }
            } else {
                obj_content.put("time", LTSDKUtils.getTimeDate());//crash  生成时间
            }

            // Only user info is checked for null. Role fields are read once user info exists, and
            // useridV1 and useridV2 appear only in that branch.
            if (LTBaseDataCollector.getInstance().getUserInfo() != null) {
                obj_content.put("uid", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
                obj_content.put("useridV1", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
                obj_content.put("useridV2", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V2()));

                obj_content.put("logicDeployNodeCode", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                obj_content.put("roleId", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                obj_content.put("roleName", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            } else {
                obj_content.put("uid", "");
                obj_content.put("logicDeployNodeCode", "");
                obj_content.put("roleId", "");
                obj_content.put("roleName", "");
            }
            obj_content.put("loguuid", LTStatisticsData.getUUID());
            obj_content.put("triggerService", mServiceId);
            obj_content.put("triggerChannel", mChannelId);
            obj_content.put("triggerLocale", mLocaleId);

            // Types 0 and 2 are native and 3 is ANR. Type 1 is decided by the trace text, and any
            // other type gets no code key at all.
            if (sdkType == 0 || sdkType == 2) {
                obj_content.put("code", "ltbase_AndroidNative");
            } else if (sdkType == 1) {
                // A Java trace is tagged as an SDK crash only if it mentions the SDK's packages;
                // every other trace counts as a game crash.
                if (logDetail != null && logDetail.contains("com.zenmelin.")) {
                    obj_content.put("code", "ltbase_AndroidSDK");
                } else {
                    obj_content.put("code", "ltbase_AndroidGame");
                }
            } else if (sdkType == 3) {
                obj_content.put("code", "ltbase_AndroidANR");
            }

            obj_content.put("message", logMessage);
            obj_content.put("detail", logDetail);
            // All three branches add the same package name and ABI; they differ only in the id and
            // key of the outer object.
            if (sdkType == 2) {
                obj_content.put("packageName", mContext.getPackageName());
                obj_content.put("cpuabi", mCpuABI);

                obj_log.put("id", "11002");
                obj_log.put("key", "sdk-crash-android");
            } else if (sdkType == 3) {
                obj_content.put("packageName", mContext.getPackageName());
                obj_content.put("cpuabi", mCpuABI);

                obj_log.put("id", "11004");
                obj_log.put("key", "sdk-no-response");
            } else {
                obj_content.put("packageName", mContext.getPackageName());
                obj_content.put("cpuabi", mCpuABI);

                obj_log.put("id", "110");
                obj_log.put("key", "sdk-crash");
            }

            obj_log.put("val", obj_content);

            logs = obj_log.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return logs;
    }


    /**
     * Builds an entry like CreateCrashLogs, but the caller supplies the code, the time is always
     * the current time, and the id and key are 11 and device-exception. The package name is read
     * before the try block, so mContext must already be set.
     */
    private String createDeviceExceptionLog(String code, String logMessage, String logDetail) {
        String logs = "";
        JSONObject obj_content;
        JSONObject obj_log;
        String deviceExceptionStr = "device-exception";
        String packageName = mContext.getPackageName();

        try {
            obj_content = new JSONObject();
            obj_log = new JSONObject();

            obj_content.put("time", LTSDKUtils.getTimeDate());
            obj_content.put("loguuid", LTStatisticsData.getUUID());

            if (LTBaseDataCollector.getInstance().getUserInfo() != null) {
                obj_content.put("uid", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
                obj_content.put("useridV1", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
                obj_content.put("useridV2", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V2()));

                obj_content.put("logicDeployNodeCode", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                obj_content.put("roleId", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                obj_content.put("roleName", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            } else {
                obj_content.put("uid", "");
                obj_content.put("logicDeployNodeCode", "");
                obj_content.put("roleId", "");
                obj_content.put("roleName", "");
            }

            obj_content.put("triggerService", mServiceId);
            obj_content.put("triggerChannel", mChannelId);
            obj_content.put("triggerLocale", mLocaleId);

            obj_content.put("code", code);
            obj_content.put("message", logMessage);
            obj_content.put("detail", logDetail);

            obj_content.put("packageName", packageName);
            obj_content.put("cpuabi", mCpuABI);

            obj_log.put("id", "11");
            obj_log.put("key", deviceExceptionStr);
            obj_log.put("val", obj_content);

            logs = obj_log.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return logs;
    }


    /**
     * 创建日志请求数据
     *
     * @param logs
     * @return String
     */
    private String createRequestData(String logs) {
        // Parses the entry string back into JSON and places it as the only item of logs, next to
        // device, account, role and fixed paging fields. Any failure, including an empty entry
        // string, returns an empty string.
        String strRequest = "";
        JSONObject requestObj = new JSONObject();
        try {
            JSONArray ary_logs = new JSONArray();
            JSONObject obj_log = new JSONObject(logs);
            ary_logs.put(obj_log);


            JSONObject accountObj = new JSONObject();
            JSONObject roleObj = new JSONObject();

            requestObj.put("device", getDeviceObject());    //1.设备

            ///2.账号
            if (LTBaseDataCollector.getInstance().getUserInfo() != null) {
                accountObj.put("accountName", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserName()));
                accountObj.put("userPhone", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserPhone()));
                accountObj.put("userEmail", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserEmail()));
                accountObj.put("uid", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
                accountObj.put("useridV1", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
                accountObj.put("useridV2", getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V2()));

                roleObj.put("logicDeployNodeCode", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
                roleObj.put("roleId", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
                roleObj.put("roleName", getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            } else {
                accountObj.put("accountName", "");
                accountObj.put("uid", "");

                roleObj.put("logicDeployNodeCode", "");
                roleObj.put("roleId", "");
                roleObj.put("roleName", "");
            }

            JSONObject ucenterObj = new JSONObject();
            ucenterObj.put("url", mAUrl);
            accountObj.put("ucenter", ucenterObj);

            requestObj.put("account", accountObj);      //2.账号


            requestObj.put("role", roleObj);            //3.角色
            requestObj.put("specAttr", "");
            requestObj.put("logs", ary_logs);
            // Fixed envelope values sent with every request: pagesize 20, period 300, type 0 and
            // version 1.0.
            requestObj.put("pagesize", 20);
            requestObj.put("period", "300");
            requestObj.put("time", LTSDKUtils.getTimeDate());
            requestObj.put("type", "0");
            requestObj.put("version", "1.0");

            // With collected phone info, the sign key and the APK checksum come from the
            // collector; otherwise the sign key comes from LTBaseCrashInfo and apkMd5 is empty.
            if (LTBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
                String signKey = LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_apksignkey");
                requestObj.put("signKey", LTSDKUtils.base64encode(signKey));
                requestObj.put("apkMd5", LTSDKUtils.base64encode(LTBaseDataCollector.getInstance().getApkFileMd5()));
            } else {
                requestObj.put("signKey", LTSDKUtils.base64encode(LTBaseCrashInfo.getInstance(mContext).getSign()));
                requestObj.put("apkMd5", "");
            }

            strRequest = requestObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("ltCrashHandler", "createRequestData Exception e = " + e);
        }

        return strRequest;
    }


    // CrashCallBack接口
    public interface CrashCallBack {
        /**
         * bSendOK reports the send result, sendStr is the log entry JSON, and bFromFile with file
         * says whether the entry was read from a saved file.
         */
        public void CallBack(boolean bSendOK, String sendStr, boolean bFromFile, File file);
    }

    /**
     * A successful resend deletes its saved file. A failed first send writes the entry to the
     * external resend directory. A failed resend leaves its file for the next pass.
     */
    private CrashCallBack mCrashCallBack = new CrashCallBack() {

        @Override
        public void CallBack(boolean bSendOK, String sendStr, boolean bFromFile, File file) {
            if (bSendOK) {
                if (bFromFile && file != null) {
                    file.delete();
                }
            } else {
                if (!bFromFile && sendStr != null) {
                    try {
                        long timetamp = System.currentTimeMillis();
                        String time;
                        // Two send threads may fail at once, and the formatter is not thread safe.
                        synchronized (formatter) {
                            time = formatter.format(new Date());
                        }

                        // The name combines the formatted local time with the millisecond
                        // timestamp, which keeps two failures in the same second apart.
                        String fileName = "crash-" + time + "-" + timetamp + ".log";
                        String path = "";
                        // With external storage not mounted, the failed entry is dropped;
                        // reSendLogs reads this same directory.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/data/ltsd/carshLogFile"
                                    + File.separator + mPackageNamePath + File.separator;
                            File dir = new File(path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
                                fos.write(sendStr.getBytes());
                            }

                            Logs.i("ltCrashHandler", "CrashFilePath = " + path + fileName);
                        }
                    } catch (Exception e) {
                        Logs.e("ltCrashHandler", "an error occured while writing file..." + e.getMessage());
                    }
                }
            }
        }
    };


    /**
     * Builds the device part of the envelope. The statistics URL and the configured group and
     * locale are included, so these fields are empty when configuration has not been loaded.
     */
    private JSONObject getDeviceObject() {
        JSONObject deviceObj = new JSONObject();
        try {
            JSONObject sdkObj = new JSONObject();
            JSONObject lauchServerObj = new JSONObject();

            //1.1 查询设备唯一ID
            String deviceUniqueId = "";
            // If the device-id lookup throws, the empty string is passed to getHeaderValue.
            try {
                deviceUniqueId = LTBaseAccountNetLoginQuick.GetUserRandomDeviceId(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            deviceObj.put("deviceUniqueId", LTSDKUtils.getHeaderValue(deviceUniqueId));   //设备唯一标识码
            deviceObj.put("idfa", "");


            // IMEI and MAC come from the collector's phone info map when it exists, otherwise from
            // LTPhoneState with the current context.
            if (LTBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
                String imei = LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei");
                deviceObj.put("imei", getNotNull(imei));

                String mac = LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac");
                deviceObj.put("mac", getNotNull(mac));
            } else {
                deviceObj.put("imei", LTPhoneState.getInstance().getIM(mContext));  //IMEI
                deviceObj.put("mac", LTPhoneState.getInstance().getMacAddress(mContext));   //mac地址
            }


            lauchServerObj.put("url", mSUrl);

            deviceObj.put("lauchServer", lauchServerObj);
            deviceObj.put("openuuid", "");

            sdkObj.put("platform", mDeviceGroupId);
            sdkObj.put("locale", mLocaleId);
            deviceObj.put("sdkInfo", sdkObj);


        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("ltCrashHandler", "getDeviceObject Exception e = " + e);
        }
        return deviceObj;
    }

    /**
     * Sends a multipart POST with a jsonStr text part and an uploadFile zip part. Type 0 zips the
     * named file with its .log sibling; types 1 and 2 compress the single file. Every path returns
     * an empty string, so callers learn the result only from the files left on disk.
     */
    private String sendUploadfileReuest(String mreq, String filepath, int type) {
        String CHARSET = "UTF-8";
        String params = "";
        String boundary = "";

        String upUrl = "";
        Logs.i("ltCrashHandler", "sendUploadfileReuest mreq =" + mreq);
        String tempZipPath = "";
        HttpURLConnection conn = null;
        try {

            //定义数据分隔线
            boundary = "itcast";
            params = mreq;

            // Type selects the path constant: 0 crash, 1 ANR, any other native. All three
            // constants currently hold the same path.
            if (type == 0) {
                upUrl = mHost + upFile_Path;
            } else if (type == 1) {
                upUrl = mHost + upAnrFile_Path;
            } else {
                upUrl = mHost + upNativeFile_Path;
            }

            Logs.i("ltCrashHandler", " sendUploadfileReuest upUrl  == " + upUrl);
            URL url = new URL(upUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", CHARSET);// 设置编码
            conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + boundary);

            HashMap<String, String> map = null;
            // The collector's network headers are used only when both phone info and role info
            // exist; otherwise LTBaseCrashInfo supplies them.
            if (LTBaseDataCollector.getInstance().getMapPhoneInfo() != null && LTBaseDataCollector.getInstance().getRoleInfo() != null) {
                map = LTBaseDataCollector.getInstance().getNetHeader();
            } else {
                map = LTBaseCrashInfo.getInstance(mContext).getHeader();
            }

            if (map != null && map.size() > 0) {
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    conn.setRequestProperty(key, map.get(key));
                }

            }

            // 先写入json参数，再把文件压缩后上传
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // The JSON part is written before the zip exists, so the request stream is already
            // open when zipping fails.
            StringBuffer sb = new StringBuffer();
            sb.append("--" + boundary);
            final String endline = "\r\n" + "--" + boundary + "--" + "\r\n"; // 定义最后数据分隔线
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"");
            sb.append("jsonStr\"");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append(params);
            Logs.i("ltCrashHandler", "sendUploadfileReuest contentBody =" + sb.toString());
            outStream.write(sb.toString().getBytes());

            // Strips a four-character extension such as .log. Example: d/x.log gives base d/x, zip
            // d/x.zip, and the type-0 sibling d/x.log.
            String logFilePath = filepath.substring(0, filepath.length() - 4 );
            String zipFilePath = logFilePath + ".zip";
            tempZipPath = zipFilePath;

            Logs.i("ltCrashHandler", "sendUploadfileReuest zipFilePath =" + zipFilePath);

            File zipfile = new File(zipFilePath);

            if (type == 0) {
                LTBaseZipUtil.ZipFiles(zipfile, "", new File(filepath), new File(logFilePath + ".log"));
            } else {
                File logFile = new File(filepath);
                LTBaseZipUtil.compress(logFile, zipfile);
            }

            if (zipfile.exists() && zipfile.isFile()) {
                StringBuffer sb1 = new StringBuffer();
                sb1.append("\r\n");
                sb1.append("--");
                sb1.append(boundary);
                sb1.append("\r\n");
                // The full local zip path is sent as the part's filename.
                sb1.append("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + zipFilePath + "\"" + "\r\n");
                sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + "\r\n");
                sb1.append("\r\n");
                Logs.i("ltCrashHandler", " sendUploadfileReuest contentBody  == " + sb1.toString());
                // 写入文件部分的头
                outStream.write(sb1.toString().getBytes());

                try (InputStream is = new FileInputStream(zipfile)) {
                    byte[] buffer = new byte[BUFFER];
                    int len = 0;

                    while ((len = is.read(buffer)) != -1) {
                        Logs.i("ltCrashHandler", " lenlenlenlen  == " + len);
                        outStream.write(buffer, 0, len);

                    }
                }

                // The zip is removed right after streaming, before the response is read, so a
                // failed upload leaves only the source files behind.
                File file = new File(zipFilePath);
                if (file != null && file.exists()) {
                    file.delete();
                }

                outStream.write(endline.getBytes());
                outStream.flush();
                outStream.close();

                // 得到响应码
                int res = conn.getResponseCode();
                Logs.i("ltCrashHandler", "sendUploadfileReuest postZipFile code  == " + res);

                // Sources are deleted only on 200; any other status leaves them for the next
                // directory scan.
                if (res == 200) {
                    if (type == 0) {
                        File tmpfile = new File(logFilePath + ".tmp");

                        if (tmpfile.exists()) {
                            tmpfile.delete();
                        }


                        File dmpfile = new File(logFilePath + ".dmp");

                        if (dmpfile.exists()) {
                            dmpfile.delete();
                        }

                        String noZipPath = logFilePath + ".log";
                        File logfile = new File(noZipPath);
                        if (logfile.exists()) {
                            logfile.delete();
                        }
                    } else if (type == 1) {
                        File txtfile = new File(logFilePath + ".txt");

                        if (txtfile.exists()) {
                            txtfile.delete();
                        }

                        File logfile = new File(logFilePath + ".log");

                        if (logfile.exists()) {
                            logfile.delete();
                        }
                    } else {
                        File txtfile = new File(logFilePath + ".txt");

                        if (txtfile.exists()) {
                            txtfile.delete();
                        }

                        File logfile = new File(logFilePath + ".log");

                        if (logfile.exists()) {
                            logfile.delete();
                        }
                    }
                }
                conn.disconnect();
            } else {
                Logs.i("ltCrashHandler", "sendUploadfileReuest create zipfile error");
                if (zipfile.exists()) {
                    zipfile.delete();
                }
                conn.disconnect();
                return "";
            }
        } catch (Exception e) {
            Logs.i("ltCrashHandler", "sendUploadfileReuest e =" + e);
            e.printStackTrace();

            File file = new File(tempZipPath);
            if (file != null && file.exists()) {
                file.delete();
            }
            // Closes the connection and, with it, the request stream left open by the failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }


    /**
     * 发送网络请求
     *
     * @param req
     * @return
     */
    private String sendHttpRequest(String req) {
        // Posts the request string to mSUrl itself, not to mHost plus a path. Returns null when
        // the call throws.
        String respond = null;
        try {
            Logs.i("ltCrashHandler", "sendHttpRequest, req == " + req);
            LTHttpGoHttp goHttp = new LTHttpGoHttp(mContext);
            if (LTBaseDataCollector.getInstance().getMapPhoneInfo() != null && LTBaseDataCollector.getInstance().getRoleInfo() != null) {
                respond = goHttp.Get_HttpString(mSUrl, req, false, false, LTBaseDataCollector.getInstance().getNetHeader(), 0);
            } else {
                respond = goHttp.Get_HttpString(mSUrl, req, false, false, LTBaseCrashInfo.getInstance(mContext).getHeader(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logs.i("ltCrashHandler", "sendHttpRequest, res == " + respond);
        return respond;
    }

    /**
     * A send counts as successful only if the response text contains both logConfigs and
     * validLogs; anything else, null included, goes to the failure branch with the original entry.
     */
    private void sendLogs(String logs, CrashCallBack callBack, boolean bFromFile, File file) {

        String request = createRequestData(logs);
        String respond = sendHttpRequest(request);

        if (respond != null && respond.contains("logConfigs") && respond.contains("validLogs")) {
            callBack.CallBack(true, null, bFromFile, file);
            return;
        }

        callBack.CallBack(false, logs, bFromFile, file);
    }

    /**
     * Runs on its own thread. The 60-second wait lets the app finish starting before saved
     * payloads are retried.
     */
    private void reSendLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(60000);
                    String path = "";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/data/ltsd/carshLogFile"
                                + File.separator + mPackageNamePath + File.separator;
                        File file = new File(path);

                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // Each saved file holds a log entry rather than a full request, so the
                        // envelope is rebuilt with the current device and account data.
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                // The bytes are decoded once, whole, so no character is split.
                                ByteArrayOutputStream sBuffer = new ByteArrayOutputStream();
                                try (FileInputStream fis = new FileInputStream(files[i])) {
                                    int size = 0;
                                    byte[] buffer = new byte[BUFFER];

                                    while ((size = fis.read(buffer)) != -1) {
                                        sBuffer.write(buffer, 0, size);
                                        buffer = new byte[BUFFER];
                                    }
                                } catch (IOException e) {
                                    // A file that cannot be read stays; the pass goes on.
                                    e.printStackTrace();
                                    continue;
                                }

                                // Sends synchronously on this thread with a 100 ms pause between
                                // files, so 3 saved files take at least 300 ms plus request time.
                                sendLogs(sBuffer.toString(), mCrashCallBack, true, files[i]);

                                Thread.sleep(100);
                            }

                        }

                        // These scans run only when external storage is mounted. They pass the
                        // collector's activity, which can be null, and a null context makes the
                        // crash and ANR resends return early.
                        LTBaseCrashHandler.getInstance().CheackCrash(LTBaseDataCollector.getInstance().getmActivity());

                        LTBaseCrashHandler.getInstance().CheackAnr(LTBaseDataCollector.getInstance().getmActivity());
                        LTBaseCrashHandler.getInstance().CheackNativelog(LTBaseDataCollector.getInstance().getmActivity());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Expects a JSON record with crashmsg, filename and filetime. An empty or unreadable file, or
     * a missing key, is logged and the .tmp file is kept.
     */
    private void CrashDataPrase(File file) {
        byte[] bytes = getFileData(file);

        if (bytes != null) {
            try {
                Logs.i("ltCrashHandler", " CrashDataPrase data =" + new String(bytes));

                JSONObject object = new JSONObject(new String(bytes));
                String crashmsg = object.getString("crashmsg");

                String filename = object.getString("filename");

                String filetime = object.getString("filetime");

                sendNavtiveFileCrashLogs(crashmsg, filename, filetime);
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e("ltCrashHandler", "CrashDataPrase e =" + e.getMessage());
            }
        }
    }

    /**
     * 上报文件中的anr资料，文件中没有anr资料或解析失败则直接删除文件
     *
     * @return void
     */
    private void AnrDataPrase(File file) {
        // Unlike the crash and native parsers, this one deletes the record when detail or time is
        // missing or parsing throws. A file that is empty or cannot be read yields null bytes and
        // is kept.
        if (file == null) return;
        byte[] bytes = getFileData(file);

        if (bytes != null) {
            try {
                Logs.i("ltCrashHandler", " AnrDataPrase data =" + new String(bytes));

                JSONObject object = new JSONObject(new String(bytes));
                String anrdetail = "";
                String noResponseDateTime = "";
                if (object.has("anrdetail")) {
                    anrdetail = object.getString("anrdetail");
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }

                if (object.has("noResponseDateTime")) {
                    noResponseDateTime = object.getString("noResponseDateTime");
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }

                // A missing anrmessage or anrfile also throws into the catch below, which deletes
                // the record.
                String anrmessage = object.getString("anrmessage");

                String anrFile = object.getString("anrfile");

                sendNoResponseLogs(anrmessage, anrdetail, noResponseDateTime, anrFile);
            } catch (Exception e) {
                e.printStackTrace();
                Logs.e("ltCrashHandler", "AnrDataPrase e =" + e);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Reads a record written by saveLocalNativefile. The resend uses sdkType 1 with an empty time,
     * so the entry is stamped with the current time, not the crash time.
     */
    private void nativeDataPrase(File file) {
        byte[] bytes = getFileData(file);

        if (bytes != null) {
            try {
                Logs.i("ltCrashHandler", " nativeDataPrase data =" + new String(bytes));

                JSONObject object = new JSONObject(new String(bytes));
                final String logMessage = object.getString("nativemessage");
                final String logDetail = object.getString("nativedetail");
                final String logcatfileName = object.getString("nativelogcatname");

                final String logs = getInstance().CreateCrashLogs(logMessage, logDetail, "", 1);

                Logs.i("ltCrashHandler", "nativeDataPrase logMessage =" + logMessage + ", logDetail =" + logDetail);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The upload uses the .log name from the record; on HTTP 200 the matching
                        // .txt record and .log are deleted through the shared base name.
                        getInstance().sendUploadfileReuest(getInstance().createRequestData(logs), logcatfileName, 2);
                    }
                }).start();

            } catch (Exception e) {
                e.printStackTrace();
                Logs.e("ltCrashHandler", "AnrDataPrase e =" + e);
            }

        }
    }

    /**
     * Reads the file one byte at a time. Returns null for an empty file or on any read error, and
     * callers treat both as nothing to send.
     */
    private byte[] getFileData(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            int i = 0;

            while ((i = fis.read()) != -1) {
                outstr.write(i);    //将文件读取写到ByteArrayOutputStream
            }
            byte[] info = null;
            if (outstr.size() > 0)
                info = outstr.toByteArray();
            Logs.i("ltCrashHandler", "getFileData size = " + outstr.size());
            outstr.close();

            return info;
        } catch (Exception e) {
            Logs.i("ltCrashHandler", "GetDataFromSD is err,e == " + e);
        }

        return null;
    }

    /**
     * 递归获取目录下指定扩展名的文件
     *
     * @return List<File> 目录为空或不存在时返回null
     */
    private List<File> getFiles(File dir, String fileType) {
        // Recurses into subdirectories and matches the text after the last dot. For a.tmp that is
        // tmp; a name without a dot is compared whole. Returns null only when this directory is
        // missing or empty.
        Logs.i("ltCrashHandler", " getFiles fileDir = " + dir.toString() + "  fileType = " + fileType);
        List<File> files = new ArrayList<File>();

        File[] subFiles = dir.listFiles();

        if (subFiles == null || subFiles.length == 0)
            return null;

        if (subFiles != null && subFiles.length > 0) {
            for (File file: subFiles) {

                if (file.isFile()) {
                    // 判断是文件还是文件夹
                    String file_name = file.getName();
                    if (fileType.equals(file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length()))) {
                        files.add(file);

                    }
                } else {
                    // 递归
                    List<File> tempList = getFiles(file, fileType);
                    // A subdirectory that is empty returns null and is skipped instead of stopping
                    // the scan.
                    if (tempList != null && tempList.size() > 0) {
                        files.addAll(tempList);
                    }
                }
            }
        }

        return files;
    }

    private String getNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 将logcat输出写入指定文件
     */

    private static void getLogcatInfo(String logcatFileName) {
        // Removes any old file at that path, then has logcat dump its current buffer with
        // timestamps into it, through the shell helper.
        try {
            List<String> lines = new ArrayList<String>();
            String quotedName = quoteShellArg(logcatFileName);
            lines.add("rm -r " + quotedName);
            lines.add("logcat -d -v time -f " + quotedName);
            LTBaseShellUtils.execCommand(lines, false);
        } catch (Exception e) {
            Logs.i("ltCrashHandler", "getLogcatInfo e=" + e);
        }
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
     * reads the name as one word. Example: a'b becomes 'a'\''b'; null becomes ''.
     */
    private static String quoteShellArg(String arg) {
        if (arg == null) {
            return "''";
        }
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * 写入本地native文件
     *
     * @param nativeMessage
     * @param nativeDetail
     * @param fileName
     * @param logcatfileName
     * @return void
     */
    private static void saveLocalNativefile(String nativeMessage, String nativeDetail, String fileName, String logcatfileName) {
        // Writes the three keys nativeDataPrase reads back, replacing any earlier content. Nothing
        // is written when external storage is not mounted.
        try {
            JSONObject nativeObj = new JSONObject();
            nativeObj.put("nativemessage", nativeMessage);
            nativeObj.put("nativedetail", nativeDetail);
            nativeObj.put("nativelogcatname", logcatfileName);
            String logs = nativeObj.toString();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(logs.getBytes());
                fos.close();


                Logs.i("ltCrashHandler", "Native log local FilePath = " + fileName + ", file len=" + file.length());

            }
        } catch (Exception e) {
            Logs.e("ltCrashHandler", "saveLocalNativefile e= " + e);
        }
    }

    /**
     * 得到URL的HOST
     *
     * @param s_url
     * @return void
     */
    @SuppressLint("DefaultLocale")
    private void createHostUrl(String s_url) {
        // The scheme is matched ignoring case and rebuilt in lower case. After the scheme, text up
        // to the first slash is kept, so host h followed by /p/q gives the scheme plus h.
        Logs.i("LTBaseSDKLog", "createHostUrl crashUrl = " + s_url);

        if (s_url == null) {
            return;
        }

        String temp_str = "";
        int pos = 0;

        if (s_url.toLowerCase().startsWith("http://")) {
            temp_str = s_url.substring(7);
            pos = temp_str.indexOf("/");
            // No slash, or a slash right after the scheme, keeps all of the text after the scheme.
            if (pos <= 0) {
                pos = temp_str.length();
            }
            temp_str = "http://" + temp_str.substring(0, pos);
            mHost = temp_str;
        } else if (s_url.toLowerCase().startsWith("https://")) {
            temp_str = s_url.substring(8);
            pos = temp_str.indexOf("/");
            if (pos <= 0) {
                pos = temp_str.length();
            }
            temp_str = "https://" + temp_str.substring(0, pos);
            mHost = temp_str;
        }
    }
}
