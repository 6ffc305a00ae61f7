// Stand-in for the GeeTest captcha SDK (its service is not on this machine): a plain dialog whose captcha the player passes or closes.
package com.geetest.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

public class GeetestCaptcha {

    public static final int CODE_CLOSED = 1;

    public interface Listener {
        void onSuccess(String result);

        void onClosed(int code);
    }

    private final Activity activity;
    private AlertDialog dialog;

    public GeetestCaptcha(Activity activity) {
        this.activity = activity;
    }

    /** Each check has its own challenge; a pass answers it. */
    public void startVerify(final Listener listener) {
        final String challenge = UUID.randomUUID().toString().replace("-", "");
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Security check")
                .setMessage("Tap Verify to prove you are a player.")
                .setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The validate value is only the challenge's hashCode in hex, made on the
                        // device, while with the real captcha a service judges the pass.
                        listener.onSuccess("{\"challenge\":\"" + challenge + "\",\"validate\":\""
                                + Integer.toHexString(challenge.hashCode()) + "\"}");
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClosed(CODE_CLOSED);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onClosed(CODE_CLOSED);
                    }
                })
                .show();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
