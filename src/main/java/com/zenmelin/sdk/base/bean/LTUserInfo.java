/*
 * Holds one user's account and login state and fills it from login responses.
 * praseToBaseInfo_Server reads a nested shape, with bindPhone, limit and identityAuth sub-objects,
 * while praseToBaseInfo_Web reads the same data as flat keys. Both unwrap an optional "data"
 * envelope, and both fall back to the record LTUserInfoDatabase returns for the same userId for
 * values the response leaves out. The extra JSON payload is kept as text and rebuilt into a new
 * object on each read. deepclone copies the whole object through Java serialization, so every
 * field has to stay serializable.
 */
package com.zenmelin.sdk.base.bean;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有用户信息 用户信息类
 */
public class LTUserInfo implements Serializable {


    // 用户不同的登录类型
    public static final int USER_TYPE_Member = 0;
    public static final int USER_TYPE_Tourist = 1;
    public static final int USER_TYPE_OtherUser = 2;

    // 用户登录的模式--自动登录/手动登录
    public static final int USER_LOGIN_AUTOM = 0;
    public static final int USER_LOGIN_MANUAL = 1;

    // 用户是否被限制登录
    public static final int USER_LOGIN_LIMIT_LIMITED = 1;
    public static final int USER_LOGIN_LIMIT_UNLIMITED = 0;

    /**
     * 服务器返回的 loginFlag == 0 用户是从本平台登录的
     */
    public static final int USER_Flag_IS_LTUser = 0;

    /**
     * 服务器返回的 loginFlag != 0 用户是其他方式登录的
     */
    public static final int USER_Flag_IS_OTHERUSER = 1;

    public static final String ImplicitLogin_RandomDeviceId = "RandomDeviceId";

    private String userID;// 用户ID
    private String userID_V1;// v1用户ID
    private String userID_V2;// v2用户ID
    private String currentUserType;
    private String originalUserType;
    private int userIsPayedUser; // 是否付费用户
    private String userName;// 用户登录名
    private String userPwd;// 用户登录密码
    private String userToken;// 用户登录token
    private String userNick;// 用户昵称
    private String userEmail;// 用户邮箱
    private String userPhone;// 用户手机
    private String userHeadUrl;// 用户头像地址
    private int userType; // 用户登录类型，见本类声明
    private String userLoginType; // 所用的登录方式，如：lt、fb、wx等
    private int userLoginFlag; // 本地判断是否本平台用户
    private int userBindPhoneisNeed; // 是否绑定过手机 0：没绑定过 ；1：已经绑定
    private String userLoginTime; // 上次登录的时间 yyyy-MM-dd HH:mm:ss

    private String userLoginLimitDesc; // 限制登陆描述
    private int userLoginIsLimit; // 用户是否被锁定 0,不被锁定 1,用户被锁定

    private String userRandomDeviceId; //隐式登录用到的随机deviceid
    private String userLoginToken; //登录Token
    private int userLoginOtherType; //第三方登录平台
    private String userOtherToken;
    private String userAge; //用户年龄
    private String userisAdult;
    private String identityId;

    private String userOtherID; //在第三方平台的ID opid

    /**
     * Defaults to 0, the same value as USER_Flag_IS_LTUser; neither parse method sets it, so it
     * changes only through setUserIsLTUser.
     */
    private int userIsLTUser = 0;//是否本平台用户


    private String userIdentity; //实名认证：success(成功) fail(失败)
    private String userIdentityIdNum; //实名认证：身份证
    private String userIdentityRealName; //实名认证：真实姓名

    /**
     * Kept as JSON text, which serializes along with the other fields in deepclone;
     * getUserReturnJson parses it again on every call.
     */
    private String userReturnJson;

    //登陆强制绑定手机 开启状态 1 关闭状态0
    private String speedyLoginforceBindUIShowSwitch;

    //登录方式 1 facebook、2 微信、 3 google、5 apple
    private String userPlatformID;
    //用户绑定的登陆方式
    private String[] userBindPlatformId;

    // 第三方登录的类型id
    public static final int USER_OTHERLOGIN_TYPE_LT = 0; // Email、PhoneNumber、Name
    public static final int USER_OTHERLOGIN_TYPE_QQ = 1;
    public static final int USER_OTHERLOGIN_TYPE_WECHAT = 2;
    public static final int USER_OTHERLOGIN_TYPE_GOOGLE = 3;
    public static final int USER_OTHERLOGIN_TYPE_FACEBOOK = 4;
    public static final int USER_OTHERLOGIN_TYPE_AppleSign = 5;

    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserID_V1() {
        return userID_V1;
    }
    public void setUserID_V1(String userID) {
        this.userID_V1 = userID;
    }

