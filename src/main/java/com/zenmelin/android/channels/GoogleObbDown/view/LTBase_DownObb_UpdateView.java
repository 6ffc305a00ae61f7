/*
 * Hosts the OBB download screen as a RelativeLayout that inflates its layout into itself and
 * starts in an idle state. In that state the bar is empty, the labels read "0%" and "00:00" with
 * zero sizes, and the retry and settings buttons are hidden. StartDownload stores the URL, save
 * path and Wi-Fi flag, passes them to the private startdownload overloads, which log them, and
 * keeps the callback in a field. Progress reaches the screen through onDownloadProgress, which
 * derives the bar level, percent, speed, remaining time and size text with the static formatting
 * helpers. Back, search and menu keys are consumed when they are dispatched through this view.
 */
package com.zenmelin.android.channels.GoogleObbDown.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HQRes  GooglePaly Obb 下载View
 */

public class LTBase_DownObb_UpdateView extends RelativeLayout implements View.OnClickListener {

    private static final String LOG_TAG = "UpdateView >> ";
    private static final String LOG_Msg = "LTBase_DownOBB";

    private Context mContext;

    private TextView mTextViewSize;
    private TextView mTextViewProgress;
    private TextView mTextViewTimeRemaining;
    private TextView mTextViewCurrentSpeed;
    private TextView mTextViewState;
    /**
     * Clip levels from 0 to 10000 map to 0% to 100% of the progress image.
     */
    private ClipDrawable mClipDrawable;  //下载进度

    private Button mButtonRetry;  //重试
    private Button mButtonwifi;   //设置


    /**
     * Defaults to true and is overwritten by each StartDownload call.
     */
    private boolean isWifiDownload = true;

    /**
     * Both constructors run init, so the view is fully built whether it is inflated from XML or
     * created in code.
     */
    public LTBase_DownObb_UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    public LTBase_DownObb_UpdateView(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }


