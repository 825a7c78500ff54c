/*
 * Schedules a repeating daily wakeup alarm that broadcasts to OneDayReceiver at a time of day read
 * from default shared preferences, or 08:00 if none is stored. onReceive reschedules on any
 * broadcast it gets. scheduleDailyAlarm is static, so it can also be called directly with just a
 * Context.
 */
package io.teltevio.dailyphrasalverb.app.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class PhoneBootReceiver extends BroadcastReceiver {

    public static void scheduleDailyAlarm(Context context)
    {
        Intent intent = new Intent(context, OneDayReceiver.class);
        intent.setAction("io.teltevio.dailyphrasalverb.app.ONE_DAY");
        // The same target, action and request code 0 give a PendingIntent that matches earlier
        // ones, so the cancel below removes any previous alarm and only one schedule stays active.
        PendingIntent oneDayAlarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //"un-register" previous alarm
        alarmManager.cancel(oneDayAlarmIntent);

        //and register a new one
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int notificationHours = prefs.getInt("notification_time_hours", 8);
        int notificationMinutes = prefs.getInt("notification_time_minutes", 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour and minute are replaced. Seconds and milliseconds keep their current
        // values.
        calendar.set(Calendar.HOUR_OF_DAY, notificationHours);
        calendar.set(Calendar.MINUTE, notificationMinutes);

        // If that time has already passed today, the first alarm is set for tomorrow. For example,
        // at 10:30 with the default 08:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        // The first alarm fires at the computed time and then repeats every INTERVAL_DAY.
        // RTC_WAKEUP wakes the device if it is asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, oneDayAlarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleDailyAlarm(context);
    }

}
