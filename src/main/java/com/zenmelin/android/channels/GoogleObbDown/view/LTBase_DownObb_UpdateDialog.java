/*
 * Shows a download progress dialog whose bar and labels change only through mHandler, so callers
 * on any thread can post progress while the views change only on the thread that built the dialog.
 * onDownloadProgress records the total in maxSize and posts message 291 with the loaded and total
 * bytes. onDownloadCompleted reuses maxSize to post a full bar. The views exist only after
 * onCreate runs init on first show, and show ignores repeat calls until dismiss clears isShow.
 * Back, search and menu keys are swallowed, so the user cannot close the dialog with them.
 */
package com.zenmelin.android.channels.GoogleObbDown.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.text.DecimalFormat;

/**
 * 升级对话框(有下载进度条）
 */
public class LTBase_DownObb_UpdateDialog extends Dialog {

    public LTBase_DownObb_UpdateDialog(Context context,int style) {
        super(context,style);
        this.mContext = context;
    }


    private Context mContext;
    /**
     * These are binary units: 1 MB is 1048576 bytes and 1 KB is 1024 bytes, as used by getAppSize.
     */
    public static final int MB_2_BYTE = 1024 * 1024;
    public static final int KB_2_BYTE = 1024;
    /**
     * Prints up to two fraction digits and drops trailing zeros, so 1.50 prints as 1.5 and 2.00
     * prints as 2.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    private TextView textViewSize;
    private TextView textViewPercent;
    private ClipDrawable mClipDrawable;
    /**
     * Set by show and cleared by dismiss, so the dialog is never shown twice.
     */
    private boolean isShow; // dialog显示的标记
    /**
     * Holds the last total passed to onDownloadProgress and stays 0 until the first progress call.
     */
    private int maxSize; // 全局的maxSize
    private TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in the constructor, so the views and
        // mClipDrawable stay null until the dialog is first created.
        init(mContext);
    }


    private void init(Context context) {
        View contentview = LayoutInflater.from(context).inflate(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_google_downobb_update_dialog"), null);

        ImageView imageView = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_update_progress"));
        // The progress image must hold a ClipDrawable, otherwise this cast throws
        // ClassCastException.
        mClipDrawable = (ClipDrawable) imageView.getDrawable();

        textViewTitle = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_update_title"));

        textViewSize = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_upadate_tv1"));
        textViewPercent = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_upadate_tv2"));
        this.setContentView(contentview);
    }


    public static final int Dialog_State_Downloading = 0;
    public static final int Dialog_State_Completed = 1;

    /**
     * Can be called from any thread because the work is handed to mHandler. In the completed state
     * the loaded size is replaced by the total, so the bar reads 100% even if the last byte count
     * lagged behind.
     */
    public void onDownloadProgress(int loadedSize, int totalSize, int DialogViewState) {
        maxSize = totalSize;
        int currentSize = loadedSize;
        if (Dialog_State_Completed == DialogViewState) {
            currentSize = totalSize;
        }
        mHandler.sendMessage(mHandler.obtainMessage(291, currentSize, totalSize, DialogViewState));
    }
    /**
     * 下载完成时回调
     */
    public void onDownloadCompleted() {
        Logs.fi("LTBase_DownOBB", " onDownloadCompleted maxSize = " + maxSize);

        // Both arguments are maxSize. If no progress call came first, maxSize is 0 and the handler
        // drops the message.
        mHandler.sendMessage(mHandler.obtainMessage(291, maxSize, maxSize, Dialog_State_Completed));
    }

    /**
     * 计算下载百分比
     *
     * @param current
     * @param total
     * @return
     */
    public String getNotiPercent(long current, long total) {
        int percent = 0;
        // A zero or negative value on either side gives "0", which also avoids dividing by zero.
        boolean invalid = (current <= 0 || total <= 0);
        if (!invalid) {
            if (current > total) {
                // The result is clamped, so an overshoot such as 2100 of 2000 still reads 100.
                percent = 100;
            } else {
                // The value is computed in double and then truncated, e.g. 1999 of 2000 is 99.95,
                // which becomes 99.
                percent = (int) ((double) current / total * 100);
            }
        }
        StringBuilder sb = new StringBuilder(16);
        sb.append(percent);
        return sb.toString();
    }



    /**
     * @param size
     * @return
     */
    public CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }

        // For example, 1572864 bytes prints "1.5M", 1536 bytes prints "1.5K" and 500 bytes prints
        // "500B".
        if (size >= MB_2_BYTE) {
            StringBuilder sb = new StringBuilder(16);
            sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE))
                    .append("M");
            return sb;
        } else if (size >= KB_2_BYTE) {
            StringBuilder sb = new StringBuilder(16);
            sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE))
                    .append("K");
            return sb;
        } else {
            return size + "B";
        }
    }



    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        switch (msg.what) {
            case 291:
                Logs.i("LTBaseSDKLog", "msg.arg1=" + msg.arg1 + "msg.arg2="
                        + msg.arg2);
                if (msg.arg2 <= 0) { //没有总大小时不更新
                    return;
                }
                Logs.i("LTBaseSDKLog", "msg.arg1="
                        + getNotiPercent(msg.arg1, msg.arg2));
                // getNotiPercent always returns a plain integer string from 0 to 100, so this
                // parse cannot fail.
                int percentage = Integer.valueOf(getNotiPercent(msg.arg1, msg.arg2));

                // The views are still null before onCreate, so messages that arrive early are
                // ignored. Checking mClipDrawable covers the text views too, because init sets
                // them all together.
                if (mClipDrawable != null) {
                    // ClipDrawable levels run from 0 to 10000, so 25% becomes level 2500 and
                    // reveals a quarter of the image.
                    mClipDrawable.setLevel(percentage * 100);
                    textViewPercent.setText(percentage + "%");
                    textViewSize.setText(getAppSize(msg.arg1) + "/" + getAppSize(msg.arg2));
                }
                break;
        }
        }
    };


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("LTBaseSDKLog", "dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());

        // Enter is consumed only on key up. Back, search and menu are consumed on up, down and
        // repeat, so none of them reach the dialog's default handling and back never cancels it.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("LTBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        // Every other key goes through the normal dispatch.
        return super.dispatchKeyEvent(event);
    }


    @Override

    public void show() {
        // A repeat show call while the dialog is visible returns without touching the window.
        if (isShow == true)
            return;
        super.show();
        isShow = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }
}
