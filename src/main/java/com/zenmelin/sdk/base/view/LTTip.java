/*
 * Builds a non-cancelable tip dialog whose style, layout and views are looked up by resource name,
 * then sends each button click through dismiss to the listener. show and dismiss work as a pair
 * with the float manager: show calls gone(true) and dismiss calls show(false). Any dismiss
 * therefore restores the float view, whether it comes from a click, from the countdown or from
 * outside. The two-argument show runs a CountDownTimer on top of the plain show and ends by
 * clicking confirm itself.
 */
package com.zenmelin.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTLocaleUtils;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * Message dialog with a confirm button and, unless singleButton, a cancel button. A click closes
 * it before the listener runs; an empty button text keeps the layout's own.
 */
public class LTTip extends Dialog {
    private Button mConfirm;
    /**
     * Kept so the countdown can rebuild the label from the caller's text on every tick.
     */
    private String mConfirmText;
    private OnTipClickListener mListener;

    public interface OnTipClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    public LTTip(Context context, boolean singleButton, String confirmText, String cancelText, String content, OnTipClickListener listener) {
        super(context, LTRhelperUtil.getStyleResIDByName(context, "ltbase_dialog_style_notitle"));
        mConfirmText = confirmText;
        mListener = listener;
        // Back and outside taps cannot close it, so only a button, the countdown or a direct
        // dismiss does.
        setCancelable(false);
        setContentView(LTRhelperUtil.getLayoutResIDByName(context, "ltbase_tip"));
        ((TextView) findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_tip_msg"))).setText(content);
        mConfirm = (Button) findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_tip_confirm_btn"));
        Button cancel = (Button) findViewById(LTRhelperUtil.getIdResIDByName(context, "ltbase_tip_cancel_btn"));
        if (!LTSDKUtils.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }
        if (!LTSDKUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed and the
                // float manager already told to show.
                dismiss();
                mListener.onClickConfirm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onClickCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The collected activity's locale is updated only when the user has chosen a locale.
        if (LTBaseDataCollector.getInstance().getmUserLocale() != null) {
            LTLocaleUtils.updateLocale(LTBaseDataCollector.getInstance().getmActivity(), LTBaseDataCollector.getInstance().getmUserLocale());
        }
        LTBaseFloatManager.getInstance().gone(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LTBaseFloatManager.getInstance().show(false);
    }

    /** Shows the seconds left on the confirm button and confirms when total ms have passed. */
    public void show(int total, int tick) {
        // The timer is not stored, so after an early dismiss it keeps ticking; the isShowing check
        // in onFinish stops the late click.
        show();
        new CountDownTimer(total, tick) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining ms up to whole seconds: left 4500 gives (4500+999)/1000 = 5
                // and left 4000 gives 4, so confirmText OK reads OK (5) and an empty one reads
                // (5).
                mConfirm.setText((LTSDKUtils.isEmpty(mConfirmText) ? "" : mConfirmText + " ") + "(" + (left + 999) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                if (isShowing()) {
                    mConfirm.performClick();
                }
            }
        }.start();
    }
}
