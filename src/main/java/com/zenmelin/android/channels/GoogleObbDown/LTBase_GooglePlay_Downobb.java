/*
 * Drives the download of one Play Store expansion (OBB) file through the Google downloader library
 * and reports state and progress to one listener. The caller first asks whether the file is
 * present. That check also records main-or-patch, version and size in fields that later name the
 * file. If the file is missing, the download service is started and a client stub binds to it. The
 * service then calls back into the IDownloaderClient methods here, which map library states to
 * this class's own codes. On completion the file's MD5 is compared with one from the manifest
 * meta-data before success is reported, at most once per download.
 */
package com.zenmelin.android.channels.GoogleObbDown;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.File;

/**
 * Of the state codes below, every one except Completed and Unknown reaches the listener's
 * onDownloadStateChanged; completion is reported through onDownload instead.
 */
public class LTBase_GooglePlay_Downobb implements IDownloaderClient {
	//下载正在 下载中
	public static final int Downloader_State_Downloading = 0;
	//下载完成
	public static final int Downloader_State_Completed = 1;
	//下载暂停
	public static final int Downloader_State_Paused = 2;
	//下载暂停 WIFI 未开启
	public static final int Downloader_State_Paused_Wifi = 3;
	//下载准备中
	public static final int Downloader_State_Preparation = 4;
	//下载失败
	public static final int Downloader_State_Failed = 5;
	//下载暂停需要网络
	public static final int Downloader_State_Paused_NETWORK_UNAVAILABLE = 6;
	//下载失败，MD5 校验失败
	public static final int Downloader_State_Failed_CheckMD5 = 7;
	//未知
	public static final int Downloader_State_Unknown = -1;
	//Log
	public static final String LOG_TAG = "LTBase_DownOBB";
	//下载进度回调
	private LTBase_GooglePlay_DownObbProgress mDownloader_Progress;
	//activity  和  context
	private Activity  mActivity;
	private Context   mContext;
	/**
	 * Same object as mDownloader_Progress: state changes and completion go through this field,
	 * progress through the other.
	 */
	private LTBase_GooglePlay_DownObbProgress  mListener;
	private Boolean   mDeleteFileOnMismatch = true;
	private IStub mDownloaderClientStub;
	private IDownloaderService mRemoteService;
	/**
	 * Once success is reported, this blocks further connect, disconnect and success calls; only
	 * downloadExpansionFiles clears it.
	 */
	private boolean   mIsFinished;
	private boolean   mIsConnected;
	/**
	 * Set by expansionFilesDelivered and used again to rebuild the OBB file name for hashing and
	 * deletion.
	 */
	private int   mFileVersion;
	private long  mFileSize;
	private Boolean mIsMain;
	private boolean mCancelValidation = false;
	private static final String App_KEY                = "LTGoogleEncodedPublicKey";
	/**
	 * Expected hash from meta-data; if it stays empty, the completion check accepts any file.
	 */
	private String mDownOBBFileMD5 = "";
	private String base64EncodedPublicKey = null;

	/**
	 * Reads the expected MD5 and the licensing public key from the manifest meta-data. If the
	 * meta-data bundle is missing, the NullPointerException is caught, the MD5 stays empty and the
	 * key stays null.
	 */
	public LTBase_GooglePlay_Downobb(Activity context, LTBase_GooglePlay_DownObbProgress listener){
		mContext = context;
		mIsConnected = false;
		mIsFinished = false;
		mListener = listener;
		mActivity = context;
		Logs.i(LOG_TAG, "LTBase_DownOBB onStart ");
		mDownloader_Progress = listener;

		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			mDownOBBFileMD5 = appInfo.metaData.getString("LTBase_DownOBBFileMD5","");
			base64EncodedPublicKey = appInfo.metaData.getString(App_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logs.i(LOG_TAG, "LTBase_DownOBB base64EncodedPublicKey ："+base64EncodedPublicKey);
		// The key goes into a static field of the service class, so the most recently constructed
		// downloader sets it for all of them.
		LTBase_GooglePlay_DownobbService.BASE64_PUBLIC_KEY = base64EncodedPublicKey;
	}

	// 检测 当前 expansion 文件 有 没有 下载完毕
	public boolean expansionFilesDelivered(Boolean isMain, int fileVersion, long fileSize) {
		// These fields outlive this call: checkObbMD5 and DeleobbFileResume rebuild the file name
		// from them, so this method must run before either.
		mFileVersion = fileVersion;
		mFileSize = fileSize;
		mIsMain = isMain;
		String fileName = Helpers.getExpansionAPKFileName(mContext, mIsMain, mFileVersion);
		Logs.fi(LOG_TAG, "expansionFilesDelivered fileName:"+fileName);
		// Asks Helpers whether a file with that name and the expected size is present; false sends
		// downloadExpansionFiles down the download path.
		if (!Helpers.doesFileExist(mContext, fileName, mFileSize, false)){
			if (mIsMain){
				Logs.fi(LOG_TAG,"Expansion files are not delivered: main obb does not exist");
			}else {
				Logs.fi(LOG_TAG,"Expansion files are not delivered: patch obb does not exist");
			}
			return false;
		}
		Logs.fi(LOG_TAG,"Expansion files are already delivered");
		return true;
	};

	public void downloadExpansionFiles(Boolean isMain, int fileVersion, long fileSize){
		if (!expansionFilesDelivered(isMain, fileVersion, fileSize)){
			try {
				// Both flags are cleared so a previous run does not block connect below or a later
				// success.
				mIsFinished = false;
				mIsConnected = false;
				Intent intent = new Intent(mActivity,mActivity.getClass());
				// The library is given this pending intent, which reopens this same activity
				// class.
				PendingIntent pendingIntent = PendingIntent.getActivity(mActivity,0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mActivity,pendingIntent,LTBase_GooglePlay_DownobbService.class);
				// Any other result means the service was started, so a stub is created with this
				// object as the client and bound.
				if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED){
					Logs.fi(LOG_TAG, "Try to download obb files");
					mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,LTBase_GooglePlay_DownobbService.class);
					connect();
				} else {
					Logs.fi(LOG_TAG, "No need to download obb files   没有需要下载的obb 文件 ");
					downloadSuccess();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				downloadFailed();
			}
		} else {
			Logs.fi(LOG_TAG, "No need to download obb files  文件已经存在 ");
			downloadSuccess();
		}
	}

