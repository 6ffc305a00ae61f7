/*
 * Gathers device facts from telephony, secure settings, network interfaces, Build fields, system
 * properties and /proc or /sys text files. Each fact is returned as a String. The singleton
 * instance also holds the GPU strings that LTPhoneGLSurfaceView pushes in from its GL thread.
 * Reads that need a permission catch their failures, and the file-based reads share readValue.
 */
package com.zenmelin.sdk.utils.phonestate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.UUID;

/** Device details for the SDK's request headers; every value is a String, "" when unknown. */
public class LTPhoneState {

    private static LTPhoneState mInstance;
    private GpuInfo mGpuInfo;

    /**
     * Lazily creates the one shared instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized LTPhoneState getInstance() {
        if (mInstance == null) {
            mInstance = new LTPhoneState();
        }
        return mInstance;
    }

    /** GL vendor, renderer and version, filled by LTPhoneGLSurfaceView. */
    public static class GpuInfo {
        private final String gl_vendor;
        private final String gl_renderer;
        private final String gl_version;

        public GpuInfo(String vendor, String renderer, String version) {
            gl_vendor = vendor;
            gl_renderer = renderer;
            gl_version = version;
        }

        public String getGl_vendor() {
            return gl_vendor;
        }

        public String getGl_renderer() {
            return gl_renderer;
        }

        public String getGl_version() {
            return gl_version;
        }
    }

    /** Null until a GL surface has reported. */
    public GpuInfo getGpuInfo() {
        return mGpuInfo;
    }

    public void setGpuInfo(GpuInfo gpuInfo) {
        mGpuInfo = gpuInfo;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI, "" without the permission to read it. */
    public String getIM(Context context) {
        try {
            // Without the phone-state permission getDeviceId throws; the catch turns that, and any
            // other failure, into "".
            return LTSDKUtils.getNotNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone number, "" without the permission to read it. */
    public String getMobile(Context context) {
        try {
            return LTSDKUtils.getNotNull(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM operator code (MCC+MNC). */
    public String getSimType(Context context) {
        // Has no catch, so any exception from the telephony service reaches the caller.
        return LTSDKUtils.getNotNull(telephony(context).getSimOperator());
    }

    public String getMacAddress(Context context) {
        try {
            // Reads the hardware address of the interface named wlan0; a missing interface or a
            // missing address gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, joined by colons: bytes 0x0a and
                // 0xff give 0a:ff, since %02x formats a negative byte by adding 256.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getPhoneUA(Context context) {
        return System.getProperty("http.agent", "");
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels, as in 1080*2340.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    public String getAndroidId(Context context) {
        return LTSDKUtils.getNotNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** A UUID derived from the Android id, stable for the device. */
    public String getDeviceUdid(Context context) {
        // nameUUIDFromBytes makes a name-based (MD5, version 3) UUID, so the same Android id
        // always maps to the same UUID; its bytes use the platform's default charset.
        return UUID.nameUUIDFromBytes(getAndroidId(context).getBytes()).toString();
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getFirmwareOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The active network's type, such as "WIFI" or "MOBILE", "NONE" without one. */
    public String getDeviceType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    /** The build's details as JSON. */
    public String getPhoneInfo() {
        JSONObject json = new JSONObject();
        try {
            // put throws JSONException only for a null key or a non-finite number, and neither is
            // passed here.
            json.put("brand", Build.BRAND).put("manufacturer", Build.MANUFACTURER).put("model", Build.MODEL)
                    .put("device", Build.DEVICE).put("product", Build.PRODUCT).put("hardware", Build.HARDWARE)
                    .put("board", Build.BOARD).put("sdk", Build.VERSION.SDK_INT).put("release", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Such as "3867792 kB". */
    public String getTotalMemorySize() {
        // A line such as "MemTotal:  3867792 kB" yields the text after its colon, trimmed.
        return readValue("/proc/meminfo", "MemTotal");
    }

    public String getCPUNumber() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** In kHz. */
    public String getMaxCPUFreq() {
        // With an empty prefix every line matches, so this takes the file's first line; that line
        // has no ':', so indexOf gives -1 and substring(0) keeps the whole line, trimmed.
        return readValue("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
    }

    public String getCPUName() {
        String name = readValue("/proc/cpuinfo", "Hardware");
        // Falls back to the model name line when the file has no Hardware line.
        return name.isEmpty() ? readValue("/proc/cpuinfo", "model name") : name;
    }

    /** The text after ':' of the file's first line that starts with prefix, "" if none. */
    private static String readValue(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(prefix)) {
                    // Takes everything after the first colon, trimmed: "Hardware\t: abc" gives
                    // "abc".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file gives "", the same as a file without the line.
            return "";
        }
        return "";
    }
}
