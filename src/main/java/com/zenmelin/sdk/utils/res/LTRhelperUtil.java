/*
 * Turns a resource name into an id with Resources.getIdentifier, looked up in the app's own
 * package. Each typed getter only fixes the resource type. getString and getDrawable load the
 * resource only when the id is non-zero.
 */
package com.zenmelin.sdk.utils.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Looks resources up by name in the app's package; an unknown name gives 0, "" or null. */
public class LTRhelperUtil {

    private static int getResIDByName(Context context, String name, String type) {
        // A null context or name gives 0 without a lookup.
        if (context == null || name == null) return 0;
        // getIdentifier returns 0 when no resource of that name and type exists, and the loaders
        // below treat 0 as absent.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getAnimResIDByName(Context context, String name) {
        return getResIDByName(context, name, "anim");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = getStringResIDByName(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableResIDByName(context, name);
        // Passes the context's theme so theme attributes in the drawable resolve.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
