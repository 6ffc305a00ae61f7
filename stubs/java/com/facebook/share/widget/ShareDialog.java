// Stand-in for the Facebook SDK's ShareDialog: opens the Facebook share screen for a result, with the content to post.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final int REQUEST_CODE = 64207;
    /** Extras of the share screen's intent: the link and its quote, or each photo's URL (or "bitmap WxH"). */
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_QUOTE = "quote";
    public static final String EXTRA_PHOTOS = "photos";
    private final Activity activity;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the content type decides here, unlike the SDK, whose answer also depends on what is
     * installed on the device.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    /** A link share needs its URL, a photo share at least one photo. */
    public boolean canShow(ShareContent content, Mode mode) {
        if (content instanceof ShareLinkContent) {
            return ((ShareLinkContent) content).getContentUrl() != null;
        }
        return content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback<Sharer.Result>(callback) {
            @Override
            protected Sharer.Result result(Intent data) {
                // Any answer gives an empty result here, while the SDK's result carries the shared
                // post's id.
                return new Sharer.Result();
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra(EXTRA_LINK, String.valueOf(link.getContentUrl())).putExtra(EXTRA_QUOTE, link.getQuote());
        } else {
            ArrayList<String> photos = new ArrayList<String>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                photos.add(photo.getBitmap() != null
                        ? "bitmap " + photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight()
                        : String.valueOf(photo.getImageUrl()));
            }
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
