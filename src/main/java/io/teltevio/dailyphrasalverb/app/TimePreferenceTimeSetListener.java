/*
 * Handles a picked time by having the settings activity save it, which updates the summary and the
 * stored hours and minutes, then asks the boot receiver to schedule the daily alarm with the
 * listener's context; saving runs first.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import io.teltevio.dailyphrasalverb.app.system.PhoneBootReceiver;

class TimePreferenceTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePreferenceClickListener owner;

    TimePreferenceTimeSetListener(TimePreferenceClickListener timePreferenceClickListener) {
        this.owner = timePreferenceClickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes) {
        owner.settingsActivity.saveNotificationTime(hours, minutes);
        PhoneBootReceiver.scheduleDailyAlarm(owner.context);
    }
}
