/*
 * Confirmation dialog for quitting the game. show() waits 300 ms on a Timer, then moves to the UI
 * thread of the activity from LTBaseDataCollector and calls showDialog(). showDialog() shows the
 * window, applies the stored user locale again and calls the float manager's gone(true). Confirm
 * hides and resets the float manager, dismisses, then calls LTBaseUnionCallBack.exitGame(). Cancel
 * and a Back release both dismiss and call show(false).
 */
package com.zenmelin.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTLocaleUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LTExit extends Dialog {
	private Context mContext;
	private Button confirm, cancel;
	private TextView mTextView;

	public LTExit(Context context) {
		super(context, LTRhelperUtil.getStyleResIDByName(context, "ltbase_dialog_style_notitle"));
		mContext = context;
		// Touches outside the window never close it; only the buttons and Back do.
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// The same flags value is set in LTLoading and LTRedTip, and only from API 14 up.
			params.systemUiVisibility = 4102;
			getWindow().setAttributes(params);
		}
		setContentView(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_tip_exit"));
		mTextView = (TextView) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_tip_msg"));
		mTextView.setText(LTRhelperUtil.getString(mContext, "ltbase_exit_msg"));

		confirm = (Button) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_tip_confirm_btn"));
		confirm.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The float manager is hidden and reset before dismiss() and exitGame(), so it is
				// already cleared when the exit callback runs.
				LTBaseFloatManager.getInstance().gone(true);
				LTBaseFloatManager.getInstance().reset();
				dismiss();
				LTBaseUnionCallBack.exitGame();
			}
		});

		cancel = (Button) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_tip_cancel_btn"));
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				dismiss();
				// Undoes the gone(true) done in showDialog() by calling show(false) after
				// dismissing.
				LTBaseFloatManager.getInstance().show(false);
			}

		});

	}

	/**
	 * The real show happens after 300 ms, posted to the activity held by LTBaseDataCollector
	 * rather than to mContext. Each call starts a new Timer, whose thread ends once its task ran.
	 */
	public void show() {
		// Delay the actual show and run it on the UI thread of the current activity
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Cancelling the Timer inside its only task ends its thread once run() returns;
				// each show() makes a new Timer, so two quick calls give two shows.
				timer.cancel();
				// super.show() has to run on a UI thread, which the Timer thread is not, and
				// getmActivity() must be non-null by the time the 300 ms have passed.
				LTBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {

					public void run() {

						Logs.i("LTBaseSDKLog", "runOnUiThread show ");
						showDialog();
					}
				});
			}
		}, 300);
	}

	private void showDialog() {
		// Calls Dialog.show() directly, because this.show() would schedule another 300 ms delay
		// instead of showing.
		super.show();
		Logs.i("LTBaseSDKLog", "runOnUiThread showDialog ");
		// The locale is applied again only when a user locale was stored; with null, the
		// activity's locale is left as it is.
		if (LTBaseDataCollector.getInstance().getmUserLocale() != null) {
			LTLocaleUtils.updateLocale(LTBaseDataCollector.getInstance().getmActivity(),
					LTBaseDataCollector.getInstance().getmUserLocale());
		}
		LTBaseFloatManager.getInstance().gone(true);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("LTBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Only key releases are handled here; every ACTION_DOWN, and releases of other keys, fall
		// through to super.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Logs.i("LTBaseSDKLog", "dispatchKeyEvent this.isShowing(): " + isShowing());
				if (isShowing()) {
					this.dismiss();
					LTBaseFloatManager.getInstance().show(false);
				}
				// A Back release returns false without reaching super, so the dialog's default
				// handling never sees this release.
				return false;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				// Menu and Search releases are consumed, so they do nothing while the dialog is in
				// front.
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
