/*
 * Checks the game's local notifications through Robolectric's alarm and notification managers.
 * Scheduling keeps one wake-up alarm per badge number. A fired alarm posts a notification that
 * opens the game and sounds only by day. Pausing then resuming clears both shown notifications and
 * pending alarms. A test that shifts the default time zone has it restored afterwards.
 */
package com.velvevia.slotaustralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class LocalNotificationTest extends GameHost {
    /**
     * One hour in milliseconds, as a long so that products such as 30 * 24 * HOUR stay in long
     * arithmetic.
     */
    static final long HOUR = 3600_000L;
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so it is put back after each test.
        TimeZone.setDefault(zone);
    }

    // LocalNotification, shadowed for its native, reads Robolectric's clock
    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void scheduleSetsOneAlarmPerBadge() {
        launch("google");
        LocalNotification.scheduleNotification(3600, "Free coins!", "Spin", 3);
        LocalNotification.scheduleNotification(7200, "More coins!", "Spin", 3);
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Both calls used badge 3, so the second replaced the first rather than adding an alarm.
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        // 7200 s is 2 hours, the second call's delay; the extras checked below are also the second
        // call's.
        assertEquals(ShadowSystem.currentTimeMillis() + 2 * HOUR, scheduled.get(0).getTriggerAtMs());
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals("More coins!", fired.getStringExtra("alertText"));
        assertEquals(3, fired.getIntExtra("badgeNumber", -1));

        LocalNotification.scheduleNotification(30 * 24 * 3600, "Come back", "Spin", 4);
        // 30 days is 2,592,000 s, or 2,592,000,000 ms, which is above Integer.MAX_VALUE. This
        // checks that the long delay reaches the alarm intact; the badge-4 alarm is the later of
        // the two now set.
        assertEquals(ShadowSystem.currentTimeMillis() + 30 * 24 * HOUR, Collections.max(alarms().getScheduledAlarms()).getTriggerAtMs());
    }

    @Test
    public void firedAlarmPostsTheNotificationWithSoundOnlyByDay() {
        launch("google");
        for (int hour : new int[] {12, 3}) {
            int utcHour = (int) (System.currentTimeMillis() / HOUR % 24); // the receiver reads the real clock
            // Picks a GMT offset from -12 to +11 that makes local time equal hour. With utcHour 20
            // and hour 12: (12 - 20 + 36) % 24 - 12 = -8, so GMT-8, and 20 - 8 = 12. With hour 3:
            // 19 - 12 = 7, so GMT+7, and 27 mod 24 = 3.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utcHour + 36) % 24 - 12)));
            LocalNotification.scheduleNotification(60, "Free coins!", "Spin", 5);
            alarms().fireAlarm(alarms().peekNextScheduledAlarm());
            idle();

            // The posted notification's id is the badge number, 5.
            Notification posted = shadowOf(notifications()).getNotification(5);
            assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);
            // At hour 12 both sound and vibration are on; at hour 3 no defaults are set.
            assertEquals(hour == 12 ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE : 0, posted.defaults);
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(SlotAustralia.class.getName(), tap.getComponent().getClassName());
            // Cleared so the next hour's check starts empty.
            notifications().cancelAll();
        }

        // An intent with alert text but no badgeNumber posts nothing.
        new LocalNotificationReceiver().onReceive(activity, new Intent().putExtra("alertText", "Free coins!"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void resumeCancelsShownNotificationsAndAlarmsOfBadges0To31() {
        launch("google");
        LocalNotification.scheduleNotification(60, "Free coins!", "Spin", 0);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        // Badge 0 is scheduled again and badge 31 added, so both ends of 0..31 have pending
        // alarms.
        LocalNotification.scheduleNotification(60, "Free coins!", "Spin", 0);
        LocalNotification.scheduleNotification(3600, "Come back", "Spin", 31);
        assertEquals(1, shadowOf(notifications()).size());

        controller.pause().resume();
        // Pausing records only the native scheduleNotificationToLogicMan call; resuming then
        // cancels the shown notification and both alarms.
        assertEquals(List.of("scheduleNotificationToLogicMan()"), GameLibrary.calls);
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
