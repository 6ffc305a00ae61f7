package com.zenmelin.sdk.utils.http;

import android.content.Context;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** The SDK's blocking HTTP call; run it off the main thread. */
public class LTHttpGoHttp {

    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    public LTHttpGoHttp(Context context) {
    }

    /**
     * Sends the body by POST (a GET without one) with the headers, and returns the reply text, or
     * null on any failure or an error status.
     *
     * @param isGet       send a GET with the body as the URL's query
     * @param isEncrypted the body is DES text (LTSDKUtils), sent as text/plain rather than JSON
     * @param timeOut     connect and read time-out in seconds, 0 for the default
     */
    public String Get_HttpString(String url, String body, boolean isGet, boolean isEncrypted,
                                 HashMap<String, String> headers, int timeOut) {
        HttpURLConnection conn = null;
        try {
            boolean hasBody = !LTSDKUtils.isEmpty(body);
            if (isGet && hasBody) {
                url += (url.contains("?") ? "&" : "?") + body;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            int millis = (timeOut > 0 ? timeOut : DEFAULT_TIMEOUT_SECONDS) * 1000;
            conn.setConnectTimeout(millis);
            conn.setReadTimeout(millis);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), LTSDKUtils.getNotNull(header.getValue()));
                }
            }
            if (hasBody && !isGet) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", (isEncrypted ? "text/plain" : "application/json") + "; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                reply.write(buffer, 0, len);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            Logs.e("LTBaseSDKLog", "Get_HttpString " + url + " e = " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
