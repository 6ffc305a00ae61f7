/*
 * Gives the game a Firebase push token and local notifications. Each local notification becomes an
 * alarm whose PendingIntent carries its fields to LTPushLocalReceiver, and its id is saved as text
 * in the "ltpush_local" preferences. The push and silence windows are stored there too, as minutes
 * of the day, for the receiver to read. Init must run before any method that uses mContext, or
 * that method throws a NullPointerException.
 */
package com.zenmelin.android.channels.Push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenmelin.sdk.base.Listener.LTBaseSDKPushListener;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.push.LTPushChannelsInterface;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashSet;
import java.util.Set;

/**
 * Push channel: the Firebase push token, and local notifications scheduled with AlarmManager and
 * posted by LTPushLocalReceiver. The ids of the scheduled ones are kept so that clear-all can
 * cancel their alarms.
 */
public class LTPushFirebase extends LTPushChannelsInterface {

    static final String SP_NAME = "ltpush_local";
    static final String SP_KEY_IDS = "ids";
    private Context mContext;
    private LTBaseSDKPushListener mPushListener;

    @Override
    public void Init(Activity activity) {
        mContext = activity.getApplicationContext();
        FirebaseApp.initializeApp(mContext);
    }

    @Override
    public void setPushListener(LTBaseSDKPushListener pushListener) {
        mPushListener = pushListener;
    }

    /** The token goes to the listener with code 0. */
    @Override
    public void getPushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logs.i(Log_Tag, "LTPushFirebase getPushToken token = " + token);
        if (mPushListener != null) {
            mPushListener.LTBaseSDKPushToken(0, token);
        }
    }

    /** Notifications show only on these days (Calendar.DAY_OF_WEEK values) from hour:minute on. */
    @Override
    public void setPushTime(Set<Integer> days, int hour, int minute) {
        // Preferences hold only string sets, so the days are saved as text; the start time becomes
        // minutes of the day, so 20:30 is stored as 20*60+30 = 1230.
        Set<String> daySet = new HashSet<String>();
        for (Integer day : days) {
            daySet.add(String.valueOf(day));
        }
        sp(mContext).edit().putStringSet("days", daySet).putInt("pushFrom", hour * 60 + minute).apply();
    }

    /** No notification shows between the two times of day. */
    @Override
    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Both ends are minutes of the day: 23:00 to 7:00 is stored as 1380 and 420. A start later
        // than the end marks a window over midnight, which the receiver handles.
        sp(mContext).edit().putInt("silenceStart", startHour * 60 + startMinute)
                .putInt("silenceEnd", endHour * 60 + endMinute).apply();
    }

    @Override
    public void addLocalNotification(LTPushLocalData data) {
        // The request code is the notification id, so a later notification with the same id
        // updates this PendingIntent's extras (FLAG_UPDATE_CURRENT), and the alarm set with it
        // replaces the earlier one.
        Intent intent = new Intent(mContext, LTPushLocalReceiver.class)
                .putExtra("notificationId", data.getNotificationId())
                .putExtra("title", data.getTitle())
                .putExtra("content", data.getContent())
                .putExtra("autocancel", data.isAutocancel());
        ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                data.getBroadcastTime(), PendingIntent.getBroadcast(mContext, data.getNotificationId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // The stored set is copied before adding to it, because the set getStringSet returns must
        // not be changed in place; writing the new set is what makes the change last.
        Set<String> ids = new HashSet<String>(sp(mContext).getStringSet(SP_KEY_IDS, new HashSet<String>()));
        ids.add(String.valueOf(data.getNotificationId()));
        sp(mContext).edit().putStringSet(SP_KEY_IDS, ids).apply();
    }

    @Override
    public void RemoveLocalNotification(String notificationId) {
        try {
            // An id that is not a number is only logged, and nothing is cancelled.
            cancel(Integer.parseInt(notificationId));
        } catch (NumberFormatException e) {
            Logs.i(Log_Tag, "LTPushFirebase RemoveLocalNotification not an id: " + notificationId);
        }
    }

    @Override
    public void ClearAllNotification() {
        // Loops over a copy because cancel rewrites the stored set through forget; cancelAll
        // afterwards also removes any shown notification that is not in the set.
        for (String id : new HashSet<String>(sp(mContext).getStringSet(SP_KEY_IDS, new HashSet<String>()))) {
            cancel(Integer.parseInt(id));
        }
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Intent matching ignores extras, so this bare Intent, together with the same request code,
     * finds the PendingIntent made in addLocalNotification and cancels its alarm.
     */
    private void cancel(int id) {
        ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(mContext,
                id, new Intent(mContext, LTPushLocalReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        forget(mContext, id);
    }

    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static void forget(Context context, int id) {
        Set<String> ids = new HashSet<String>(sp(context).getStringSet(SP_KEY_IDS, new HashSet<String>()));
        ids.remove(String.valueOf(id));
        sp(context).edit().putStringSet(SP_KEY_IDS, ids).apply();
    }
}
