// Stand-in for the Facebook SDK's CallbackManager: hands the result of the login or share screen to the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Result extra with an error message: the answer is then onError, whatever the result code. */
    public static final String EXTRA_ERROR = "error";
    private final Map<Integer, Callback<?>> callbacks = new HashMap<Integer, Callback<?>>();

    public void registerCallback(int requestCode, Callback<?> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<?> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data == null ? new Intent() : data);
        return true;
    }

    /** An error extra gives onError, RESULT_OK gives onSuccess, any other result onCancel. */
    public abstract static class Callback<R> {
        private final FacebookCallback<R> callback;

        protected Callback(FacebookCallback<R> callback) {
            this.callback = callback;
        }

        /** The success result, built from the answer's extras. */
        protected abstract R result(Intent data);

        void onActivityResult(int resultCode, Intent data) {
            String error = data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result(data));
            } else {
                callback.onCancel();
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
