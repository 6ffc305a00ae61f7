package com.zenmelin.android.channels.Share.uidialog;

/**
 * One entry of the share picker: label, icon and the share type it starts.
 */
public class LTBaseShareItemNode {
    private final int nameResId;
    private final int iconResId;
    private final int shareType;

    public LTBaseShareItemNode(int nameResId, int iconResId, int shareType) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.shareType = shareType;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getShareType() {
        return shareType;
    }
}
