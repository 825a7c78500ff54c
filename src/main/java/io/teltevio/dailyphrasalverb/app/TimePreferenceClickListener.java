/*
 * Opens a 12-hour time picker preset to the hour and minute captured when this listener was built,
 * not to the latest saved time. The picker's result goes to a set listener that reaches the
 * activity and context through this object, and returning false leaves the click unconsumed.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;

class TimePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity settingsActivity;
    final Context context;
    final int hour;
    final int minute;

    TimePreferenceClickListener(SettingsActivity owner, Context context, int hour, int minute) {
        this.settingsActivity = owner;
        this.context = context;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new TimePickerDialog(context, new TimePreferenceTimeSetListener(this), hour,
                minute, false)
                .show();
        return false;
    }
}