    //初始化默认状态
    private void init(Context context) {

        // Passing this as the root attaches the inflated layout to this view, and inflate then
        // returns this view itself, so lookups through contentview and through findViewById find
        // the same children.
        View contentview = LayoutInflater.from(context).inflate(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_google_downobb_update_view"), this);
        ImageView imageView = findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_update_progress"));

        Logs.i(LOG_TAG, "LTBase_DownOBB" + "imageView = " + imageView.getDrawable());

        // The layout's progress image must hold a ClipDrawable, otherwise this cast throws
        // ClassCastException.
        mClipDrawable = (ClipDrawable) imageView.getDrawable();

        mTextViewSize = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_filesize"));
        mTextViewProgress = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_progress"));
        mTextViewTimeRemaining = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_timeremaining"));
        mTextViewCurrentSpeed = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_currentspeed"));
        mTextViewState = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_state"));


        mButtonRetry = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_button_retry"));
        mButtonwifi = contentview.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_google_downobb_upadate_button_wifi"));

        mButtonRetry.setOnClickListener(this);
        mButtonwifi.setOnClickListener(this);

        // Runs last because it touches every field assigned above.
        ResetDefault();
    }

    /*
    初始化默认状态
     */
    public void ResetDefault() {

        mButtonRetry.setVisibility(GONE);
        mButtonwifi.setVisibility(GONE);

        mTextViewState.setText(LTRhelperUtil.getString(mContext,"ltbase_google_downobb_dialog_state_idle"));

        // Level 0 clips the progress image completely.
        mClipDrawable.setLevel(0);
        mTextViewProgress.setText("0%");

        // getTimeRemaining returns "00:00" for zero speed, and the format only passes that string
        // through.
        mTextViewTimeRemaining.setText(String.format("%1$s", getTimeRemaining(0, 0, 0)));

        // Zero bytes format as "0.00MB /0.00MB", with the decimal separator following the default
        // locale.
        mTextViewSize.setText(getDownloadProgressString(0, 0));

        mTextViewSize.setText(getDownloadProgressString(0, 0));
    }


    /**
     * 开始下载资源包
     *
     * @param downloadUrl    下载路径
     * @param filePath       资源路径
     * @param callback       下载回调
     */
    public void StartDownload(Boolean isWifiDownload, String downloadUrl, String filePath, boolean isAutoStartDownload, Sabotage_Download_callback callback) {
        // Delegates with a null notTitle.
        StartDownload(isWifiDownload, downloadUrl, filePath, isAutoStartDownload, null, callback);
    }

    /**
     * @param downloadUrl    下载路径
     * @param filePath       资源路径
     * @param callback       下载回调
     */
    public void StartDownload(Boolean isWifiDownload, String downloadUrl, String filePath, boolean isAutoStartDownload, Object notTitle, Sabotage_Download_callback callback) {


        mDownloadUrl = downloadUrl;
        mDownloadPath = filePath;
        // The Boolean is unboxed into the primitive field, so passing null throws
        // NullPointerException here.
        this.isWifiDownload = isWifiDownload;

        startdownload(mDownloadUrl, mDownloadPath, this.isWifiDownload, notTitle);
        // The callback is stored after startdownload returns, so anything that runs inside that
        // call still sees the previous callback.
        mSabotage_Download_callback = callback;
    }

    private void startdownload(String downloadUrl, String fileSavePath, boolean isUserWifi) {

        // Delegates with a null notTitle.
        startdownload(downloadUrl, fileSavePath, isUserWifi, null);
        return;
    }

    private void startdownload(String downloadUrl, String fileSavePath, boolean isUserWifi, Object notTitle) {
        Logs.i(LOG_TAG, "LTBase_DownOBB" + " startdownload " + " fileUrl = " + downloadUrl + " fileSavePath = " + fileSavePath);
    }



    /**
     * 回调接口
     */
    public interface Sabotage_Download_callback {
    }

    private String mDownloadUrl; //下载路径
    private String mDownloadPath; //资源路径
    private Sabotage_Download_callback mSabotage_Download_callback;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i(LOG_TAG, "LTBase_DownOBB" + "dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());

        // Uses the same key policy as the dialog. Enter is consumed only on key up, while back,
        // search and menu are consumed on up, down and repeat.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i(LOG_TAG, "LTBase_DownOBB" + "dispatchKeyEvent  按下了");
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
        // All other keys take the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity, and init registered this listener on both.
        if (mButtonRetry == v) {  //重试
        } else if (mButtonwifi == v) {  //流量下载
        }
    }

    public void onDownloadProgress(int speed, int soFarBytes, int totalBytes) {
        Logs.i(LOG_TAG, "LTBase_DownOBB" + " soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);

        // A zero or negative total would make the float division give an infinite or NaN progress,
        // so such updates leave the screen unchanged.
        if (totalBytes <= 0) {
            return;
        }

        //下载进度百分百
        float progress = (float) soFarBytes / (float) totalBytes * 100;
        // The cast applies before the multiply, so 37.8% becomes 37 and then level 3700, and the
        // bar moves in whole-percent steps of 100 levels.
        mClipDrawable.setLevel((int) progress * 100);
        Logs.i(LOG_TAG, "LTBase_DownOBB" + "onDownloadProgress " + "Progress = " + progress);

        //TextView 显示下载进度
        mTextViewProgress.setText(getDownloadProgressPercent(soFarBytes, totalBytes));
        Logs.i(LOG_TAG, "LTBase_DownOBB" + "onDownloadProgress " + "mTextViewProgress = " + Float.toString(progress * 100) + "%");

        // Prints the raw speed number with a KB/s suffix, e.g. 512 shows "512 KB/s".
        mTextViewCurrentSpeed.setText(getSpeedString(speed));  //当前网速 XX KB/s
        mTextViewTimeRemaining.setText(String.format("%1$s", getTimeRemaining(speed, soFarBytes, totalBytes)));
        mTextViewSize.setText(getDownloadProgressString(soFarBytes, totalBytes));
    }

    /**
     * 转换网速值
     *
     * @param speed
     * @return KB/s
     */
    public static String getSpeedString(int speed) {
        return String.format("%d KB/s", speed);
    }

    /**
     * 获取剩余下载时间
     *
     * @param speed      BYTES/ms
     * @param soFarBytes
     * @param totalBytes
     * @return
     */
    public static String getTimeRemaining(int speed, int soFarBytes, int totalBytes) {
        // Zero or negative speed would divide by zero, so this returns "00:00" instead.
        if (speed <= 0) {
            return "00:00";
        }

        // Uses integer division and treats the result as milliseconds. For example, 120000 bytes
        // left at 2 bytes per millisecond gives 60000 ms, which formats as "01:00" in mm:ss.
        final long timeLeftMillis = (totalBytes - soFarBytes) / (speed);
        SimpleDateFormat format;
        // Above one hour the pattern switches to hours and minutes, so 5400000 ms shows "01:30".
        if (timeLeftMillis > DateUtils.HOUR_IN_MILLIS) {
            format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        // The duration is formatted as a clock time in GMT, so no zone shift applies. Durations of
        // a day or more wrap around.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(timeLeftMillis));
    }

    /**
     * 获取下载进度
     *
     * @param soFarBytes
     * @param totalBytes
     * @return
     */
    public static String getDownloadProgressString(int soFarBytes, int totalBytes) {
        // Uses decimal megabytes by dividing by 1000 twice, e.g. 1500000 of 3000000 bytes gives
        // "1.50MB /3.00MB". The decimal separator follows the default locale.
        return String.format("%.2f", ((float) soFarBytes / 1000) / 1000) + "MB /" + String.format("%.2f", ((float) totalBytes / 1000) / 1000) + "MB";
    }

    public static String getDownloadProgressPercent(int soFarBytes, int totalBytes) {

        NumberFormat numberFormat = NumberFormat.getInstance();

        // 设置精确到小数点后2位

        numberFormat.setMaximumFractionDigits(2);

        // "%.0f" rounds half up, so 2 of 3 gives 66.67 and prints "67%", while the bar level for
        // the same update truncates to 66. onDownloadProgress calls this only after checking that
        // totalBytes is above 0.
        return String.format("%.0f", (float) soFarBytes / (float) totalBytes * 100) + "%";
    }
}
