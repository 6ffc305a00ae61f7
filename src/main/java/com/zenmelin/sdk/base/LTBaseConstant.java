/*
 * Holds the base SDK's shared constants: configuration file names, version strings, manifest
 * meta-data keys, relative server paths, shared-preference keys for device info, third-party login
 * names and platform ids. Two helpers build pipe-separated CPU and GPU description strings. The
 * CPU string is computed once and cached in a static field, while the GPU string is rebuilt on
 * every call. Each helper falls back to an empty string if a query inside its try block throws.
 */
package com.zenmelin.sdk.base;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.phonestate.LTPhoneState;

/**
 * LTSDK中SDK中的BASE文件夹中的常量
 */
public class LTBaseConstant
{
    //主界面
    public static final int REQUEST_CODE_FILE_CHOOSER = 100000111;

    //公用
    public static final String LTLogTag = "LTBaseSDKLog";
    /**
     * Both configuration names are bare file names with no directory part.
     */
    public final static String SDKCFGNAME = "ltgame.cfg";
    public static final String SDKFLOATVIEWNAME = "floatingbar.cfg";


    //版本号
    public static String GWSDKVER="10050.002";
    /**
     * This field is not final, so it can be changed at runtime. SDKVERSIN starts with the same
     * value and cannot be changed.
     */
    public static String SDKVER	= "1.2.5";

    public static final String SDKVERSIN	= "1.2.5";

    //-----------------
    //一些信息
    public static final int LOGIN_USER_LIMIT_CDK	= 3;

    //---------------------------------------------------------------------------------
    //接收的MetaData的定义
    public static final String LTBASESDK_META_DATA_ISAutoLoginUpgrade = "ltbase_isguestupgrade";
    /**
     * These keys are names read from manifest meta-data, so they must exactly match the names
     * declared there.
     */
    public static final String LTBASESDK_META_DATA_ShowAutoLoginLoading = "ltbase_showloginloading";
    public static final String LTBASESDK_META_DATA_ShowAutoLoginStyle = "ltbase_showloginloadingstyle";
    public static final String LTBASESDK_META_DATA_OPENGLVERSION = "ltbase_OpenGlVER";
    public static final String LTBASESDK_META_DATA_Default_Locals_country = "ltbase_Default_Locals_country";
    public static final String LTBASESDK_META_DATA_Default_Locals_language = "ltbase_Default_Locals_language";
    public static final String LTBASESDK_META_DATA_SEND_ANALYTICS_CUSTOMAOS = "ltbase_send_analytics";

    /**
     * This string differs from PHONE_INFO_MAC below, which resolves to "p_info_mac", so the two
     * name different entries.
     */
    public static final String LTBase_SPKEY_Phone_MAC = "ltbase_phone_mac";

    public static final int LOGINLOADING_STYLE_DEFAULT = 0;
    public static final int LOGINLOADING_STYLE_GLOBAl = 1;

    public static final String LT_STATISTICS_SDK_LOGDEVICEID = "lt_sdk_logdeviceid";
    public static final String GAME_NOTICE_TYPE_LOGIN_KEY = "login";
    public static final String GAME_NOTICE_TYPE_ACTIVITY_KEY = "activity";
    public static final int GAME_ROLE_TYPE_LOGIN = 1;
    public static final int GAME_ROLE_TYPE_REGISTER = 2;

    
    /**
     * Each of these is a path only, starting with "/" and carrying no host part.
     */
    public static final String LTGAME_GSC_NOTICE_URL = "/api/sdk/notice/list.htm";
    public static final String LTBASESDK_GSC_NOTICE_URL = "/api/sdk/notice/status.htm";
    public static final String LTBASESDK_GSC_NOTICE_GETACTIVITY_URL = "/api/sdk/inner/activity/get.htm";

    public static final String urlOpenUrlAnchor = "event=openurl";
    public static final String urlCloseAnchor = "event=close";
    public static final String urlOpenBrowserAnchor = "event_open_browser=";

