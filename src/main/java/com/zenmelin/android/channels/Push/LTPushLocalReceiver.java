/*
 * Runs when a local notification's alarm fires. It drops the id from the saved set first, so the
 * id is forgotten even if quiet time hides the notification. It then checks the push and silence
 * windows. If neither applies, it posts the notification under that id, with a tap that opens the
 * game's launch activity.
 */
package com.zenmelin.android.channels.Push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Calendar;
import java.util.Set;

/**
 * The alarm of a local notification: posts it (id, title, content, auto-cancel; a tap opens the
 * game) unless the push time or the silence time set on LTPushFirebase keeps it quiet.
 */
public class LTPushLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("notificationId", 0);
        LTPushFirebase.forget(context, id);
        if (isQuiet(LTPushFirebase.sp(context))) {
            Logs.i("LTPush", "LTPushLocalReceiver quiet time, not shown id = " + id);
            return;
        }
        // An app icon of 0 means no icon, so the system default icon is used, because a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(intent.getBooleanExtra("autocancel", true))
                .setWhen(System.currentTimeMillis());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private boolean isQuiet(SharedPreferences sp) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        Set<String> days = sp.getStringSet("days", null);
        // With no days saved, this check is skipped. Otherwise it is quiet time when today is not
        // a listed day or the clock is before pushFrom: with pushFrom 1230, 20:00 (1200) is quiet.
        if (days != null && (!days.contains(String.valueOf(now.get(Calendar.DAY_OF_WEEK))) || minute < sp.getInt("pushFrom", 0))) {
            return true;
        }
        int start = sp.getInt("silenceStart", -1);
        int end = sp.getInt("silenceEnd", -1);
        // -1 means no silence window. A window over midnight wraps around: with start 1380 and end
        // 420, 23:30 (1410) and 06:00 (360) are quiet, but 12:00 (720) is not. Equal start and end
        // give an empty window.
        return start >= 0 && (start <= end ? minute >= start && minute < end : minute >= start || minute < end);
    }
}
