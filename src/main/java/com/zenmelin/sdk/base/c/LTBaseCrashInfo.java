/*
 * Collects app and device details for crash reports: the MD5 of the app's signing certificate, its
 * version name, a header map for upload, values from the asset file ltgame.cfg, and the CPU ABI
 * read through a getprop process. getHeader merges values from LTPhoneState, LTBaseCrashHandler
 * and LTBaseDataCollector, and substitutes "0" for empty ones. Most getters catch their own
 * failures and return "", null or a default instead of throwing.
 */
package com.zenmelin.sdk.base.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.zenmelin.sdk.base.LTBaseConstant;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTGameInfo;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.phonestate.LTPhoneState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public class LTBaseCrashInfo {
    /**
     * Created by the first getInstance call and reused after that; the public constructor can
     * still make other instances.
     */
    private static LTBaseCrashInfo mLTBaseCrashInfo;
    private Context mContext;

    public static final String TAG = "ltCrashHandler";

    public LTBaseCrashInfo(Context context_) {
        mContext = context_;
    }

    /**
     * context_ is used only on the first call; later calls return the existing instance and ignore
     * their argument.
     */
    public static LTBaseCrashInfo getInstance(Context context_) {
        if (mLTBaseCrashInfo == null) {
            mLTBaseCrashInfo = new LTBaseCrashInfo(context_);
        }
        return mLTBaseCrashInfo;
    }

    /**
     * Hashes the bytes of the first signing certificate with MD5 and hex-encodes the 16-byte
     * digest into 32 characters; any exception, such as a missing package or an empty signature
     * array, leaves "".
     */
    public String getSign() {
        String str = "";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature s = pi.signatures[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(s.toByteArray());
            str = toHex(md5.digest());
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * A null versionName throws inside the try and is caught, so the result is "" rather than an
     * exception.
     */
    public String getGameVersion() {
        String version = "";
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName.trim();
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included, so {0x0a, (byte) 0xff}
     * gives "0aff".
     */
    private static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02x", b[i]));
        }
        return sb.toString();
    }


    /**
     * Fields joined with "|" keep a fixed slot count, because getHeaderValue turns each null or
     * empty piece into "0".
     */
    public HashMap<String, String> getHeader() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("oUa", "0" + "|" + getHeaderValue(LTPhoneState.getInstance().getPhoneModel()) + "|" + getHeaderValue(LTPhoneState.getInstance().getFirmwareOS())
                + "|" + getHeaderValue("") + "|" + getHeaderValue(LTPhoneState.getInstance().getDeviceUdid(mContext)) + "|" + getHeaderValue(LTPhoneState.getInstance().getSimType(mContext)) + "|" + getHeaderValue(LTSDKUtils.base64encode(LTPhoneState.getInstance().getMobile(mContext))) + "|" + getHeaderValue(LTPhoneState.getInstance().getPhoneBrand()));
        // The third segment is always "0", since getHeaderValue("") returns "0".
        hashMap.put("version", getHeaderValue(LTBaseConstant.SDKVER) + "|" + getHeaderValue(getGameVersion()) + "|" + getHeaderValue(""));
        // These LTBaseCrashHandler fields, and deviceIM and cpuInfo below, go in without "0"
        // substitution and may be null.
        hashMap.put("oService", LTBaseCrashHandler.getInstance().mServiceId);
        hashMap.put("oChannel", LTBaseCrashHandler.getInstance().mChannelId);
        hashMap.put("device", getHeaderValue(LTPhoneState.getInstance().getMacAddress(mContext)) + "|" + "0" + "|" + "0");
        hashMap.put("oUser", "");
        hashMap.put("oToken", "");
        hashMap.put("oRole", "");
        hashMap.put("oServer", "");
        hashMap.put("actionId", "0");
        hashMap.put("gameType", getHeaderValue(LTGameInfo.GameType));
        hashMap.put("deviceGroupId", LTBaseCrashHandler.getInstance().mDeviceGroupId);
        hashMap.put("localeId", LTBaseCrashHandler.getInstance().mLocaleId);
        hashMap.put("deviceIM", LTPhoneState.getInstance().getIM(mContext));
        hashMap.put("cpuInfo", LTBaseConstant.GetHeaderCpuInfo());
        hashMap.put("deviceAndroidId", getHeaderValue(LTPhoneState.getInstance().getAndroidId(mContext)));
        // Prefers the collector's stored APK MD5 and sign key; without its phone-info map, apkMd5
        // is "" and signKey falls back to getSign on the shared instance.
        if (LTBaseDataCollector.getInstance().getMapPhoneInfo() != null) {
            hashMap.put("apkMd5", getHeaderValue(LTSDKUtils.base64encode(LTBaseDataCollector.getInstance().getApkFileMd5())));
            hashMap.put("signKey", getHeaderValue(LTSDKUtils.base64encode(LTBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_apksignkey"))));
        } else {
            hashMap.put("apkMd5", "");
            hashMap.put("signKey", getHeaderValue(LTSDKUtils.base64encode(LTBaseCrashInfo.getInstance(mContext).getSign())));
        }
        return hashMap;
    }

    private static String getHeaderValue(String Value) {
        String result = "0";
        if (!TextUtils.isEmpty(Value)) {
            result = Value;
        }
        return result;
    }

    /**
     * Reads the whole asset in 64-byte chunks and decodes it as UTF-8; the result is null if the
     * file can't be opened or read, or if it is empty.
     */
    public String getFile_Assets(String fileName) {
        String content = null;
        try (InputStream is = mContext.getAssets().open(fileName)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            int len = 0;
            while ((len = is.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            if (baos.size() > 0) {
                content = new String(baos.toByteArray(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logs.e(TAG, "getFile_Assets is error, e == " + e);
        }
        return content;
    }

    /**
     * Reloads and parses ltgame.cfg on every call; the result is null if the file or the key is
     * missing.
     */
    public String get_cfg_value(String which_key_) {
        String content = getFile_Assets("ltgame.cfg");
        if (content == null) return null;
        String result = null;
        Properties props = new Properties();
        try {
            // Properties.load(InputStream) decodes bytes as ISO-8859-1, but getBytes() here yields
            // UTF-8 on Android, so non-ASCII values arrive garbled.
            props.load(new ByteArrayInputStream(content.getBytes()));
            result = props.getProperty(which_key_);
            if (result == null) {
                return null;
            } else {
                // Re-encoding to ISO-8859-1 and decoding as UTF-8 restores the text: "é" is bytes
                // C3 A9, loaded as "Ã©", and turned back into "é".
                result = new String(result.getBytes("ISO-8859-1"), "UTF-8");
            }
        } catch (Exception e) {
            Logs.e(TAG, "get_cfg_value is error, e == " + e);
        }
        return result;
    }

    /**
     * Joins every output line of getprop without separators and lowercases the result with the
     * default locale.
     */
    public String GetCpuABI() {
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        StringBuilder sb = null;
        try {
            proc = runtime.exec("getprop ro.product.cpu.abi");
            InputStream inputstream = proc.getInputStream();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            String line;
            sb = new StringBuilder("");
            while ((line = bufferedreader.readLine()) != null) {
                sb.append(line);
            }
            Logs.i(TAG, "  sb  = " + sb);
            // A nonzero exit status is only printed; the text read so far is still returned.
            if (proc.waitFor() != 0) {
                System.err.println("exit value = " + proc.exitValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // destroy() also closes the process's streams, the one the reader reads among them.
            if (proc != null) {
                proc.destroy();
            }
        }
        // "armeabi" comes back only when exec fails before sb exists; a process that prints
        // nothing yields "".
        return (sb != null) ? sb.toString().toLowerCase(Locale.getDefault()) : "armeabi";
    }
}