    //-------------------------------------------------------------
    //终端信息的KEY用来存放在SP中
    //PhoneInfo 的 SP Key
    public static final String PHONE_INFO_BASESIGN = "p_info_";
    /**
     * Each key is the prefix plus a suffix; for example, PHONE_INFO_UDID is "p_info_udid".
     * Changing the prefix changes every key, so values stored under the old names would no longer
     * be found.
     */
    public static final String PHONE_INFO_DEVICETYPE = PHONE_INFO_BASESIGN + "devicetype";
    public static final String PHONE_INFO_FIRMWAREOS = PHONE_INFO_BASESIGN + "firmwareos";
    public static final String PHONE_INFO_APKSIGNKEY = PHONE_INFO_BASESIGN + "apksignkey";
    public static final String PHONE_INFO_APKMD5 = PHONE_INFO_BASESIGN + "apkmd5";
    public static final String PHONE_INFO_UA = PHONE_INFO_BASESIGN + "ua";
    public static final String PHONE_INFO_ANDROIDID = PHONE_INFO_BASESIGN + "androidid";
    public static final String PHONE_INFO_UDID = PHONE_INFO_BASESIGN + "udid";
    public static final String PHONE_INFO_IMEI = PHONE_INFO_BASESIGN + "imei";
    public static final String PHONE_INFO_MAC = PHONE_INFO_BASESIGN + "mac";
    public static final String PHONE_INFO_BRAND = PHONE_INFO_BASESIGN + "brand";
    public static final String PHONE_INFO_MODEL = PHONE_INFO_BASESIGN + "model";
    public static final String PHONE_INFO_OAID = PHONE_INFO_BASESIGN + "oaid";
    public static final String PHONE_INFO_PHONENUM = PHONE_INFO_BASESIGN + "phonenum";
    public static final String PHONE_INFO_SIMTYPE = PHONE_INFO_BASESIGN + "simtype";
    public static final String PHONE_INFO_SCREENSIZE = PHONE_INFO_BASESIGN + "screensize";
    public static final String PHONE_INFO_GOOGLEADID = PHONE_INFO_BASESIGN + "adid";
    public static final String PHONE_INFO_CPUINFO = PHONE_INFO_BASESIGN + "cpuinfo";
    public static final String PHONE_INFO_ANDROID_VER = PHONE_INFO_BASESIGN + "androidversion";
    public static final String PHONE_INFO_PHONEINFOJSON = PHONE_INFO_BASESIGN + "phoneinfojson";
    public static final String PHONE_INFO_SERIAL = PHONE_INFO_BASESIGN + "serial";
    public static final String PHONE_INFO_ISEMULATOR = PHONE_INFO_BASESIGN + "isemulator";

