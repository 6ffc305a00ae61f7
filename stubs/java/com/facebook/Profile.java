// Stand-in for the Facebook SDK's Profile: the signed-in person's public profile, fetched with the Graph "me" request.
package com.facebook;

import android.net.Uri;

import com.facebook.internal.Utility;

import org.json.JSONObject;

/**
 * This stub keeps only the id and name and ignores the other constructor arguments, unlike the
 * Facebook SDK's Profile, which keeps them.
 */
public final class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    /** Asynchronous: the profile is set once the "me" request answers. */
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            setCurrentProfile(null);
            return;
        }
        Utility.getGraphMeRequestWithCacheAsync(token.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
            @Override
            public void onSuccess(JSONObject userInfo) {
                setCurrentProfile(new Profile(userInfo.optString("id"), null, null, null, userInfo.optString("name"), null));
            }

            @Override
            public void onFailure(FacebookException error) {
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