	//下载完成
	private void downloadSuccess(){
		// Guarded so repeated completion reports notify the listener once. disconnect runs before
		// mIsFinished is set because it does nothing once the flag is true.
		if (!mIsFinished){
			disconnect();
			if (this.mListener != null) {
				this.mListener.onDownload();
			}
			mIsFinished = true;
		}
	}

	//下载失败
	private void downloadFailed(){
		Logs.fi(LOG_TAG, "downloadFailed downloadFailed ");
		if(mListener != null){
			mListener.onDownloadStateChanged(Downloader_State_Failed);
		}
	}

	//下载失败，MD5 校验失败
	private void downloadFailedMd5Failed(){
		Logs.fi(LOG_TAG, "downloadFailedMd5Failed downloadFailedMd5Failed ");
		if(mListener != null){
			mListener.onDownloadStateChanged(Downloader_State_Failed_CheckMD5);
		}
	}

	//链接
	public void connect(){
		// Does nothing before downloadExpansionFiles has created the stub, after success, or while
		// already bound, so repeated calls bind once.
		if (mDownloaderClientStub != null && !mIsFinished && !mIsConnected){
			Logs.fi(LOG_TAG, "Connect to download service.");
			mDownloaderClientStub.connect(mContext);
			mIsConnected = true;
		}
	};

	//断开链接
	public void disconnect(){
		// Mirrors connect: it only unbinds a stub that is bound and whose download has not yet
		// been marked finished.
		if (mDownloaderClientStub !=null && !mIsFinished && mIsConnected){
			Logs.fi(LOG_TAG, "Disconnect from download service.");
			mDownloaderClientStub.disconnect(mContext);
			mIsConnected = false;
		}
	};

	@Override
	public void onServiceConnected(Messenger m) {
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Hands the service this client's messenger so its state and progress callbacks reach the
		// methods below.
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
		Logs.i(LOG_TAG, "ServiceConnected");
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		Logs.fi(LOG_TAG, "DownloadStateChanged: " + newState);
		// Several library states collapse onto one code; for example, IDLE, FETCHING_URL and
		// CONNECTING all become Downloader_State_Preparation. COMPLETED is not forwarded directly
		// but goes through the MD5 check, which ends in success or the MD5-failure code. Unlisted
		// states are ignored.
		switch (newState){
			//准备中
			case IDownloaderClient.STATE_IDLE:
			case IDownloaderClient.STATE_FETCHING_URL:
			case IDownloaderClient.STATE_CONNECTING:
				if(mListener != null){
					mListener.onDownloadStateChanged(Downloader_State_Preparation);
				}
				break;
			//正在下载中
			case IDownloaderClient.STATE_DOWNLOADING:
				if(mListener != null){
					mListener.onDownloadStateChanged(Downloader_State_Downloading);
				}
				break;
			//下载完成
			case IDownloaderClient.STATE_COMPLETED:
				//检查 文件 md5
				checkFileComplete(mContext);
				break;
			//下载暂停需要网络
			case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
				if(mListener != null){
					mListener.onDownloadStateChanged(Downloader_State_Paused_NETWORK_UNAVAILABLE);
				}
				break;
			//下载失败
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			case IDownloaderClient.STATE_FAILED_CANCELED:
			case IDownloaderClient.STATE_FAILED:
				downloadFailed();
				break;
			//下载暂停
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_ROAMING:
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
				if(mListener != null){
					mListener.onDownloadStateChanged(Downloader_State_Paused);
				}
				break;
			//下载暂停 - WiFi 未开启，需要使用数据流量
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
				if(mListener != null){
					mListener.onDownloadStateChanged(Downloader_State_Paused_Wifi);
				}
				break;
			default:
				break;
		}
	}

