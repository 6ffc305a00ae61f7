/*
 * Splash-style activity that gets the app's expansion (OBB) file downloaded before the game
 * starts. onCreate reads the game activity class, orientation, expected OBB size and MD5 from the
 * manifest meta-data. It then builds the logo and progress dialog and has
 * LTBase_GooglePlay_Downobb start a forced download. The helper reports back through
 * mDownloader_Progress: progress updates fill the dialog, while failure, a pause waiting for Wi-Fi
 * and an MD5 mismatch each open a retry tip. Completion launches the game activity with this
 * intent's extras and finishes this one. When no game class can be resolved, the process exits
 * instead.
 */
package com.zenmelin.android.channels.GoogleObbDown;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.zenmelin.android.channels.GoogleObbDown.view.LTBase_DownObb_UpdateDialog;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * desc   : 下载obb
 */
public class LTBase_GooglePlay_DownObbUpdateActivity extends Activity {

    private ImageView mLogoImg;
    private Drawable mDrawable;
    private LTBase_DownObb_UpdateDialog mLTBase_DownObb_UpdateDialog;
    /**
     * Resolved from the ltbase_class_name meta-data; stays null when that entry is missing, which
     * makes both launch methods exit the process.
     */
    private Class<?> gameActivityClass = null;
    private int mCurrentVersionCode;
    private String mGameClass;
    /**
     * Expected OBB size read from meta-data, 0 when not set; it is passed to every download
     * request.
     */
    private long mDownOBBFileSize;
    /**
     * Read from meta-data but used here only in the startup log.
     */
    private String mDownOBBFileMD5;
    /**
     * Orientation name; it defaults to landscape when the meta-data entry is absent and decides
     * which logo drawable is loaded.
     */
    private String mScreenFlag;
    public static final String META_DATA_KEY_DownOBBFileSize = "LTBase_DownOBBFileSize";
    public static final String META_DATA_KEY_DownOBBFileMD5 = "LTBase_DownOBBFileMD5";
    private LTBase_GooglePlay_Downobb mObbDownloadHelper;
    /**
     * Both flags stop a second copy of the same tip from opening while one is showing; either
     * button clears them.
     */
    private boolean isNetErroeDialogShow = false;
    private boolean isErroeDialogShow = false;
    /**
     * Holds whichever tip was opened last; each show method replaces it.
     */
    protected LTTip mLTDownErrorTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root and was started with the MAIN action, a task
        // already exists, so this extra launch finishes at once instead of starting another
        // download.
        if (!isTaskRoot()) {
            String mAction = getIntent().getAction();
            if (mAction != null && mAction.equals(Intent.ACTION_MAIN)) {
                Logs.i("LTBaseSDKLog", "!this.isTaskRoot(), finish it");
                finish();
                return;
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to come before setContentView, which is why the layout is set
        // only further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.systemUiVisibility = 4102;
            getWindow().setAttributes(lp);
        }
        //保持屏幕独亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(LTRhelperUtil.getLayoutResIDByName(this, "ltbase_google_downobb_update_layout"));
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mGameClass = applicationInfo.metaData.getString("ltbase_class_name");
            mScreenFlag = applicationInfo.metaData.getString("ltbase_screenOrientation");
            // getInt means the size must be declared as an integer in the manifest; a missing
            // entry gives 0.
            mDownOBBFileSize = applicationInfo.metaData.getInt(META_DATA_KEY_DownOBBFileSize, 0);
            mDownOBBFileMD5 = applicationInfo.metaData.getString(META_DATA_KEY_DownOBBFileMD5, "");
            // If Class.forName fails, the broad catch leaves gameActivityClass null.
            if (mGameClass != null) {
                gameActivityClass = Class.forName(mGameClass);
            }
            // Reached only when the earlier lookups did not throw; after an exception mScreenFlag
            // can stay null.
            if (mScreenFlag == null) {
                mScreenFlag = "landscape";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logs.fi("LTBase_DownOBB", "onCreate mDownOBBFileSize: " + mDownOBBFileSize + "  mDownOBBFileMD5: " + mDownOBBFileMD5);
        // The version code string must parse as an integer, otherwise onCreate throws.
        mCurrentVersionCode = Integer.parseInt(LTSDKUtils.getAppVersionCode(getApplicationContext()));
        // mDownloader_Progress is a field initializer, so it is already set when the helper
        // receives it here.
        mObbDownloadHelper = new LTBase_GooglePlay_Downobb(this, mDownloader_Progress);

        // initLogo must run first, because it creates the dialog that DownObbStart shows.
        initLogo();
        DownObbStart();
    }

    private void initLogo() {
    	
        try {
            // A null mScreenFlag throws here and lands in the catch, so the activity runs without
            // a logo drawable.
            if (mScreenFlag.equals("landscape")) {
                mDrawable = LTRhelperUtil.getDrawable(this, "ltbase_gamelogo_landscape");
            } else {
                mDrawable = LTRhelperUtil.getDrawable(this, "ltbase_gamelogo_protrait");
            }
        } catch (Exception e) {
            mDrawable = null;
        }
    	
        Logs.i("LTBaseSDKLog", "LTBase_GooglePlay_DownObbUpdateActivity onCreate initLogo ");

        setActivtiylayout();
    }

    private void displayLogo() {
        // Only forwards to enterGameActivity.
        enterGameActivity();
    }

    private void setActivtiylayout() {
        mLogoImg = findViewById(LTRhelperUtil.getIdResIDByName(this, "LTBase_DownObb_logo"));
        Logs.i("LTBaseSDKLog", "setActivtiylayout mLogoImg = " + mLogoImg);
        // Without a drawable, the image view keeps what the layout defines; the dialog below is
        // created either way.
        if (mDrawable != null) {
            mLogoImg.setImageDrawable(mDrawable);
            mLogoImg.setScaleType(ImageView.ScaleType.FIT_XY);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLogoImg.setLayoutParams(layoutParams);
            Logs.i("LTBaseSDKLog", "logo setActivtiylayout");
        }

        mLTBase_DownObb_UpdateDialog = new LTBase_DownObb_UpdateDialog(this, LTRhelperUtil.getStyleResIDByName(this, "ltbase_LoginDialog"));
        // Not cancelable, so back presses do not close the progress dialog.
        mLTBase_DownObb_UpdateDialog.setCancelable(false);
    }

    private void enterGameActivity() {
        // Unlike jumpMainActivity, this does not copy the launching intent's extras to the game
        // activity.
        if (gameActivityClass != null) {
            startActivity(new Intent(this, gameActivityClass));
            finish();
            // Called right after finish so the custom enter and exit animations replace the
            // default transition.
            overridePendingTransition(LTRhelperUtil.getAnimResIDByName(this, "ltbase_in_anim"), LTRhelperUtil.getAnimResIDByName(this, "ltbase_out_anim"));
        } else
            System.exit(0);
    }

    //开始下载obb
    private void DownObbStart() {
        //默认需要强制更新
        mObbDownloadHelper.downloadExpansionFiles(true, mCurrentVersionCode, mDownOBBFileSize);
        // Skips the dialog when the activity is already finishing.
        if (!isFinishing())
            mLTBase_DownObb_UpdateDialog.show();
    }

    //继续上次的下载
    private void DownObbResume() {
        mObbDownloadHelper.onResume();
    }

    //下载失败弹出框
    private void showErroeDialog() {
        if (isErroeDialogShow) return;
        mLTDownErrorTip = new LTTip(this, true, LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_retry"), "", LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_faile"), new LTTip.OnTipClickListener() {
            @Override
            public void onClickConfirm() {
                isErroeDialogShow = false;
                // Retry resumes the existing download instead of starting a new one.
                DownObbResume();
            }

            @Override
            public void onClickCancel() {
                isErroeDialogShow = false;
            }
        });
        isErroeDialogShow = true;
        mLTDownErrorTip.show();
    }

