package com.zenmelin.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.c.LTBaseCrashInfo;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the SDK. The DES methods are the wire encoding the SDK servers share:
 * DES/CBC/PKCS5Padding, the key below as both key and IV, UTF-8 text, Base64 (no wrap) output.
 */
public class LTSDKUtils {

    private static final String DES_KEY = "LtSdkDes";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static String getNotNull(String value) {
        return value == null ? "" : value;
    }

    /** Null or empty gives "0". */
    public static String getHeaderValue(String value) {
        return isEmpty(value) ? "0" : value;
    }

    public static String getServiceCodeValue(String value) {
        return getHeaderValue(value);
    }

    /** An unknown field of the pipe-joined source info is "-". */
    public static String StringTransformation(String value) {
        return isEmpty(value) ? "-" : value;
    }

    /** "" for a missing or null key. */
    public static String getJsonString(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? "" : json.getString(key);
    }

    public static String base64encode(String value) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String WebViewDataEnCode(String data) {
        return base64encode(data);
    }

    public static String WebViewDataDeCode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), UTF8);
    }

    public static String EncryptToDESFromKey(String data) {
        return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String DecryptByDESFromKey(String data) {
        return new String(des(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT)), UTF8);
    }

    private static byte[] des(int mode, byte[] data) {
        try {
            byte[] key = DES_KEY.getBytes(UTF8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The collector's activity, else the application. */
    private static Context sdkContext() {
        Activity activity = LTBaseDataCollector.getInstance().getmActivity();
        return activity != null ? activity : LTBaseDataCollector.getInstance().getApplication();
    }

    /** A key of assets/ltgame.cfg, null when absent. */
    public static String getCfgValue(String key) {
        return new LTBaseCrashInfo(sdkContext()).get_cfg_value(key);
    }

    /** The key "section.key" of assets/ltgame.cfg. */
    public static String getInfoValue(String section, String key) {
        return getCfgValue(section + "." + key);
    }

    /** The whole asset as UTF-8 text, null when it cannot be read or is empty. */
    public static String getFile_Assets(String fileName) {
        return new LTBaseCrashInfo(sdkContext()).getFile_Assets(fileName);
    }

    public static boolean fileIsExist_Assets(String fileName) {
        return getFile_Assets(fileName) != null;
    }

    public static String getAppVersion(Context context) {
        return new LTBaseCrashInfo(context).getGameVersion();
    }

    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (Exception e) {
            Logs.e("LTBaseSDKLog", "getAppVersionCode e = " + e);
            return "0";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** MD5 of the APK's signing certificate, "" on failure. */
    public static String getAppMD5Sign(Context context) {
        return new LTBaseCrashInfo(context).getSign();
    }

    /** An id made once per install for the logs. */
    public static String getLogDeviceId(Context context) {
        String id = (String) LTSDKSPUtil.get(context, LTBaseConstant.LT_STATISTICS_SDK_LOGDEVICEID, "");
        if (isEmpty(id)) {
            id = UUID.randomUUID().toString();
            LTSDKSPUtil.put(context, LTBaseConstant.LT_STATISTICS_SDK_LOGDEVICEID, id);
        }
        return id;
    }

    /** The device's own locale, such as "en_US", whatever the SDK set for the app. */
    public static String getLocale() {
        return Resources.getSystem().getConfiguration().locale.toString();
    }

    /** The subtype of the active network, -1 with none. */
    public static int getNetWorkSubType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? -1 : info.getSubtype();
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu") || Build.PRODUCT.startsWith("sdk");
    }

    public static String getTimeDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The app's external cache folder, else its internal one; no trailing slash. */
    public static String getAppCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static void saveDataToPhone(Context context, byte[] data, String fileName) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(data);
        } catch (IOException e) {
            Logs.e("LTBaseSDKLog", "saveDataToPhone e = " + e);
        }
    }

    /** The stored bytes, null when the file is absent or unreadable. */
    public static byte[] getDataFromPhone(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return data;
        } catch (IOException e) {
            Logs.e("LTBaseSDKLog", "getDataFromPhone e = " + e);
            return null;
        }
    }

    public static boolean IsLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Full screen with the bars hidden until the user swipes them in. */
    public static void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