	//下载进度回调
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		Logs.i(LOG_TAG, "DownloadProgress  mOverallProgress:  "+progress.mOverallProgress + " mOverallTotal="+progress.mOverallTotal + " mCurrentSpeed="+progress.mCurrentSpeed + " mTimeRemaining="+progress.mTimeRemaining);
		// Integer percentage guarded against a zero total; for example, 512 of 2048 bytes logs 25.
		Logs.i(LOG_TAG, "Download 百分比 : "+ (progress.mOverallTotal == 0 ? 0 : (int)(progress.mOverallProgress*100/progress.mOverallTotal)));
		Logs.i(LOG_TAG, "LTBase_DownOBB onDownloadProgress progress.mOverallProgress "+progress.mOverallProgress+ " mOverallTotal = "+progress.mOverallTotal );
		// 进度超过总量时，暂停后重新继续下载
		if(progress.mOverallProgress <= progress.mOverallTotal){
			// Only progress not beyond the total reaches the listener; overshooting values are
			// never shown.
			if(this.mDownloader_Progress != null){
				this.mDownloader_Progress.onDownloadProgress(progress);
			}
		}else {
			// Nothing happens before the service connects, because mRemoteService is set only in
			// onServiceConnected.
			if(this.mRemoteService != null){
				this.mRemoteService.requestPauseDownload();
				this.mRemoteService.requestContinueDownload();
			}

		}
	}

	//暂停下载
	public void onPaused(){
		// Like resume and abort below, this does nothing until onServiceConnected has supplied
		// mRemoteService.
		if (this.mRemoteService != null){
			this.mRemoteService.requestPauseDownload();
		}
	}

	//继续下载
	public void onResume(){
		if (this.mRemoteService != null){
			this.mRemoteService.requestContinueDownload();
		}
	}

	//停止下载
	public void setStopDownload(){
		if (this.mRemoteService != null){
			this.mRemoteService.requestAbortDownload();
		}
	}


	//启动下载 activity
	public void startDownObbJumpActivity(Activity activity){
		// Opens the update activity and finishes the caller, so Back does not return to it.
		Intent intent = new Intent(activity,LTBase_GooglePlay_DownObbUpdateActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	//允许使用移动网络下载，并继续下载
	public void setDownload_Net_Cellula(){
		// Allows the download over cellular and then resumes it; onServiceConnected must have run
		// first.
		mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
		this.onResume();
	}

	//删除 obb 文件
	public void DeleobbFileResume(Context context) {
		// The boolean result of deleteFile is dropped, so callers cannot tell whether anything was
		// removed.
		String obbPath = context.getObbDir().getAbsolutePath();
		Logs.i("LTBaseSDKLog", "checkObbMD5 obbPath = "+obbPath);
		// Targets the file of the last download, main or patch, named with its fileVersion; e.g.
		// main and version 12 give <obbDir>/main.12.<package>.obb.
		String obbFilePathName = obbPath+"/"+Helpers.getExpansionAPKFileName(context, mIsMain, mFileVersion);
		Logs.i("LTBaseSDKLog", "checkObbMD5 obbFilePathName = "+obbFilePathName);
		deleteFile(obbFilePathName);
	}

	//检查 下载 obb 文件  有没有 下载损坏 用于 完整性
	private void checkFileComplete(Context context){
		Logs.i("LTBaseSDKLog", "checkFileComplete start ");
		// The hash is computed even when no expected MD5 is configured; the download then counts
		// as good.
		String obbMD5 = checkObbMD5(context);
		//检查 是否对上 MD5
		if(!LTSDKUtils.isEmpty(mDownOBBFileMD5)){
			// Case-insensitive, so an upper-case hex value in the manifest still matches the
			// lower-case digest. A missing file gives a null hash, which never matches and is
			// reported as an MD5 failure.
			if(mDownOBBFileMD5.equalsIgnoreCase(obbMD5)){
				downloadSuccess();
			}else{
				Logs.fi("LTBaseSDKLog"," checkFileComplete MD5 校验失败 ");
				downloadFailedMd5Failed();
			}
		}else{
			downloadSuccess();
		}
	}

	//MD5 校验
	public String checkObbMD5(Context context) {
		String obbPath = context.getObbDir().getAbsolutePath();
		Logs.i("LTBaseSDKLog", "checkObbMD5 obbPath = "+obbPath);
		String obbFilePathName = obbPath+"/"+Helpers.getExpansionAPKFileName(context, mIsMain, mFileVersion);
		Logs.i("LTBaseSDKLog", "checkObbMD5 obbFilePathName = "+obbFilePathName);
		String obbmd5 = "";
		if (!LTSDKUtils.isEmpty(obbFilePathName)){
			File obbFile = new File(obbFilePathName);
			// Returns null when the path is not a regular file or reading fails, so the result may
			// be null rather than empty.
			obbmd5 = LTBase_GooglePlay_MD5.getFileMD5(obbFile);
		}
		Logs.i("LTBaseSDKLog", "checkObbMD5 obbmd5 = "+obbmd5);
		return  obbmd5;
	}

	//删除 OBB 文件
	public static boolean deleteFile(String sPath) {
		// Returns false without touching anything when the path is missing or is a directory;
		// otherwise returns the result of File.delete.
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}
}