    //链接2G/3g/4g网络弹出框
    private void showNetErroeDialog() {
        if (isNetErroeDialogShow) return;
        mLTDownErrorTip = new LTTip(this, false, LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_allow"),
                LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_retry"),
                LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_cmnetdown"),
                new LTTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        isNetErroeDialogShow = false;
                        // Confirm lets the helper continue the download over the cellular network.
                        mObbDownloadHelper.setDownload_Net_Cellula();
                    }

                    @Override
                    public void onClickCancel() {
                        isNetErroeDialogShow = false;
                        // Cancel resumes the download without allowing cellular use.
                        DownObbResume();
                    }
                });
        isNetErroeDialogShow = true;
        mLTDownErrorTip.show();
    }

    //MD5Check 异常弹出框
    private void showCheckMD5ErroeDialog() {
        // Unlike the two tips above, no flag guards this one, so each MD5 failure state opens a
        // new tip.
        mLTDownErrorTip = new LTTip(this, true, LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_retry"), "",
                LTRhelperUtil.getString(this, "ltbase_google_downobb_dialog_file_errore"), new LTTip.OnTipClickListener() {
            @Override
            public void onClickConfirm() {
                // The bad file is deleted before a fresh forced download starts with the same
                // version code and size.
                mObbDownloadHelper.DeleobbFileResume(LTBase_GooglePlay_DownObbUpdateActivity.this);
                mObbDownloadHelper.downloadExpansionFiles(true, mCurrentVersionCode, mDownOBBFileSize);

            }

            @Override
            public void onClickCancel() {

            }
        });

        mLTDownErrorTip.show();
    }

    private void jumpMainActivity() {
        //若找不到GameClass，杀进程
        if (gameActivityClass != null) {
            // Forwards this activity's intent extras, so data the app was launched with reaches
            // the game activity.
            startActivity(new Intent(this, gameActivityClass).putExtras(getIntent()));
            finish();
            overridePendingTransition(LTRhelperUtil.getAnimResIDByName(this, "ltbase_in_anim"), LTRhelperUtil.getAnimResIDByName(this, "ltbase_out_anim"));
        } else
            System.exit(0);
    }

    private LTBase_GooglePlay_DownObbProgress mDownloader_Progress = new LTBase_GooglePlay_DownObbProgress() {

        @Override
        public void onDownloadStateChanged(int newState) {
            Logs.i("LTBase_DownOBB", " Downloader_Progress newState = " + newState);
            // 5: download error, 3: network connection error, 7: MD5 check error
            if (newState == LTBase_GooglePlay_Downobb.Downloader_State_Failed) {
                showErroeDialog();

            } else if (newState == LTBase_GooglePlay_Downobb.Downloader_State_Paused_Wifi) {
                showNetErroeDialog();

            } else if (newState == LTBase_GooglePlay_Downobb.Downloader_State_Failed_CheckMD5) {
                showCheckMD5ErroeDialog();
            }
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
            Logs.i("LTBase_DownOBB", " onDownloadProgress mOverallProgress = " + progress.mOverallProgress);
            Logs.i("LTBase_DownOBB", " onDownloadProgress mOverallTotal = " + progress.mOverallTotal);
            Logs.i("LTBase_DownOBB", " onDownloadProgress mTimeRemaining = " + progress.mTimeRemaining);
            Logs.i("LTBase_DownOBB", " onDownloadProgress mCurrentSpeed = " + progress.mCurrentSpeed);

            // Both totals are cast to int for the dialog, and the third argument is always 0.
            mLTBase_DownObb_UpdateDialog.onDownloadProgress((int) progress.mOverallProgress,
                    (int) progress.mOverallTotal, 0);

        }

        @Override
        public void onDownload() {
            Logs.i("LTBase_DownOBB", "  onDownload  成功 ");
            // The dialog is set to its completed state before the activity moves on and finishes.
            mLTBase_DownObb_UpdateDialog.onDownloadCompleted();
            jumpMainActivity();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate finished early, before the helper was
        // created.
        if (mObbDownloadHelper != null)
            mObbDownloadHelper.setStopDownload();
    }
}