    public static final char[] KeyItem = {'a', 'c', 'e', 'g', 'i', 'k', 'm', 'o', 'q', 's', 'u', 'w', 'y', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#', '^', '&', '$', '@'};

    //--------------------------------------------------
    public static final String PayUpgradeUrl        = "/pcenter/upgrade";

    public final static String LTBASESDK_OVERSEA_METADATA = "LTBaseIsOversea";

    //接口
    public final static String bUrl = "/gameClient/main.do";
    /**
     * Has the same value as AccountIndex below, so both refer to one path.
     */
    public final static String UcenterMennu = "/ucenter/menu";
    public final static String AccountLoginUrl      = "/login/login_first";
    public final static String AccountBindUrl       = "/login/login_bindphone";
    public final static String PcenterIndexUrl      = "/pcenter/index";
    public final static String AccountIndex = "/ucenter/menu";
    public final static String AccountPromptUrl     = "/login/login_prompt";
    public final static String cdkPromptUrl         = "/login/prompt_cdkey";
    public final static String AccountQuestionUrl   = "/question/question_index";
    public  final static String AccountUpgradeUrl   = "/login/upgrade_tip";
    public final static String AccountSwittchLoginUrl = "/login/login_switch";
    public final static String experienceOverUrl = "/ucenter/experience_over";
    public final static String UCENTER_PRIVACY_Url = "/ucenter/privacy";

    public final static String IdentityAuthUrl = "/login/identity_authentication";

    /**
     * Ends with "/" so a file name can be appended directly.
     */
    public static final String SD_Path = "/DCIM/data/ltsd/"; //保存的路径
    public static final String File_ImplicitLogon_newver = "RandomDeviceId";

    public static final String LTBASESDK_OVERSEA_OTHER_LOGIN_GOOGLE = "GoogleLogin";
    public static final String LTBASESDK_OVERSEA_OTHER_BIND_GOOGLE = "GoogleBind";
    public static final String LTBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK = "FBLogin";
    public static final String LTBASESDK_OVERSEA_OTHER_BIND_FACEBOOK = "FBBind";
    public static final String LTBASESDK_OVERSEA_OTHER_LOGIN_AppleSign = "appleLogin";
    public static final String LTBASESDK_OVERSEA_OTHER_BIND_AppleSign = "appleBind";
    public static final String LTBASESDK_OVERSEA_SHOW_TapJoyAd_FunName = "LTBaseToTapJoyAd";
    public static final String LTBASESDK_OVERSEA_OPEN_NaverCafeHome_FunName = "LTBaseOpenNaverCafeHome";
    //----------------------------------------------------------------------------------------------------
    public static final String userPlatformIdFacebook = "0231";
    public static final String userPlatformIdGoogle = "0494";
    public static final String userPlatformIdAppleSign = "0493";


    //记录上传过去的版本号
    public static final String LT_SP_KEY_AGREEMWNT_VERSION = "sp_agreement_version_Key";

    //记录上传过去的版本号
    public static final String LT_SP_KEY_LOGINNOTICE_VERSION = "sp_loginNotice_version_Key";
    //动态cdn地址 列表
    public final static String SP_KEY_CDNPATHLIST = "sp_cdnPathlList_Key";

    //终端信息的getHeadCPU
    private static String HeaderCpuInfo = "";
    /**
     * Builds the string once. While the cache is empty, it joins total memory, CPU count, maximum
     * CPU frequency and CPU name with "|", using "0" for an empty CPU name. For example, memory M,
     * 8 CPUs, frequency F and no name give "M|8|F|0". If a query inside the try throws, the cache
     * stays empty, the call returns "", and the next call tries again. getCPUName runs before the
     * try, so an exception from it reaches the caller.
     */
    public static String GetHeaderCpuInfo() {
        //在这里取一下值吧
        if(LTSDKUtils.isEmpty(HeaderCpuInfo)) {
            String CPUName = LTPhoneState.getInstance().getCPUName();
            CPUName = LTSDKUtils.isEmpty(CPUName) ? "0" : CPUName;

            try {
                HeaderCpuInfo =
                        LTPhoneState.getInstance().getTotalMemorySize() + "|"
                                + LTPhoneState.getInstance().getCPUNumber() + "|"
                                + LTPhoneState.getInstance().getMaxCPUFreq() + "|"
                                + CPUName;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return HeaderCpuInfo;
    }

    /**
     * Not cached: each call queries the GPU info up to four times and returns vendor, renderer and
     * version joined by "|". A null GPU info or an exception gives "".
     */
    public static String GetHeaderGpuInfo()
    {
        if(LTPhoneState.getInstance().getGpuInfo() != null)
        {
            try {
                return LTPhoneState.getInstance().getGpuInfo().getGl_vendor() + "|"
                        + LTPhoneState.getInstance().getGpuInfo().getGl_renderer() + "|"
                        + LTPhoneState.getInstance().getGpuInfo().getGl_version();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }
}
