/*
 * Confirm-only dialog that shows a scrolling message and reports the button press through
 * OnTipClickListener. The constructor stores the button label, content and listener. onCreate,
 * which Android runs on the first show, puts them into the views of
 * ltbase_redtitle_tipview_layout. show() applies the stored user locale again and calls the float
 * manager's gone(true). The confirm button dismisses, calls the listener, then calls show(false).
 * Back, Menu and Search are consumed and outside touches are off, so only the button closes it
 * from within.
 */
package com.zenmelin.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTLocaleUtils;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTRedTip extends Dialog {
	private Context mContext;
	private Button confirm;
	/**
	 * Stays null unless steTitleText() is called, and it is read only in onCreate, so it must be
	 * set before the first show to take effect.
	 */
	private String mTipTitle = null;
	private String mTipText;
	private TextView contentTextView;
	private String mConfirmText;
	private OnTipClickListener mOnTipClickListener;

	public LTRedTip(Context context, String confirmText, String content,OnTipClickListener onTipClickListener) {
		super(context, LTRhelperUtil.getStyleResIDByName(context, "ltbase_dialog_style_notitle"));
		mContext = context;
		mConfirmText = confirmText;
		mTipText = content;
		this.mOnTipClickListener = onTipClickListener;
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.systemUiVisibility = 4102;
			getWindow().setAttributes(params);
		}
		setContentView(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_redtitle_tipview_layout"));
		TextView tipTextTextView = (TextView) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_redtipbox_ui_tip"));// 提示文字
		
		// When LTSDKUtils.isEmpty reports the title empty, the text from the layout is kept.
		if (!LTSDKUtils.isEmpty(mTipTitle))
			tipTextTextView.setText(mTipTitle);// 设置提示标题

		
		confirm = (Button) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_ui_redtipbox_confirm_btn"));
		// A null label keeps the button text from the layout.
		if(mConfirmText!=null)
			confirm.setText(mConfirmText);
		confirm.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// The listener runs after dismiss() has been called, and the one passed to the
				// constructor must be non-null.
				mOnTipClickListener.onClickConfirm();
				LTBaseFloatManager.getInstance().show(false);
			}
		});
		
		contentTextView = (TextView) findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_ui_redtipbox_content"));
		// 设置可滚动
		contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTextView.setText(mTipText);// 设置提示内容
	}

	// 设置提示Title
	public void steTitleText(String content) {
		mTipTitle = content;
	}

	public void show() {
		super.show();
		if (LTBaseDataCollector.getInstance().getmUserLocale() != null) {
			LTLocaleUtils.updateLocale(LTBaseDataCollector.getInstance().getmActivity(), LTBaseDataCollector.getInstance().getmUserLocale());
		}
		// Every show() calls gone(true); the confirm button is what calls show(false) again.
		LTBaseFloatManager.getInstance().gone(true);
	}
	
	public void show(String content) {
		// show() comes first because on the first call it runs onCreate, which creates
		// contentTextView; setting the text before it would hit a null field.
		show();		
		mTipText = content;
		contentTextView.setText(mTipText);// 设置提示内容
	}

	
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("LTBaseSDKLog", "dispatchKeyEvent, KEYCODE == " + event.getKeyCode());
		// Presses and releases of Back, Menu and Search are all consumed before super, so Back can
		// never dismiss this dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public interface OnTipClickListener {
		public void onClickConfirm();
	}

}
