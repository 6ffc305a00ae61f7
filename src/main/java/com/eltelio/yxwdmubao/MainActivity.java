/*
 * Hosts the Unity player and bridges it to the LTBaseSDK singleton: Unity calls the public and
 * static methods here, and results return through UnityPlayer.UnitySendMessage, mostly to the
 * GameObject named by mSDKName. onCreate stores this instance in static fields, overlays a splash,
 * starts PlatformInit and watches layout changes. When init succeeds, the callback builds
 * InitSdkJson, then getCDNPath adds CDN data and sends SDKInit to Unity. Login, pay, share, push,
 * verification and activity-detail calls each pass a listener that turns SDK result codes into
 * Unity messages. Lifecycle callbacks other than onCreate, and the permission and activity-result
 * callbacks, are forwarded to the SDK; onActivityResult also completes the album picker started by
 * openAlbum.
 */
package com.eltelio.yxwdmubao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.LTGameUserData;
import com.bh.sdk.LTProduct;
import com.zenmelin.sdk.base.LTBaseParam;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKActivityDetilsListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKPushListener;
import com.zenmelin.sdk.base.Listener.LTBaseUpdatePCDNPathListener;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.phonestate.LTGetAdvertisingIdClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Name of the Unity GameObject that receives nearly every message sent from this class. The
	 * receiving Unity methods must exist on an object with exactly this name.
	 */
	public static String mSDKName = "ElteLioSDK";
	
	/**
	 * SDK主体Activity实例
	 */
	public static MainActivity main = null;
	private Context mContext = null;
	/**
	 * Context for every LTBaseSDK.getInstance call made from static methods. It is set in
	 * onCreate, so it is still null during attachBaseContext.
	 */
	private static Activity activity;
	
	private String mGameObjectName = "";
	/**
	 * Holds OP_NONE or OP_OPEN_ALBUM. onActivityResult uses it, not the request code, to decide
	 * whether a result belongs to the album picker.
	 */
	private int OperationState = 0;
	
	private String phoneModel = "";
	private String phoneManufacturer = "";
	private String systemVersion = "";
	
	private int sdkSysVersion = 0;
	
	private final int OP_NONE = 0;
	private final int OP_OPEN_ALBUM = 1;
	
	private final int REQUEST_READ_PHONE_STATE = 123;
	
	private ShakeListenerUtils shakeUtils;
	
	private static String deviceId = "";
	
	private boolean isNotifyEnabled = false;
	private boolean ReadPhoneState = false;
	
	/**
	 * Filled by the push-token listener registered in SetPushTokenListener. It stays null until
	 * the SDK delivers a token.
	 */
	private String tokenId;
	
	/**
	 * Gates PlatformExitGame: while false, the SDK exit flow is skipped and a native confirm
	 * dialog is shown instead.
	 */
	private static boolean isInitSdk = false; //SDK是否初始化完成
	
	private ImageView splash;
	private ImageView cover;
	
	private static String mLauncher = "Launcher";
	/**
	 * Built only in the init-success callback and extended with CDNPath by getCDNPath. It is sent
	 * to Unity only from getPathSuccess.
	 */
	private static JSONObject InitSdkJson = null; //SDK初始化返回数据
	
	private SensorManager mSensorManager;
	private ContentObserver mNavigationBarObserver; //华为导航栏变化监听，onDestroy 时注销
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d("onCreate","111111111111111111111111111111111111111111111111");
		// The permission is checked before super.onCreate, so the stored value reflects the state
		// at launch, not any later grant.
		ReadPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        super.onCreate(savedInstanceState);
        // Both static references are assigned before any SDK call below, because PlatformInit and
        // getVersionCode read the static activity.
        mContext  = this;
        activity = this;
        main = this;
        
        // Reset on each creation, so a recreated activity falls back to the native exit dialog
        // until init succeeds again.
        isInitSdk = false;
        
        //获取当前手机设备的相关信息
        
        phoneModel = android.os.Build.MODEL;
        phoneManufacturer = android.os.Build.MANUFACTURER;
        systemVersion = android.os.Build.VERSION.RELEASE;
        
        // The shake listener is only attached to the accelerometer in onResume and detached in
        // onPause.
        shakeUtils = new ShakeListenerUtils(this);
        
        //添加自定义的过渡界面
        CustomSplash();
        
        Log.d("onCreate------","run.Thread");
        
        // Runs off the main thread because the advertising-id lookup and the wait loop below
        // block.
        new Thread(new Runnable() {   
        	  
            @Override   
            public void run() {
            	
            	try {
            		Log.d("run.Thread------","111111111111");    
            		LTGetAdvertisingIdClient.AdInfo adInfo = LTGetAdvertisingIdClient.getAdvertisingIdInfo(activity);
            		String advertisingId = adInfo.getId();
            		Log.d("run.Thread------","222222222222222--:" + advertisingId); 
            		
            		// Any exception in this block, including from the advertising-id lookup, skips
            		// both messages. IsPushOpen then stays 1 and OnOpenNotification is not sent
            		// from here.
            		// Opened from a push: wait (5 s at most) for the wake broadcast sent below to reach the receiver.
            		for (int i = 0; i < 50 && SampleWakedResultReceiver.IsPushOpen == 0 && !LTSDKUtils.isEmpty(getIntent().getStringExtra("google.message_id")); i++) Thread.sleep(100);
            		Log.d("onCreate--222222222222222222 IsPushOpen:",SampleWakedResultReceiver.IsPushOpen+"");
            		
            		// The flag is cleared after one notification, so a later launch does not
            		// report the same push-open again.
            		if(SampleWakedResultReceiver.IsPushOpen == 1) //1:应用打开APP 0：其他
            		{
            			Log.d("onCreate--:","OnOpenNotification");
            			UnityPlayer.UnitySendMessage(mSDKName, "OnOpenNotification", "1");
            			SampleWakedResultReceiver.IsPushOpen = 0;
            		}
            		
            		// Reached only when no exception occurred above. The +"" turns a null id into
            		// the string "null".
            		UnityPlayer.UnitySendMessage(mSDKName, "SetAdvertisingId", advertisingId+"");
            		
            	} catch (Exception e){     
            		Log.d("run.Thread------","eeeeeeeeeeeeeeeeeee");
            		e.printStackTrace();     
                }   
            }
       }).start(); 
       Log.d("onCreate-----","getIntent().getExtras()");
       //处理google推送，点击消息打开应用
		if (getIntent().getExtras() != null) {
			Log.d("LTPush", " game this.getIntent().getExtras() : " + getIntent().getExtras().toString());
			Bundle pushBundle = getIntent().getExtras();
			String message_id = pushBundle.getString("google.message_id");
			Log.d("LTPush", " game PUSH value key :  google.message_id " + " value  : " + message_id);
			String message_test = pushBundle.getString("google.test");
			Log.d("LTPush", " game PUSH value key :  google.test " + " value  : " + message_test);
			// Uses the same non-empty google.message_id test as the wait loop in the thread. The
			// broadcast is sent exactly when the thread waits for it.
			if (!LTSDKUtils.isEmpty(message_id)) {

				sendStartBroadcast(this); //发送唤醒广播
			}
		}
        
		Log.d("onCreate","3333333333");
        //向Unity发送版本号
        UnityPlayer.UnitySendMessage(mSDKName, "SetBuildVersion", getVersionCode()+"");
        Log.d("onCreate","444444444444");
        Log.d("onCreate","55555555555555555555");
        // Registers the SDK listeners and starts init. Results arrive asynchronously in
        // LTBaseSDKInitCallBack.
        PlatformInit("");
        Log.d("onCreate","666666666666666666666666666");
        final View root = mUnityPlayer.getView();
        // Fires on every layout pass, so Unity receives ViewChange repeatedly with the current
        // keyboard and screen heights.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                
                int screenHeight = root.getRootView().getHeight();
                
                //r.bottom is the position above soft keypad or device button.
                //if keypad is shown, the r.bottom is smaller than that before.
                
                int keypadHeight = screenHeight - (r.bottom - r.top);
                
                // On these devices a gap under 200 px is treated as system chrome, so the 80 in
                // the example above becomes 0.
                if(Build.MANUFACTURER.equals("HUAWEI") && keypadHeight < 200){
                	keypadHeight = 0;
                }
                
                // Sent as "keypadHeight,screenHeight", for example "920,2340".
                UnityPlayer.UnitySendMessage(mSDKName, "ViewChange", keypadHeight + "," + screenHeight);
                
            }
        });
        
        // The observer is only created and stored on this manufacturer. On other devices
        // mNavigationBarObserver stays null and onDestroy skips unregistering it.
        if(Build.MANUFACTURER.equals("HUAWEI")){
        	getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"),true,
        			mNavigationBarObserver = new ContentObserver(new Handler()) {
        				@Override
        				public void onChange(boolean selfChange) {
        					// Only a change to value 1 is reported. Changes back to 0 send
        					// nothing.
        					if(Settings.System.getInt(getContentResolver(),"navigationbar_is_min",0)==1){
        						
        						Rect r = new Rect();
        						root.getWindowVisibleDisplayFrame(r);
        						int screenHeight = root.getRootView().getHeight();
        						
        						//r.bottom is the position above soft keypad or device button.
        						//if keypad is shown, the r.bottom is smaller than that before.
        						
        						int keypadHeight = screenHeight - (r.bottom - r.top);
        						
        						// Uses the same height formula as the layout listener, without the
        						// under-200 clamp.
        						UnityPlayer.UnitySendMessage(mSDKName, "huaweiNavigationBarViewChange", keypadHeight + "," + screenHeight);
        					}
        				}
        			});
        }
    }
	
	/**
     * 发送广播启动推送服务
     *
     * @param con
     */
    private void sendStartBroadcast(Context con) {
    	// The category is set to this app's package name, so only receivers registered with that
    	// category match. The background thread in onCreate waits for the result this broadcast
    	// produces.
    	Intent sendintent = new Intent();
        sendintent.setAction("com.longtupush.android.intent.WakedReceiver");
        sendintent.addCategory(con.getPackageName());
        con.sendBroadcast(sendintent);
    }
	
	public String GetAndroidId() {
		
		// Also used as the deviceId field in the login JSON.
		return Settings.Secure.getString(this.getContentResolver(), 
                Settings.Secure.ANDROID_ID); 
	}
    
    public static String getVersionCode() {
		String versionCode = "1";
		Log.e("getVersionCode:","请求获得buildVersion");
		// Static, so it relies on the static activity set in onCreate.
		PackageManager pm = activity.getPackageManager();
		PackageInfo pInfo;
		try {
			pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			// The integer versionCode is turned into a string for UnitySendMessage. Any lookup
			// failure keeps the default "1".
			versionCode = pInfo.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.e("getVersionCode=====:",""+versionCode);
		return versionCode;
	}

    private void getDeviceId_2() {
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
    	
    	// The SDK sees the result first. Microphone requests made by requestPermission use code 66
    	// and arrive here too.
    	LTBaseSDK.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	@SuppressLint("InflateParams") private void CustomSplash() {
		// The black cover is added first and the logo second, so the logo draws on top of the
		// cover.
		cover = new ImageView(this);
		cover.setBackgroundColor(Color.BLACK);
		mUnityPlayer.addView(cover);
		
		splash = new ImageView(this);
		try {
			// Loads the image as a class-path resource under /assets. If decoding fails, the
			// splash view is still added, without an image.
			splash.setImageBitmap(BitmapFactory.decodeStream(getClass().getResourceAsStream("/assets/logo.png")));
			splash.setPadding(50, 0, 50, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUnityPlayer.addView(splash);
	}
	
	/**
	 * A null MAC is mapped to "", so the login JSON always gets a string.
	 */
	private String GetWifiMac(Context ctx) { 
		    //这句话是设置wifimanager对象 
		    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE); 
		    //获取wifi连接信息的类 
		    WifiInfo info = wifi.getConnectionInfo(); 
		    //获取mac地址 
		    String str= info.getMacAddress(); 
		    if (str == null) { 
		    	str = ""; 
		    } 
		    Log.e("GetWifiMac", "GetWifiMac成功:" + str);
		    return str; 
    } 
	
	public String GetAndroidDeviceTokenId()
    {
		return tokenId;
    }
	
	/**
	 * Set false in onResume and true in onStop, so it is true only while the activity is stopped,
	 * unless Unity sets it directly.
	 */
	public void SetNotificationEnable(boolean b) {
		Log.w("SetNotificationEnable", "设置通知是否开启：" + b);
		isNotifyEnabled = b;
	}
	
	public boolean GetNotificationEnable() {
		return isNotifyEnabled;
	}
	
	//隐藏闪屏，主动
	public void HideSplash() {
		Log.d("HideSplash", "HideSplash start");
		// Posted to the main looper because Unity calls in from its own thread, and views may only
		// be changed on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("HideSplash", "HideSplash run");
				mUnityPlayer.removeView(splash);
		    	mUnityPlayer.removeView(cover);
		    	
		    	// The views are nulled after removal. HideSplash22 and ShowSplash22 check for
		    	// null, so after this call they do nothing.
		    	splash = null;
		    	cover = null;
			}
		});
    }
	
	//隐藏闪屏
	public void CloseSplash22() {
		Log.d("CloseSplash", "CloseSplash start");
		// Performs the same removal and nulling as HideSplash.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("CloseSplash", "CloseSplash run");
				mUnityPlayer.removeView(splash);
		    	mUnityPlayer.removeView(cover);
		    	
		    	splash = null;
		    	cover = null;
			}
		});
    }
	
	//隐藏闪屏被动控制
	public void HideSplash22() {
		Log.d("HideSplash22", "HideSplash start");
		// Only hides the views. They stay attached, so ShowSplash22 can show them again.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("HideSplash22", "HideSplash run");
				if(splash!=null)
				{
					splash.setVisibility(View.GONE);
				}
				if(cover!=null)
				{
					cover.setVisibility(View.GONE);
				}
			}
		});
    }
	
	//显示闪屏，被动
	public void ShowSplash22() {
		Log.d("ShowSplash", "ShowSplash start");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("ShowSplash", "ShowSplash run");
				if(splash!=null)
				{
					Log.d("ShowSplash2", "ShowSplash run22");
					splash.setVisibility(View.VISIBLE);
				}
				if(cover!=null)
				{
					cover.setVisibility(View.VISIBLE);
				}
			}
		});
    }
	
	public static void SetPushTokenListener()
	{
		// Each call registers a new listener with the SDK. PlatformLogin calls this before
		// GetPushToken so the listener is in place when the token is requested.
		LTBaseSDK.getInstance(activity).LTPushSetPushListener(new LTBaseSDKPushListener() {
			
			@Override
			public void LTBaseSDKPushToken(int code, String token) {
				Log.i("LTPush", " GooglePushToken = " + token);
				// Stored so GetAndroidDeviceTokenId can return it later, and also pushed to Unity
				// right away.
				main.tokenId = token;
				
				UnityPlayer.UnitySendMessage(mSDKName, "SetPushToken", token+"");
			}
		});
	}
	
	public static void PlatformInit(String gameResVersion) {
		// onCreate calls this, and so does Android_InitSdk. Each call passes fresh listener
		// objects to the SDK.
		LTBaseSDK.getInstance(activity).LTBaseSDKInit(gameResVersion, new LTBaseSDKListener() {
			@Override
			public void LTBaseSDKPayCallBack(int code, String pbid, String orderID) {
				// Codes 11, 12, 13 and 16 are all sent to Unity's PaySuccess method, told apart by
				// payType. Any other code sends nothing. Only code 11 includes orderID.
				if (code == 11) { //支付成功
					Log.e("LTBaseSDKPayCallBack", "支付成功:" + "pbid = " + pbid + "  orderID = " + orderID);
					//charge success
					JSONObject json = new JSONObject();
					try {
						json.putOpt("pbid", pbid);
						json.putOpt("orderID", orderID);
						json.putOpt("payType", "CODE_PAY_SUCCESS");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PaySuccess", json.toString());
				} else if (code == 12) { //支付失败
					Log.e("LTUnionSDKPayCallBack", "支付失败:" + "code = " + code);
					//charge fail
					JSONObject json = new JSONObject();
					try {
						json.putOpt("pbid", pbid);
						json.putOpt("payType", "CODE_PAY_FAIL");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PaySuccess", json.toString());
				} else if (code == 13) { //支付取消
					Log.e("LTUnionSDKPayCallBack", "支付取消:" + "code = " + code);
					//charge cancel
					JSONObject json = new JSONObject();
					try {
						json.putOpt("pbid", pbid);
						json.putOpt("payType", "CODE_PAY_CANCEL");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PaySuccess", json.toString());
				} else if (code == 16) { //支付结果未知
					Log.e("LTUnionSDKPayCallBack", "支付结果未知（下单成功:" + "code = " + code + "pbid = " + pbid + "  orderID = " + orderID);
					//charge unknown
					
					JSONObject json = new JSONObject();
					try {
						json.putOpt("pbid", pbid);
						json.putOpt("payType", "CODE_PAY_UNKNOWN");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PaySuccess", json.toString());
				}
			}

			@Override
			public void LTBaseSDKInitCallBack(int code, String msg) {
				// Only code 1 counts as success. On failure isInitSdk stays false and Unity
				// receives no SDKInit message.
				if(1 == code){ //初始化成功
					Log.e("LTUnionSDKInitCallBack", "CODE_INIT_SUCCESS");
					
					JSONObject json = new JSONObject();
					
					try {
						json.putOpt("snid", LTBaseSDK.getInstance(activity).getsnId()); 
						json.putOpt("ServiceId", LTBaseSDK.getInstance(activity).getServiceId());
						json.putOpt("channelid", LTBaseSDK.getInstance(activity).getChannelId());
						// The three flags come from IsHasSwitchAccount, isUserCenter and isLogout:
						// "2" means the SDK reports the feature enabled, "1" means it does not.
						json.putOpt("switchAccountType", main.IsHasSwitchAccount());
						json.putOpt("userCenterType", main.isUserCenter());
						json.putOpt("logoutType", main.isLogout());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The JSON is stored and the flag set before the CDN request, because
					// getPathSuccess adds to InitSdkJson and sends it.
					InitSdkJson = json;
					isInitSdk = true; //SDK初始化完成
					getCDNPath(); //获取CDN域名
					
				}else{
					Log.e("LTUnionSDKInitCallBack", "Init Fail code = " + code + "  arg = " + msg);
				}
			}
			@Override
			public void LTBaseSDKExitgameCallBack(int code, String msg) {
				Log.e("LTUnionSDKExitgameCallBack", "退出游戏成功:" + code);
				// Unity receives the same ExitCallUnity message sent by the native exit dialog and
				// by onDestroy.
				UnityPlayer.UnitySendMessage(mSDKName, "ExitCallUnity", "");
			}
			
			@Override
			public void LTBaseSDKLogoutCallBack(int code, String msg) {
				Log.e("LTUnionSDKLogoutCallBack", "退出账户成功:" + "arg0=" + code + "  arg1=" + msg );
				UnityPlayer.UnitySendMessage(mSDKName, "Logout", "");
			}
			
			@Override
			public void LTBaseSDKLoginCallBack(int code, String msg, LTGameUserData userData) {
				// Only code 4 counts as a login. userData is read only in this branch.
				if (code == 4) {
					Log.e("LTUnionSDKLoginCallBack", "登陆成功 :" + msg + " userID=" + userData.getUid() + " gameid=" + " Channelid=" + userData.getChannelid() );
					//login success
					JSONObject json = new JSONObject();
					try {
						json.putOpt("uid", userData.getUid());
						json.putOpt("gameid", "");
						json.putOpt("channelid", userData.getChannelid());
						json.putOpt("token", userData.getToken());
						json.putOpt("phoneModel", main.phoneModel);
						json.putOpt("phoneManufacturer", main.phoneManufacturer);
						json.putOpt("systemVersion", main.systemVersion);
						json.putOpt("deviceId", main.GetAndroidId());
						
						json.putOpt("macAddress", main.GetWifiMac(main.mContext));
						// Only the normal login adds serviceCode. The switch-login JSON below has
						// the same fields without it.
						json.putOpt("serviceCode", LTBaseSDK.getInstance(activity).LTBaseSDKgetServicecode());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PlatformLogin", json.toString());
				}  else {
					//login fail
					UnityPlayer.UnitySendMessage(mSDKName, "PlatformLoginFail", "code:" + code + "msg:" + msg);
					Log.e("LTBaseSDKLoginCallBack", "Login Fail code = " + code + "  arg = " + msg);
				}
			}

			@Override
			public void LTBaseSDKSwitchLoginCallBack(int code, String msg, LTGameUserData userData) {
				// As in normal login, only code 4 counts as success. Success goes to the same
				// PlatformLogin method, so Unity cannot tell a switch from a normal login.
				if (code == 4) {
					Log.e("LTUnionSDKLoginCallBack", "登陆成功 :" + msg + " userID=" + userData.getUid() + " gameid=" + " Channelid=" + userData.getChannelid() );
					//login success
					JSONObject json = new JSONObject();
					try {
						json.putOpt("uid", userData.getUid());
						json.putOpt("gameid", "");
						json.putOpt("channelid", userData.getChannelid());
						json.putOpt("token", userData.getToken());
						json.putOpt("phoneModel", main.phoneModel);
						json.putOpt("phoneManufacturer", main.phoneManufacturer);
						json.putOpt("systemVersion", main.systemVersion);
						json.putOpt("deviceId", main.GetAndroidId());
						
						json.putOpt("macAddress", main.GetWifiMac(main.mContext));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage(mSDKName, "PlatformLogin", json.toString());
				}  else {
					//login fail
					UnityPlayer.UnitySendMessage(mSDKName, "PlatformLoginFail", "switch");
					Log.e("LTBaseSDKSwitchLoginCallBack", "Switch Login Fail code = " + code + "  arg = " + msg);
				}
			}
			
		});
		
		//设置拓展事件监听，getPayCurrency返回当前需要支付的货币类型，获取失败时向Unity返回0
		LTBaseSDK.getInstance(activity).LTBaseSDKSetExtendListener(new LTBaseExtendListener() {
			@Override
			public void extendListener(String extendType, String... args) {
				// Only the getPayCurrency extend type is handled. Other types are ignored.
				if(extendType.equals("getPayCurrency")) {
					// A null or empty currency is reported to Unity as "0", the same value used
					// when the product lookup failed.
					if(args[0] != null && !args[0].equals("")) {
						Log.e(" 当前谷歌需要支付的货币 = ", args[0]);
						UnityPlayer.UnitySendMessage(mSDKName, "GetPayCurrencyCallback", args[0]);
					} else {	//获取道具信息 失败，拿不到实际支付获取货币
						Log.e("获取道具信息 失败，拿不到实际支付获取货币 ", "");
						UnityPlayer.UnitySendMessage(mSDKName, "GetPayCurrencyCallback", "0");
					}
				}
			}
		});
		
	}
	
	//获取CDNPath
	public static void getCDNPath() {
		Log.e("open--getCDNPath() = :", "getCDNPath");
		// Called only from the init-success callback, after InitSdkJson has been built.
		LTBaseSDK.getInstance(activity).LTBaseSDKgetUpdateCDNPath(new LTBaseUpdatePCDNPathListener() {
			
			@Override
			public void getPathSuccess(JSONObject cdnPath) {
				Log.e("mLTBaseUpdatePCDNPathListener getPathSuccess cdnPath = :", cdnPath.toString());
				try {
					// The result is discarded. If domainList is missing, getString throws, CDNPath
					// is not added, and SDKInit is still sent without it.
					cdnPath.getString("domainList");
				    InitSdkJson.putOpt("CDNPath", cdnPath.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// This is the only place SDKInit is sent. If getPathFail runs instead, Unity never
				// receives the init data.
				UnityPlayer.UnitySendMessage(mSDKName, "SDKInit", InitSdkJson.toString());
			}
			
			@Override
			public void getPathFail(int code) {
				// On failure the code is only logged. Unity gets nothing, even though isInitSdk is
				// already true.
				Log.e("mLTBaseUpdatePCDNPathListener getPathFail code = :", code+"");
			}
		});
	}
	
	public static void GetPushToken()
	{
		Log.e("=====GetPushToken--Token:", "");
		try
		{
			Log.e("=====GetPushToken--Token:", "开始请求pushToken");
			// The token arrives asynchronously through the listener set in SetPushTokenListener,
			// not as a return value.
			LTBaseSDK.getInstance(activity).LTPushGetPushToken(); /// 请求获取pushToken
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("=====GetPushToken--Token:", "e:"+e.getMessage());
		}
	}
	//添加本地通知
	public void PushAddLocalNotification(int nid, String title, String content, int delaySecond) {
		Log.e("=====PushAddLocalNotification--nid:", nid + "");  
		Log.e("=====PushAddLocalNotification--title:", title);
		Log.e("=====PushAddLocalNotification--content:", content);
		Log.e("=====PushAddLocalNotification--delaySecond:",delaySecond+"");
		
		LTPushLocalData mLTPushLocalData = new LTPushLocalData ();

		mLTPushLocalData .setNotificationId(nid); 
		mLTPushLocalData .setTitle(title);
		mLTPushLocalData .setContent(content); 
		mLTPushLocalData .setAutocancel(true); 
		// delaySecond*1000 is computed in int before being added to the long time. For example, 60
		// gives now + 60000 ms, but delays above 2147483 seconds overflow.
		mLTPushLocalData .setBroadcastTime(System.currentTimeMillis() + delaySecond*1000);
		
		Log.e("=====PushAddLocalNotification--send:", "");
		
		LTBaseSDK.getInstance(activity).LTPushAddLocalNotification(mLTPushLocalData);
	}
	
	public static void PlatformLogin(String logoinextension) {
		
		//取消闪屏
		main.HideSplash();
		
		Log.e("=====PlatformLogin--00:", "");
		SetPushTokenListener(); //被动 得到PUSH的token
		Log.e("=====PlatformLogin--11:", "");
		GetPushToken(); //启动push消息 返回PUSH的token
		Log.e("=====PlatformLogin--22:", "");
		// The login result comes back through LTBaseSDKLoginCallBack, registered in PlatformInit.
		LTBaseSDK.getInstance(activity).LTBaseSDKShowLoginView(); //显示登陆界面
	}
	
	public static void PlatformSwitchAccount(String logoinextension) {
		
		// The result arrives in LTBaseSDKSwitchLoginCallBack.
		LTBaseSDK.getInstance(activity).LTBaseSDKSwitchAccount();
		
	}
	
	public String IsHasSwitchAccount()
	{
		// Maps the SDK boolean to "2" when enabled and "1" otherwise. isUserCenter and isLogout
		// use the same mapping.
		boolean isHasAccount= LTBaseSDK.getInstance(activity).isSwitchAccountEnable();
		String ishas = "1";
		if(isHasAccount)
		{
			ishas = "2";
		}
		
		Log.e("=====IsHasSwitchAccount:", ishas);
		
		return ishas;
	}
	
	public String isUserCenter()
	{
		boolean isHasAccount= LTBaseSDK.getInstance(activity).isUserCenterEnable();
		String ishas = "1";
		if(isHasAccount)
		{
			ishas = "2";
		}
		
		Log.e("=====isUserCenter:", ishas);
		
		return ishas;
	}
	
	public String isLogout()
	{
		boolean isHasAccount= LTBaseSDK.getInstance(activity).isLogoutEnable();
		String ishas = "1";
		if(isHasAccount)
		{
			ishas = "2";
		}
		
		Log.e("=====isLogout:", ishas);
		
		return ishas;
	}
	
	public void PlatformRoleInfo(String rolejson) {
		
		// Every LTRoleInfo field is read from the JSON key with the same name, mostly in lower
		// case, through JJJson.JsonString.
		JJJson RoleJson = new JJJson(rolejson);
		
		LTRoleInfo roleInfo = new LTRoleInfo();
		
		roleInfo.setSendtype(RoleJson.JsonString("sendtype"));
		roleInfo.setPlayerid(RoleJson.JsonString("playerid"));
		roleInfo.setRoleName(RoleJson.JsonString("rolename"));
		roleInfo.setRolelevel(RoleJson.JsonString("rolelevel"));
		roleInfo.setViplevel(RoleJson.JsonString("viplevel"));
		roleInfo.setServerid(RoleJson.JsonString("serverid"));
		roleInfo.setServername(RoleJson.JsonString("servername"));
		roleInfo.setLaborunion(RoleJson.JsonString("laborunion"));
		roleInfo.setRoleCreateTime(RoleJson.JsonString("roleCreateTime"));
		roleInfo.setRoleLevelMTime(RoleJson.JsonString("roleLevelMTime"));	
		roleInfo.setExtension(RoleJson.JsonString("extension"));
		
		LTBaseSDK.getInstance(activity).LTBaseSDKRoleInfo(roleInfo);
		
	}
	
    public static void PlatformPay(String payjson) {
    	Log.e("productInfo", payjson);
		JJJson PayJson = new JJJson(payjson);
		
		LTProduct product = new LTProduct();
    
	    // Product fields are copied from the JSON one to one, except "deliverUrl", which goes to
	    // setGamedDeliverUrl. The result returns through LTBaseSDKPayCallBack.
	    product.setProductId(PayJson.JsonString("productId"));
	    product.setProductName(PayJson.JsonString("productName"));
	    product.setProductDesc(PayJson.JsonString("productDesc"));
	    product.setPrice(PayJson.JsonString("price"));
	    product.setBuyNum(PayJson.JsonString("buyNum"));
	    product.setCurrency(PayJson.JsonString("currency"));
	    product.setExtension(PayJson.JsonString("extension"));
	    
	    product.setCurrencyType(PayJson.JsonString("CurrencyType"));
	    product.setGamedDeliverUrl(PayJson.JsonString("deliverUrl"));

		LTBaseSDK.getInstance(activity).LTBaseSDKPay(product);
		
	}
    
    public  void PlatformShareImage(String sharejson) {
    	Log.e("PlatformShareImage：","start");
    	JJJson Sharejson = new JJJson(sharejson);
    	LTShareParams sharedata = new LTShareParams();
    	
    	// 分享类型：文本图片
		sharedata.setShareFlag("textimage");
		// 分享标题
		sharedata.setShareTitle(Sharejson.JsonString("title"));
		// 分享文字
		sharedata.setShareText(Sharejson.JsonString("desc"));
		// 分享图片路径
		sharedata.setShareImagepath(Sharejson.JsonString("imagePath"));
		
		// Share results reach Unity's ShareSuccess or ShareFail with "image" as the argument. The
		// text and url variants below pass "text" and "url".
		LTBaseSDK.getInstance(activity).LTBaseSDKSendShare(sharedata, new LTShareCallback() {
			
			@Override
			public void LTBaseShareSuccess(int type) {
				Log.e("分享图片成功", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareSuccess", "image");
			}
			
			@Override
			public void LTBaseShareFail(int type, int errCode) {
				Log.e("分享图片失败", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareFail", "image");
			}
		});
	}
    
    public void PlatformShareText(String sharejson) {
    	JJJson Sharejson = new JJJson(sharejson);
    	LTShareParams sharedata = new LTShareParams();
    	
    	// 分享类型：文本
		sharedata.setShareFlag("text");
		// 分享文字
		sharedata.setShareText(Sharejson.JsonString("desc"));
		
		// Only the desc key is read for a text share.
		LTBaseSDK.getInstance(activity).LTBaseSDKSendShare(sharedata, new LTShareCallback() {
			
			@Override
			public void LTBaseShareSuccess(int type) {
				Log.e("分享文本成功", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareSuccess", "text");
			}
			
			@Override
			public void LTBaseShareFail(int type, int errCode) {
				Log.e("分享失败", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareFail", "text");
			}
		});
	}
    
    public void PlatformShareUrl(String sharejson) {
    	JJJson Sharejson = new JJJson(sharejson);
    	LTShareParams sharedata = new LTShareParams();
    	
    	// 分享类型：链接
		sharedata.setShareFlag("link");
		// 分享链接
		sharedata.setShareUrl(Sharejson.JsonString("url"));
		// 分享标题
		sharedata.setShareTitle(Sharejson.JsonString("title"));
		// 分享文字
		sharedata.setShareText(Sharejson.JsonString("desc"));
		// 分享图片路径
		sharedata.setShareImagepath(Sharejson.JsonString("imagePath"));
		sharedata.setShareThumbImage(Sharejson.JsonString("thumbPath"));  //缩略图片
		
		// A link share sets both an image path and a thumbnail path, each from its own JSON key.
		LTBaseSDK.getInstance(activity).LTBaseSDKSendShare(sharedata, new LTShareCallback() {
			
			@Override
			public void LTBaseShareSuccess(int type) {
				Log.e("分享url成功", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareSuccess", "url");
			}
			
			@Override
			public void LTBaseShareFail(int type, int errCode) {
				Log.e("分享url失败", "");
				UnityPlayer.UnitySendMessage(mSDKName, "ShareFail", "url");
			}
		});
	}
    
    public void PlatformAccountCenter() {
    	LTBaseSDK.getInstance(activity).LTBaseSDKShowUserCenter();
    }
    
    public static void PlatformShowWindowManager(boolean isshow) {
    	
    }
    
    public void PlatformLogout() {
    	LTBaseSDK.getInstance(activity).LTBaseSDKLogout();
    }
    
    public  static boolean ISPlatformExitGame() {
        return true;
    }
    
	// 退出窗口
	public static void PlatformExitGame() {

		// Once init has succeeded, the SDK runs the exit flow, and its exit callback sends
		// ExitCallUnity.
		if (isInitSdk) {
			
			Log.e("LTUnionSDKIsLTExitGame返回值", "true");
			LTBaseSDK.getInstance(activity).LTBaseSDKExitGame();
		} else {
			Log.e("1原生的返回界面", "1");
	
			// Only the positive button tells Unity to exit. The negative button has no listener,
			// so it just closes the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UnityPlayer.UnitySendMessage(mSDKName, "ExitCallUnity", "");
				}
			};
			Log.e("2原生的返回界面", "2");
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
			mBuilder.setTitle("提示").setMessage("是否确定退出").setPositiveButton("确定", listener).setNegativeButton("取消", null);
			// Unity calls from its own thread, which has no Looper: the dialog shows on the UI thread.
			activity.runOnUiThread(new Runnable() { public void run() {
			mBuilder.show();
			}});
		}
		
		
	}
    
    
    public void InvokeUnity(String mStr)
    {
    	//这里输入调用unity函数
    	UnityPlayer.UnitySendMessage("Vabille", "SetCameraColor", "");
    }
    
    
    public void StartWebView(String mUrl)
    {
    }
    
    public void ShowDialog(final String mTitle,final String mContent)
	{
		this.runOnUiThread(new Runnable() { 
			 public void run()
			 {
			 AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);
			 mBuilder.setTitle(mTitle)
			 .setMessage(mContent)
			 .setPositiveButton("确定",null);
			 mBuilder.show();
			 }
			 });
	}
	
	public void ShowDialog(final String mTitle,final String mContent,final String gameObjectName,final String message)
	{
		this.runOnUiThread(new Runnable() { 
			 public void run()
			 {
			 AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);
			 DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UnityPlayer.UnitySendMessage(gameObjectName, message, "");
					dialog.cancel();
				}
			 };
			 mBuilder.setTitle(mTitle)
			 .setMessage(mContent)
			 .setPositiveButton("确定", listener);
			 mBuilder.show();
			 }
			 });
	}
	
	public void ShowVibrator(String mTime)
	{
		System.out.println("ShowVibrator");
		// The text is parsed on the calling thread, so a non-numeric value throws here and never
		// reaches the vibrator. The value is in milliseconds.
		final long t = Long.parseLong(mTime);
		this.runOnUiThread(new Runnable() { 
			 public void run()
			 {
				 Vibrator mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				 mVibrator.vibrate(t);
			 }
			 });
	}
	
	public void ShowToast(final String mContent)
	{
		System.out.println("ShowToast" + mContent);
		this.runOnUiThread(new Runnable() { 
			 public void run()
			 {
				 // Uses mContext, which is the activity itself, set in onCreate.
				 Toast toast = Toast.makeText(mContext, mContent, Toast.LENGTH_LONG);
				 toast.show();
			 }
			 });
	}
	
	public void showExitInfo()
	{
		// The exit choice is shown for every back-key press.
		MainActivity.this.PlatformExitGame();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("onKeyDown",keyCode+"");
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			showExitInfo();
		}
		// The key event still goes to super after the exit prompt, so default handling runs as
		// well.
		return super.onKeyDown(keyCode, event);
	}
	
	public void openAlbum(String gameObjectName)
	{
		// The state is set before the picker starts, so onActivityResult knows the result belongs
		// to the album picker.
		OperationState = OP_OPEN_ALBUM;
		Log.d("openAlbum",gameObjectName);
		// Unity's replies go to this GameObject, not to mSDKName.
		mGameObjectName = gameObjectName;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
        intent.setType("image/*");  
        startActivityForResult(intent, 1);
		Log.d("openAlbum", "finish");
	}
	
	//###########################################################
	// SDK接口
	//###########################################################

    // SDK初始化
    public void Android_InitSdk() {
    	PlatformInit("");
    }

    // 常规登录
    public void Login() {
    	PlatformLogin("");
    }

    // 切换帐号
    public void SwithAccount() {
    	PlatformSwitchAccount("");
    }

    // 支付，传入要支付项的信息
    public void Pay(String param) {
    	PlatformPay(param);
    }

    // 打点事件记录
    public void RecordPoint(String param) {
    	Log.e("RecordPoint", param);
    	JJJson point = new JJJson(param);
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	String eventType = point.JsonString("eventType");
    	String logKey = eventType;
    	Log.e("RecordPoint-eventType:", eventType);
    	// The tutorial-end event goes to the analytics log with an empty map. All other event
    	// types go to the game-info log below.
    	if(eventType.equals("guide-end")) { 	//新手引导结束
    		Log.e("RecordPoint-guideEnd:", "");
    		LTBaseSDK.getInstance(this).LTBaseSDKSendAnalyticsInfoLog("tutorial_complete", map);
    	} else {
    		// Default id for events not matched below. Example: eventType "open-shop" sends logId
    		// "1003", logKey "role-act", map {actId: "open-shop"}.
    		String logId = "1003";
        	if(eventType.equals("resource-update-start")) {
        		map.put("dataPath", point.JsonString("param1"));
        		map.put("detail", "update");
        		logId = "4001";
        	} else if(eventType.equals("resource-update-success")) {
        		map.put("dataPath", point.JsonString("param1"));
        		map.put("detail", "success");
        		logId = "4002";
        	} else if(eventType.equals("resource-update-fail")) {
        		map.put("dataPath", point.JsonString("param1"));
        		map.put("dataCDNIP", point.JsonString("param2"));
        		map.put("failType", point.JsonString("param3"));
        		map.put("detail", "fail");
        		// Example: "resource-update-fail" with param1..param3 sends logId "4003", logKey
        		// "resource-update-fail", and four map entries, including detail "fail".
        		logId = "4003";
        	} else if(eventType.equals("resource-unzip-start")) {
        		map.put("dataName", point.JsonString("param1"));
        		map.put("detail", "unzip-start");
        		logId = "4004";
        	} else if(eventType.equals("resource-unzip-success")) {
        		map.put("dataName", point.JsonString("param1"));
        		map.put("detail", "unzip-success");
        		logId = "4005";
        	} else if(eventType.equals("resource-unzip-fail")) {
        		map.put("dataName", point.JsonString("param1"));
        		map.put("detail", "unzip-fail");
        		logId = "4006";
        	} else {
        		map.put("actId", eventType);
        		// Only unmatched events change logKey. Resource events keep their own eventType as
        		// the key.
        		logKey = "role-act";
        	}
        	Log.e("RecordPoint-logId:", logId);
        	Log.e("RecordPoint-logKey:", logKey);
    		LTBaseSDK.getInstance(this).LTBaseSDKSendGameInfoLog(logId, logKey, map);
    	}
    }
    
    public void RecordPointRepeat(String param) {
    	Log.e("RecordPointRepeat", param);
    	JJJson point = new JJJson(param);
    }
    
    //###########################################################
   
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// The SDK sees every result first, including its own login and pay activities, before the
		// album handling below.
		LTBaseSDK.getInstance(this).onActivityResult(requestCode, resultCode, data);
		
		Log.d("onActivityResult", resultCode+"");
		// Checks only OperationState, so whichever result arrives first while the picker is
		// pending is treated as the picker's result.
		if(OperationState == OP_OPEN_ALBUM)
		{
			if(resultCode == RESULT_OK)
			{
				// PathUtils turns the returned content Uri into a file path for Unity. data is
				// only read when the result is RESULT_OK.
				String path = PathUtils.getImageAbsolutePath(this, data.getData());
				Log.d("path", path);
				UnityPlayer.UnitySendMessage(mGameObjectName, "GetPhotoPath", path);
			}
			else
			{
				UnityPlayer.UnitySendMessage(mGameObjectName, "ImagePickerCancel", "");
			}
			// Reset after both outcomes, so later results are not taken for album results.
			OperationState = OP_NONE;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
    protected void onPause()
    {
		LTBaseSDK.getInstance(this).onPause();
        super.onPause();
        // Pairs with the registration in onResume, so the accelerometer is only listened to while
        // the activity is in the foreground.
        mSensorManager.unregisterListener(shakeUtils);
    }

	
	@Override
	protected void onStart() {
		LTBaseSDK.getInstance(this).onStart();
		super.onStart();
	}

	@Override
    protected void onResume()
    {
		LTBaseSDK.getInstance(this).onResume();
        super.onResume();
        //取消通知
        SetNotificationEnable(false);
        // The sensor manager is fetched again on each resume and stored so onPause can unregister
        // the same listener.
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(shakeUtils, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
	
	@Override
    protected void onNewIntent(Intent newIntent) {
		LTBaseSDK.getInstance(this).onNewIntent(newIntent);
		super.onNewIntent(newIntent); 
    }
	
	@Override
	protected void onStop() {
		LTBaseSDK.getInstance(this).onStop();
		super.onStop();
		//开启通知
		SetNotificationEnable(true);
	}
	
	@Override
    protected void onDestroy()
    {
		Log.e("onDestroy----","ExitCallUnity");
		
		// Unity is told to exit before the SDK and the observer are torn down.
		UnityPlayer.UnitySendMessage(mSDKName, "ExitCallUnity", "");
		
		
		LTBaseSDK.getInstance(this).onDestroy();
		if (mNavigationBarObserver != null) {
			getContentResolver().unregisterContentObserver(mNavigationBarObserver);
		}
        super.onDestroy();
    }
	
	@Override
	protected void onRestart() {
		LTBaseSDK.getInstance(this).onRestart();
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() {
		LTBaseSDK.getInstance(this).onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		LTBaseSDK.getInstance(this).onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LTBaseSDK.getInstance(this).onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void attachBaseContext(Context newBase) {
		// super must run first so the base context is attached before the SDK receives it. The
		// static activity field is not yet set at this point.
		super.attachBaseContext(newBase);
		LTBaseSDK.getInstance(this).attachBaseContext(newBase);
	}
	
	public String getFromAssets(String fileName){ 
		// Both readers are closed by try-with-resources. Lines are joined without separators, so
		// newlines are dropped.
		try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName)); 
		BufferedReader bufReader = new BufferedReader(inputReader)) { 
		String line=""; 
		String Result=""; 
		while((line = bufReader.readLine()) != null) 
		    Result += line; 
		return Result; 
		} catch (Exception e) { 
		e.printStackTrace(); 
		} return fileName; 
		}
	
	public void copyTextToClipboard(String text)
	{
		// Prepares a Looper on the calling thread if it has none, before the clipboard service is
		// fetched. Unity calls arrive on a thread without one.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data", text);
		clipboard.setPrimaryClip(textCd);
	}
	
	public String getTextFromClipboard()
	{
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard!=null && clipboard.hasPrimaryClip()) {
            // Only a plain-text primary clip is read, and only its first item.
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                return item.getText().toString();
            }
        }
		// When there is no plain-text clip, the method returns the four-letter string "null", not
		// a Java null.
		return "null";
	}
	
	public void PlatformStartVerification() {
    	Log.e("PlatformStartVerification：", "start");
    	
    	// The result arrives through the callback: VerificationSuccess, or VerificationFail with
    	// the numeric code as text.
    	LTBaseSDK.getInstance(activity).LTBaseStartVerification("极验扩展参数", new LTVerificationCallback() {
			
			@Override
			public void LTBaseVerificationSuccess(String extend) {
				Log.e("极验功能验证成功", " LTVerificationCallback 扩展参数 extend = " + extend);
				UnityPlayer.UnitySendMessage(mSDKName, "VerificationSuccess", "");
			}
			
			@Override
			public void LTBaseVerificationFail(int code, String extend) {
				Log.e("极验功能验证失败", " LTVerificationCallback 参数 code = " + code);
				UnityPlayer.UnitySendMessage(mSDKName, "VerificationFail", code+"");
			}
		});
    }
    
    public void PlatformFeedback() {
    	Log.e("PlatformFeedback：", "start");
    	LTBaseSDK.getInstance(activity).LTBaseSDKFeedback();
    }
    
    //打开活动详情
    public void OpenActivityDetails(String activityId,String roleLevel,String roleVipLevel) {
    	Log.e("SDK", "OpenActivityDetails");
    	// The activity-detail outcome is sent to Unity as "1" when opened, "2" when closed, and
    	// "0" when no such activity exists.
    	LTBaseSDK.getInstance(activity).LTBaseOpenAvtivtyDetils(activityId, roleLevel, roleVipLevel, new LTBaseSDKActivityDetilsListener() {
			
			@Override
			public void LTBaseSDKActivityDetilsStart(String activityId) {
				Log.e("", " mLTBaseSDKActivityDetilsListener 活动详情打开 活动ID activityId = " + activityId);
				UnityPlayer.UnitySendMessage(mSDKName, "OpenActivityDetailsCallback", "1");
			}
			
			@Override
			public void LTBaseSDKActivityDetilsClose(String activityId, String authorization_code) {
				Log.e("", "mLTBaseSDKActivityDetilsListener 活动详情关闭 活动ID activityId = " + activityId);
				UnityPlayer.UnitySendMessage(mSDKName, "OpenActivityDetailsCallback", "2");
			}
			
			@Override
			public void LTBaseSDKNoActivityDetils(String activityId) {
				Log.e("", "mLTBaseSDKActivityDetilsListener 活动不存在 活动ID  activityId = " + activityId);
				UnityPlayer.UnitySendMessage(mSDKName, "OpenActivityDetailsCallback", "0");
			}
		});
    }
    
    public void GetPayCurrency(String type) {
    	Log.e("SDK", "GetPayCurrency：" + type);
    	// The currency result comes back through the extend listener set in PlatformInit, under
    	// the getPayCurrency type.
    	LTBaseSDK.getInstance(activity).LTBaseSDKChannelExtend(type);
    }
    
    public boolean checkMicrophonePermission(String title, String msg) {
        String pms = Manifest.permission.RECORD_AUDIO;
        // Returns true only if the permission is already granted. Otherwise it starts a request
        // and returns false at once, and the answer arrives later in onRequestPermissionsResult.
        if (checkPermission(pms)) return true;
        requestPermission(pms, title, msg);
        return false;
    }

    private boolean checkPermission(String pms)
    {
        return ActivityCompat.checkSelfPermission(activity, pms) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(final String pms, String title, String msg)
    {
        // When a rationale is due, an explanation dialog runs on the UI thread first, and the
        // request is made only when the user taps OK.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, pms)) {
            activity.runOnUiThread(new Runnable() { public void run() {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 66 is used on both paths. It is the code
                    // onRequestPermissionsResult receives for this permission.
                    ActivityCompat.requestPermissions(activity, new String[]{pms}, 66);
                }
            }).show();
            }});
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{pms}, 66);
        }
    }
    
    public void SetSdkLanguage(String language){
		Log.e("SetSdkLanguage：", language);
		// Any string other than the two Chinese names, including an empty one, selects English.
		if(language.equals("Chinese")) {
			Log.e("SetSdkLanguage---设置为：", "Chinese");
			LTBaseSDK.getInstance(activity).LTBaseUpdateLocale(LTBaseParam.LOCALE_CHINESE);
		} else if(language.equals("TraditionalChinese")) {
			Log.e("SetSdkLanguage---设置为：", "TraditionalChinese");
			LTBaseSDK.getInstance(activity).LTBaseUpdateLocale(LTBaseParam.LOCALE_TRADITIONAL_CHINESE);
		} else {
			Log.e("SetSdkLanguage---设置为：", "English");
			LTBaseSDK.getInstance(activity).LTBaseUpdateLocale(LTBaseParam.LOCALE_English);
		}
	}
    
    public void RemoveLocalNotification(String NotificationId){
    	Log.e("RemoveLocalNotification：", NotificationId);
    	// The id arrives as a string here, while PushAddLocalNotification takes an int id.
    	LTBaseSDK.getInstance(activity).LTPushRemoveLocalNotification(NotificationId); //取消当前推送 NotificationId:推送Id
	}
    
    public void ClearAllNotification(){
    	Log.e("ClearAllNotification：", "");
		LTBaseSDK.getInstance(activity).LTPushClearAllNotification(); //清除全部推送
	}
    
    public void SetHoustonDevices_id(String DevicesID){
    	Log.e("SetHoustonDevices_id：", DevicesID);
    	LTBaseSDK.getInstance(activity).LTBaseSetHoustonDevices_id(DevicesID);
	}
  
}
