package com.zenmelin.sdk.base.bean;

import android.content.Context;
import android.util.Base64;

import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The users that have logged in on this device, most recent first, kept in SharedPreferences as
 * the serialized list.
 */
public class LTUserInfoDatabase {

    private static final String SP_KEY_USERS = "sp_userinfo_database_Key";

    /**
     * Every caller passes false for both flags and their meaning is not known: the whole list is
     * returned.
     */
    @SuppressWarnings("unchecked")
    public static List<LTUserInfo> getUserInfoList(Context context, boolean firstFlag, boolean secondFlag) {
        String data = (String) LTSDKSPUtil.get(context, SP_KEY_USERS, "");
        if (!data.isEmpty()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
                return (List<LTUserInfo>) in.readObject();
            } catch (Exception e) {
                Logs.i("LTBaseSDKLog", " LTUserInfoDatabase read e = " + e);
            }
        }
        return new ArrayList<LTUserInfo>();
    }

    /** The stored record of this user, or null. */
    public static LTUserInfo getUserInfo_id(Context context, String userId) {
        for (LTUserInfo user : getUserInfoList(context, false, false)) {
            if (user.getUserID() != null && user.getUserID().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** Stores the user in front of the others, replacing its older record. */
    public static void save(Context context, LTUserInfo userInfo) {
        List<LTUserInfo> users = getUserInfoList(context, false, false);
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getUserID() != null && users.get(i).getUserID().equals(userInfo.getUserID())) {
                users.remove(i);
            }
        }
        users.add(0, userInfo);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<LTUserInfo>(users));
            out.close();
            LTSDKSPUtil.put(context, SP_KEY_USERS, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTUserInfoDatabase save e = " + e);
        }
    }
}