    public String getUserID_V2() {
        return userID_V2;
    }
    public void setUserID_V2(String userID) {
        this.userID_V2 = userID;
    }

    public int getUserIsPayedUser() {
        return userIsPayedUser;
    }
    public void setUserIsPayedUser(int isPayedUser) {
        this.userIsPayedUser = isPayedUser;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }
    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserToken() {
        return userToken;
    }
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNick() {
        return userNick;
    }
    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserEmail() {
        return userEmail;
    }
    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }
    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserLoginType() {
        return userLoginType;
    }
    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }

    public int getUserLoginFlag() {
        return userLoginFlag;
    }
    public void setUserLoginFlag(int userLoginFlag) {
        this.userLoginFlag = userLoginFlag;
    }

    public int getUserBindPhoneisNeed() {
        return userBindPhoneisNeed;
    }
    public void setUserBindPhoneisNeed(int userBindPhoneisNeed) {
        this.userBindPhoneisNeed = userBindPhoneisNeed;
    }

    public String getUserLoginTime() {
        return userLoginTime;
    }
    public void setUserLoginTime(String userLoginTime) {
        this.userLoginTime = userLoginTime;
    }

    public int getUserLoginIsLimit() {
        return userLoginIsLimit;
    }
    public void setUserLoginIsLimit(int userLoginIsLimit) {
        this.userLoginIsLimit = userLoginIsLimit;
    }
    public String getUserLoginLimitDesc() {
        return userLoginLimitDesc;
    }
    public void setUserLoginLimitDesc(String userLoginLimitDesc) {
        this.userLoginLimitDesc = userLoginLimitDesc;
    }

    public String getUserRandomDeviceId() {
        return userRandomDeviceId;
    }
    public void setUserRandomDeviceId(String userRandomDeviceId) {
        this.userRandomDeviceId = userRandomDeviceId;
    }

    public String getOriginalUserType() {
        return originalUserType;
    }

    public void setOriginalUserType(String originalUserType) {
        this.originalUserType = originalUserType;
    }

    public String getCurrentUserType() {
        return currentUserType;
    }

    public void setCurrentUserType(String currentUserType) {
        this.currentUserType = currentUserType;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getUserIdentityIdNum() {
        return userIdentityIdNum;
    }

    public void setUserIdentityIdNum(String userIdentityIdNum) {
        this.userIdentityIdNum = userIdentityIdNum;
    }

    public String getUserIdentityRealName() {
        return userIdentityRealName;
    }

    public void setUserIdentityRealName(String userIdentityRealName) {
        this.userIdentityRealName = userIdentityRealName;
    }

    public int getUserIsLTUser() {
        return userIsLTUser;
    }

    public void setUserIsLTUser(int userIsLTUser) {
        this.userIsLTUser = userIsLTUser;
    }

    public String getUserOtherID() {
        return userOtherID;
    }

    public void setUserOtherID(String userOtherID) {
        this.userOtherID = userOtherID;
    }

    public String getUserOtherToken() {
        return userOtherToken;
    }

    public void setUserOtherToken(String userOtherToken) {
        this.userOtherToken = userOtherToken;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserisAdult() {
        return userisAdult;
    }

    public void setUserisAdult(String userisAdult) {
        this.userisAdult = userisAdult;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /**
     * Builds a fresh JSONObject on each call, so changes to the returned object are not stored
     * back. An empty stored value gives an empty object, while text that fails to parse gives null
     * after the stack trace is printed; callers must handle both cases.
     */
    public JSONObject getUserReturnJson() {
        JSONObject json=null;
        if(!LTSDKUtils.isEmpty(userReturnJson)){
            try {
                json=new JSONObject(userReturnJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            json=new JSONObject();
        }
        return json;
    }
    /**
     * Stores the object's text form, and stores "{}" when given null, so the field never holds
     * null after this setter runs.
     */
    public void setUserReturnJson(JSONObject userReturnJson) {
        if(userReturnJson!=null){
            this.userReturnJson =userReturnJson.toString();
        }else{
            this.userReturnJson =new JSONObject().toString();
        }

    }

    /**
     * Stores the string as given, without checking that it is valid JSON; bad text only shows up
     * later, when getUserReturnJson returns null. Empty input is replaced by "{}".
     */
    @Deprecated
    public void setUserReturnJson(String userReturnJson) {
        if(LTSDKUtils.isEmpty(userReturnJson)){
            this.userReturnJson =new JSONObject().toString();
        }else{
            this.userReturnJson =userReturnJson;
        }

    }
    public void praseToBaseInfo_Server( JSONObject json )throws JSONException {
        // Accepts either the full response or its payload: for {"data":{"userId":"7"}} the inner
        // object is parsed; without a "data" key the object itself is used.
        if(json.has("data")){
            json=json.getJSONObject("data");
        }
        setUserID(LTSDKUtils.getJsonString(json, "userId"));
        setUserID_V1(LTSDKUtils.getJsonString(json, "userIdV1"));
        setUserID_V2(LTSDKUtils.getJsonString(json, "userIdV2"));
        // Resets to 0 when the key is absent, so a paid flag from an earlier parse into this same
        // object does not carry over; getInt throws JSONException on a non-numeric value.
        if (json.has("isPayedUser")) {
            setUserIsPayedUser(json.getInt("isPayedUser"));
        } else {
            setUserIsPayedUser(0);
        }
        setUserPlatformID(LTSDKUtils.getJsonString(json, "userPlatformId"));
        setUserName(LTSDKUtils.getJsonString(json, "userName"));
        setUserNick(LTSDKUtils.getJsonString(json, "nickName"));
        setUserPhone(LTSDKUtils.getJsonString(json, "phone"));
        setUserEmail(LTSDKUtils.getJsonString(json, "email"));
        setUserLoginType(LTSDKUtils.getJsonString(json, "loginType"));
        setOriginalUserType(LTSDKUtils.getJsonString(json, "originalUserType"));
        setCurrentUserType(LTSDKUtils.getJsonString(json, "currentUserType"));
        // Unlike the getJsonString reads above, getString throws JSONException when "userId" is
        // missing, so a response without it aborts the parse here. The lookup also needs
        // LTBaseDataCollector to hold an activity. The returned record, possibly null, supplies
        // the fallbacks below.
        LTUserInfo lastLoginInfo= LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),json.getString("userId"));

        // Runs only when bindPhone is present and not empty. It is then read as an object, and
        // Integer.parseInt on isNeed throws NumberFormatException for non-numeric text, for
        // example "yes".
        if ((json.has("bindPhone"))&&(!LTSDKUtils.isEmpty(json.getString("bindPhone")))) {
            JSONObject bPhoneobj = json.getJSONObject("bindPhone");
            setUserBindPhoneisNeed(Integer.parseInt(bPhoneobj.getString("isNeed")));
            setUserToken(LTSDKUtils.getJsonString(bPhoneobj, "bindTokenId"));
        }
        // Once "limit" is present, both isLimit and limitDesc are required. "1" parses to
        // USER_LOGIN_LIMIT_LIMITED and "0" to USER_LOGIN_LIMIT_UNLIMITED; without the key, both
        // fields keep their earlier values.
        if (json.has("limit")) {
            JSONObject limitobj = json.getJSONObject("limit");
            setUserLoginIsLimit(Integer.parseInt(limitobj.getString("isLimit")));
            setUserLoginLimitDesc(limitobj.getString("limitDesc"));
        }
        // All three of status, idNum and realName must be present inside identityAuth, or
        // getString throws and the rest of the parse is skipped.
        if(json.has("identityAuth")){
            JSONObject identityAuthobj=json.getJSONObject("identityAuth");
            setUserIdentity(identityAuthobj.getString("status")); //实名认证：success(成功) fail(失败)
            setUserIdentityIdNum(identityAuthobj.getString("idNum")); //实名认证：身份证
            setUserIdentityRealName(identityAuthobj.getString("realName")); //实名认证：真实姓名
        }
        // Without a server time, the local clock in the device's default time zone is formatted
        // with the same yyyy-MM-dd HH:mm:ss pattern the field comment documents.
        if (json.has("loginTime")) {
            setUserLoginTime(json.getString("loginTime"));
        } else {
            setUserLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        // Three cases apply. A non-empty value replaces the payload. An empty value keeps the
        // payload stored for this userId. If the key is absent, the field is left as it was on
        // this object.
        if(json.has("returnJson")){
            if(!LTSDKUtils.isEmpty(json.getString("returnJson"))){
                setUserReturnJson(json.getJSONObject("returnJson"));
            }else if(lastLoginInfo!=null&&lastLoginInfo.getUserReturnJson()!=null){
                setUserReturnJson(lastLoginInfo.getUserReturnJson());
            }
        }
        // Defaults to "0", the closed state, so an older response without the switch never leaves
        // the forced phone-binding UI enabled.
        if (json.has("loginForceBindUIShowSwitch")){
            setSpeedyLoginforceBindUIShowSwitch(json.getString("loginForceBindUIShowSwitch"));
        }else{
            setSpeedyLoginforceBindUIShowSwitch("0");
        }

        // Keeps the stored token when the response omits accessToken. If there is neither, the
        // field keeps whatever this object already held.
        if (json.has("accessToken")) {
            setUserLoginToken(json.getString("accessToken"));
        }else{
            if(lastLoginInfo!=null)
                setUserLoginToken(lastLoginInfo.getUserLoginToken());
        }

        // No response field carries the third-party login type, so it is always taken from the
        // stored record whenever one exists.
        if(lastLoginInfo!=null) {
            setUserLoginOtherType(lastLoginInfo.getUserLoginOtherType());
        }

    }
    /**
     * Parses the flat response shape: binding, limit and identity values are top-level keys, and
     * the password and deviceId are also read. The userId rule, the data unwrapping and the
     * stored-record fallbacks work as in praseToBaseInfo_Server.
     */
    public void praseToBaseInfo_Web(JSONObject json) throws JSONException{
        if(json.has("data")){
            json=json.getJSONObject("data");
        }
        setUserID(LTSDKUtils.getJsonString(json, "userId"));
        setUserID_V1(LTSDKUtils.getJsonString(json, "userIdV1"));
        setUserID_V2(LTSDKUtils.getJsonString(json, "userIdV2"));
        if (json.has("isPayedUser")) {
            setUserIsPayedUser(json.getInt("isPayedUser"));
        } else {
            setUserIsPayedUser(0);
        }
        setUserPlatformID(LTSDKUtils.getJsonString(json, "userPlatformId"));
        setUserName(LTSDKUtils.getJsonString(json, "userName"));
        setUserNick(LTSDKUtils.getJsonString(json, "nickName"));
        setUserLoginType(LTSDKUtils.getJsonString(json, "loginType"));
        setOriginalUserType(LTSDKUtils.getJsonString(json, "originalUserType"));
        setCurrentUserType(LTSDKUtils.getJsonString(json, "currentUserType"));
        // Here bindPhone is a plain phone string, not the object that praseToBaseInfo_Server
        // expects under the same key.
        if(json.has("bindPhone")) {
            setUserPhone(LTSDKUtils.getJsonString(json, "bindPhone"));
        }
        // Read unconditionally at top level, so this field is overwritten on every parse, unlike
        // the Server variant, which sets it only inside bindPhone.
        setUserToken(LTSDKUtils.getJsonString(json, "bindTokenId"));
        if(json.has("bindEmail")) {
            setUserEmail(LTSDKUtils.getJsonString(json, "bindEmail"));
        }
        // Runs after bindEmail, so when a response carries both keys, "email" wins.
        if(json.has("email")) {
            setUserEmail(LTSDKUtils.getJsonString(json, "email"));
        }

        LTUserInfo lastLoginInfo= LTUserInfoDatabase.getUserInfo_id(LTBaseDataCollector.getInstance().getmActivity(),json.getString("userId"));
        // Parsed only when present; a non-numeric value throws NumberFormatException.
        if(json.has("needBindPhone")) {
            setUserBindPhoneisNeed(Integer.parseInt(json.getString("needBindPhone")));
        }
        if(json.has("isLimit")) {
            setUserLoginIsLimit(Integer.parseInt(json.getString("isLimit")));
        }
        setUserLoginLimitDesc(LTSDKUtils.getJsonString(json, "limitDesc"));
        // Filled only by this parse path; praseToBaseInfo_Server never sets userRandomDeviceId.
        setUserRandomDeviceId(LTSDKUtils.getJsonString(json, "deviceId"));
        setUserIdentity(LTSDKUtils.getJsonString(json,"identityAuthStatus")); //实名认证：success(成功) fail(失败)
        setUserIdentityIdNum(LTSDKUtils.getJsonString(json,"identityAuthIdNum")); //实名认证：身份证
        setUserIdentityRealName(LTSDKUtils.getJsonString(json,"identityAuthRealName"));
        if (json.has("loginTime")) {
            setUserLoginTime(json.getString("loginTime"));
        } else {
            setUserLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        // Falls back to the stored password when the response has none. If there is no stored
        // record either, the field keeps its current value.
        if(json.has("password")){
            setUserPwd(json.getString("password"));
        }else
        if(lastLoginInfo!=null) {
            setUserPwd(lastLoginInfo.getUserPwd());
        }

        if (json.has("loginForceBindUIShowSwitch")){
            setSpeedyLoginforceBindUIShowSwitch(json.getString("loginForceBindUIShowSwitch"));
        }else{
            setSpeedyLoginforceBindUIShowSwitch("0");
        }

        if (json.has("accessToken")) {
            setUserLoginToken(json.getString("accessToken"));
        }else{
            if(lastLoginInfo!=null)
                setUserLoginToken(lastLoginInfo.getUserLoginToken());
        }

        if(lastLoginInfo!=null) {
            setUserLoginOtherType(lastLoginInfo.getUserLoginOtherType());
        }

        json.has("bindChannelIds");
    }

    //0：已经是正式用户，不需要登录；1:该用户未登录过，需要登录
    public int isTour(){
        // Needs currentUserType to be non-null, or startsWith throws NullPointerException. For
        // example, "speedy_guest" returns 1 and "member" returns 0; the match is case-sensitive
        // and applies only at the start of the string.
        if(getCurrentUserType().startsWith("speedy")){
            return 1;//未登录过的用户手动登录
        }else{
            return 0;//已经是正式用户不需要登录
        }
    }



    @Override
    public String toString() {
        // super.toString() adds the class name and identity hash, so two instances with equal
        // fields still print differently.
        return "LTUserInfo = "+super.toString() + "  {  " + "userID : "+ userID + " userIDV1 : "+ userID_V1 + " userIDV2 : "+ userID_V2
                +" isPayedUser : "+ userIsPayedUser + " userName : " + userName
                +" userPwd : "+ userPwd + " userToken : "+ userToken+" userNick : "+ userNick
                +" userEmail : " + userEmail + " userPhone : " + userPhone
                + " userHeadUrl : " + userHeadUrl
                + " userType : "+userType+" userLoginType : "+ userLoginType
                +" userLoginFlag : "+ userLoginFlag +" userBindPhoneisNeed : "+ userBindPhoneisNeed +" userLoginTime : " + userLoginTime
                +" userLoginIsLimit : "+ userLoginIsLimit+" userLoginLimitDesc : "+userLoginLimitDesc
                +" userRandomDeviceId : " + userRandomDeviceId+ " originalUserType : " + originalUserType
                +" currentUserType : " + currentUserType+" userIdentity : "+ userIdentity
                +" userIdentityIdNum : " + userIdentityIdNum + " userIdentityRealName : " + userIdentityRealName
                +" UserIsLTUser : "+ userIsLTUser +" UserOtherID : "+ userOtherID
                +" userOtherToken : "+ userOtherToken+" userLoginOtherType : " + userLoginOtherType
                +" userLoginToken : " + userLoginToken +" userPlatformID : " + userPlatformID
                +" userAge : " + userAge + " userisAdult : " + userisAdult +" identityId : " + identityId
                +"}";
    }


    public String getSpeedyLoginforceBindUIShowSwitch() {
        return speedyLoginforceBindUIShowSwitch;
    }

    public void setSpeedyLoginforceBindUIShowSwitch(String speedyLoginforceBindUIShowSwitch) {
        this.speedyLoginforceBindUIShowSwitch = speedyLoginforceBindUIShowSwitch;
    }

    public int getUserLoginOtherType() {
        return userLoginOtherType;
    }

    /**
     * The value goes into userLoginOtherType, the
     * USER_OTHERLOGIN_TYPE_* id.
     */
    public void setUserLoginOtherType(int userLoginOtherType) {
        this.userLoginOtherType = userLoginOtherType;
    }

    public String getUserLoginToken() {
        return userLoginToken;
    }

    public void setUserLoginToken(String userLoginToken) {
        this.userLoginToken = userLoginToken;
    }

    public String getUserPlatformID() {
        return userPlatformID;
    }

    public void setUserPlatformID(String userPlatformID) {
        this.userPlatformID = userPlatformID;
    }
    /**
     * Returns an independent copy, including a new userBindPlatformId array, by writing this
     * object to a byte buffer and reading it back. This works only while every field type stays
     * serializable. On failure it prints the stack trace and returns null, so callers must check
     * the result.
     */
    public LTUserInfo deepclone(){
        LTUserInfo ret=null;
        try {
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            ObjectOutputStream oo=new ObjectOutputStream(bo);
            oo.writeObject(this);
            ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi=new ObjectInputStream(bi);

            ret=(LTUserInfo) oi.readObject();
        } catch (IOException|ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this object.
     */
    public String[] getUserBindPlatformId() {
        return userBindPlatformId;
    }

    public void setUserBindPlatformId(String[] userBindPlatformId) {
        this.userBindPlatformId = userBindPlatformId;
    }
}
