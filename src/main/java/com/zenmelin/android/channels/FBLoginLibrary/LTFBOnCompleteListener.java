/*
 * Takes one of three Facebook login outcomes: the access token, a cancel, or the
 * FacebookException.
 */
package com.zenmelin.android.channels.FBLoginLibrary;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

/**
 * The outcome of LTBase_FBLogin_Charging's Facebook login.
 */
public interface LTFBOnCompleteListener {
    void onCompleted(AccessToken accessToken);

    void onCancel();

    void onError(FacebookException error);
}
