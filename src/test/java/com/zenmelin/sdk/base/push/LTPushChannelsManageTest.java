/*
 * Tests of the push token and of local notifications. They use the push manager together with
 * Robolectric's alarm and notification shadows. Adding a notification schedules an alarm. fireAll
 * fires every scheduled alarm and idles the main looper, and the manager then posts the
 * notification or holds it back. Push days and silence time decide whether a fired alarm ends in a
 * visible notification.
 */
package com.zenmelin.sdk.base.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zenmelin.sdk.base.bean.LTPushLocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LTPushChannelsManageTest {

    /**
     * This field is filled when each test object is built. setUp then runs init on it with that
     * test's new activity.
     */
    private final LTPushChannelsManage push = LTPushChannelsManage.getInstance();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        push.init(activity);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void tokenReachesTheListener() {
        final List<String> got = new ArrayList<String>();
        push.setPushListener((code, token) -> got.add(code + " " + token));
        // The token is expected to reach the listener within this call, because size is checked
        // without idling the looper.
        push.getPushToken();
        assertEquals(1, got.size());
        // The pattern is code 0, one space, then a token of at least 16 word characters.
        assertTrue(got.get(0).matches("0 \\w{16,}"));
    }

    @Test
    public void removedOneIsNeverShownTheOtherShowsAtItsTimeAndClearAllLeavesNone() {
        push.addLocalNotification(data(1, "A", 60));
        push.addLocalNotification(data(2, "B", 120));
        // Removal takes the notification id as a string. It must cancel the alarm of id 1, which
        // leaves only the alarm for B.
        push.RemoveLocalNotification("1");
        assertEquals(1, alarms.getScheduledAlarms().size());
        fireAll();
        Notification shown = notifications.getNotification(2);
        assertEquals("B", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("text B", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only B was shown; A never fired because its alarm was removed.
        assertEquals(1, notifications.size());

        push.addLocalNotification(data(3, "C", 60));
        push.ClearAllNotification();
        // Clearing cancels the pending alarm for C and removes the notification B already showed.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void pushDaysAndSilenceTimeKeepNotificationsQuiet() {
        // With an empty set of push days, a fired alarm must show nothing.
        push.setPushTime(new HashSet<Integer>(), 0, 0);
        push.addLocalNotification(data(1, "A", 60));
        fireAll();
        assertEquals(0, notifications.size());

        // Values 1 to 7 cover every Calendar.DAY_OF_WEEK value, so the day no longer blocks
        // anything and only silence time can.
        push.setPushTime(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), 0, 0);
        Calendar now = Calendar.getInstance();
        // Minute of the day. For example, 23:59 gives 23 * 60 + 59 = 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The silence window runs from now to two minutes later. With minute 1439, the end is
        // (1439 + 2) % 1440 = 1, which is 0:01, so the window wraps past midnight.
        push.setSilenceTime(minute / 60, minute % 60, (minute + 2) % 1440 / 60, (minute + 2) % 60);
        push.addLocalNotification(data(2, "B", 60));
        fireAll();
        assertEquals(0, notifications.size());

        // This window starts two minutes from now, so the present falls outside it and C shows.
        // The count is 1 because A and B were both held back.
        push.setSilenceTime((minute + 2) % 1440 / 60, (minute + 2) % 60, (minute + 3) % 1440 / 60, (minute + 3) % 60);
        push.addLocalNotification(data(3, "C", 60));
        fireAll();
        assertEquals(1, notifications.size());
    }

    private void fireAll() {
        // The alarms are iterated over a copy, because firing an alarm can change the shadow's
        // scheduled list.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
        }
        // Idling runs the work that firing the alarms posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LTPushLocalData data(int id, String title, int delaySecond) {
        LTPushLocalData data = new LTPushLocalData();
        data.setNotificationId(id);
        data.setTitle(title);
        data.setContent("text " + title);
        data.setAutocancel(true);
        // The broadcast time is epoch milliseconds. A 60-second delay gives now + 60000. The long
        // literal keeps the multiplication out of int range.
        data.setBroadcastTime(System.currentTimeMillis() + delaySecond * 1000L);
        return data;
    }
}
