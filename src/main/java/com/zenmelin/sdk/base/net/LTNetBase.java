/*
 * Runs one encrypted request per startTask on a new thread. The body is DES-encrypted, sent with
 * the collector's common headers, and the reply is decrypted when present. Subclasses build the
 * body and receive the result in Response, which is always called on the main thread.
 */
package com.zenmelin.sdk.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import java.util.HashMap;

/**
 * 网络请求基类: posts a DES-encrypted JSON body with the SDK's common headers off the UI thread
 * and hands the decrypted reply (null on failure) to Response on the main thread.
 */
public abstract class LTNetBase {
    /**
     * Static, so every request of every subclass hands its reply to the main looper through one
     * handler.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mNetContext;

    public LTNetBase(Context context) {
        mNetContext = context;
    }

    /**
     * The headers are read on the calling thread. The send, the decryption and the callback all
     * happen asynchronously, so this method returns right away.
     */
    protected void startTask(final String url, final String postBody) {
        final HashMap<String, String> header = LTBaseDataCollector.getInstance().getNetHeader();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = null;
                try {
                    res = new LTHttpGoHttp(mNetContext).Get_HttpString(url, LTSDKUtils.EncryptToDESFromKey(postBody), false, true, header, 0);
                    if (res != null) {
                        // Only a non-null reply is decrypted. Any exception during send or
                        // decryption sets the result to null.
                        res = LTSDKUtils.DecryptByDESFromKey(res);
                    }
                } catch (Exception e) {
                    Logs.i("LTBaseSDKLog", "LTNetBase startTask e = " + e);
                    res = null;
                }
                final String reply = res;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean that Response returns is ignored here.
                        Response(reply);
                    }
                });
            }
        }).start();
    }

    protected abstract boolean Response(String res);
}
