// Stand-in for the Facebook SDK's LoginManager: sign-in opens the Facebook login screen for a result; a signed-in answer gets a token issued here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 64206;
    /** Extras of the login screen's intent (the permissions asked) and of its RESULT_OK answer (who signed in). */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;
    private String applicationId;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback<LoginResult>(callback) {
            @Override
            protected LoginResult result(Intent data) {
                // Here the token is a random UUID without dashes that expires 60 days after the
                // answer, whereas the Facebook SDK takes the token, user id and expiry from
                // Facebook's login answer.
                AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), applicationId,
                        data.getStringExtra(EXTRA_USER_ID), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                Utility.putGraphMe(token.getToken(), token.getUserId(), data.getStringExtra(EXTRA_NAME));
                AccessToken.setCurrentAccessToken(token);
                return new LoginResult(token);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle or key leaves the issued token's app id null.
            applicationId = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
