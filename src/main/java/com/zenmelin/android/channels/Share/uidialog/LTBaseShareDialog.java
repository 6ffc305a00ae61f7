/*
 * Shows a list dialog of share channels. The constructor builds an untitled dialog around one
 * ListView and wires up cancelling. reShape binds the given items through an adapter that draws
 * each row as a TextView, sets the click listener and shows the dialog, so calling it again
 * refills the same dialog.
 */
package com.zenmelin.android.channels.Share.uidialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The share channel picker: one row (icon and label) per channel. Back or a touch outside cancels
 * it through the listener given at construction.
 */
public class LTBaseShareDialog extends Dialog {

    private final ListView mListView;

    public LTBaseShareDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnCancelListener(onCancelListener);
        setCanceledOnTouchOutside(true);
        mListView = new ListView(activity);
        setContentView(mListView);
    }

    /** Fills the picker with items and shows it; a click hands on the position in items. */
    public void reShape(final Activity activity, final ArrayList<LTBaseShareItemNode> items,
                        AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row view when the list passes back a TextView, and builds a new one
                // otherwise.
                TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                // Converts 12dp to pixels, so a density of 2.0 gives 24 px; the right padding is
                // three times that.
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                item.setPadding(padding, padding, padding * 3, padding);
                item.setCompoundDrawablePadding(padding);
                item.setGravity(Gravity.CENTER_VERTICAL);
                // An int passed to setText is read as a string resource id, and the icon as a
                // drawable id; the zeros mean no drawable on the other three sides.
                item.setText(items.get(position).getNameResId());
                item.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIconResId(), 0, 0, 0);
                return item;
            }
        });
        mListView.setOnItemClickListener(onItemClickListener);
        show();
    }
}
