// Stand-in for the Facebook SDK's internal Utility: the Graph "me" request, answered from the accounts behind the tokens the sign-in stand-in issued.
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class Utility {
    private static final Map<String, JSONObject> graphMe = new HashMap<String, JSONObject>();

    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    /** Records the account (id, name) behind a token the sign-in stand-in issued. */
    public static synchronized void putGraphMe(String accessToken, String id, String name) {
        Map<String, String> me = new HashMap<String, String>();
        me.put("id", id);
        me.put("name", name);
        graphMe.put(accessToken, new JSONObject(me));
    }

    /** Answers on the main thread: the token's account, or an error for a token never issued. */
    public static void getGraphMeRequestWithCacheAsync(final String accessToken, final GraphMeRequestWithCacheCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me;
                synchronized (Utility.class) {
                    me = graphMe.get(accessToken);
                }
                if (me != null) {
                    callback.onSuccess(me);
                } else {
                    callback.onFailure(new FacebookException("Invalid OAuth access token"));
                }
            }
        });
    }
}
