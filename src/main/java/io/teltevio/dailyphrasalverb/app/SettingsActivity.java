/*
 * Settings screen that, on pre-Honeycomb devices or screens smaller than extra-large, builds one
 * flat preference list from XML in onPostCreate; otherwise it loads headers and shows them in two
 * panes. The flat list holds a notification-time row that opens a time picker and stores hours and
 * minutes as separate ints, a notification-list choice built from the stored lists after a leading
 * full-list entry with value 0, and a language choice. Both choices keep their summaries current
 * through one shared change listener.
 */
package io.teltevio.dailyphrasalverb.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SettingsActivity extends PreferenceActivity {

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // Headers are loaded only outside simple mode; in simple mode onPostCreate adds the flat
        // preferences instead.
        if (!isSimplePreferences(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        return isXLargeScreen(this) && !isSimplePreferences(this);
    }

    private static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSimplePreferences(Context context) {
        // Simple mode applies unless the device is at least Honeycomb and the screen is
        // extra-large.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeScreen(context);
    }

    private static Preference.OnPreferenceChangeListener preferenceChangeListener =
            new SettingsPreferenceChangeListener();

    private static void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // Calls the listener once with the currently stored string, so the summary is filled in
        // before the user changes anything.
        preferenceChangeListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    private void setupPreferences() {
        if (isSimplePreferences(this)) {
            addPreferencesFromResource(R.xml.pref_general);

            final Preference notificationTime = findPreference("notification_time");

            // With the defaults of 8 and 0, an unset time shows as 08:00 AM.
            final int hours = notificationTime.getSharedPreferences().getInt("notification_time_hours", 8);
            final int minutes = notificationTime.getSharedPreferences().getInt("notification_time_minutes", 0);

            notificationTime.setSummary(formatTime(hours, minutes));
            assert notificationTime != null;
            notificationTime.setOnPreferenceClickListener(new TimePreferenceClickListener(this, this, hours, minutes));

            VerbList[] lists = loadLists();
            ListPreference simpleList = (ListPreference) findPreference("notification_list");
            simpleList.setEntries(getEntryNames(lists));
            simpleList.setEntryValues(getEntryValues(lists));
            bindPreferenceSummary(findPreference("language_list"));
            bindPreferenceSummary(findPreference("notification_list"));
        }
    }

    final void saveNotificationTime(int hours, int minutes) {
        Preference notificationTime = findPreference("notification_time");
        notificationTime.setSummary(formatTime(hours, minutes));
        // Hours and minutes are written as two separate puts, each followed by its own commit.
        notificationTime.getEditor().putInt("notification_time_hours", hours).commit();
        notificationTime.getEditor().putInt("notification_time_minutes", minutes).commit();

    }

    private String formatTime(int hours, int minutes) {
        // Milliseconds since the epoch. For example, 8 h 0 min gives (480) × 60000 = 28,800,000,
        // which formats as "08:00 AM".
        int millis = ((hours * 60) + minutes) * 60000;
        SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a");
        // UTC stops the device time zone from shifting the epoch offset, so 8:00 stays 08:00.
        outFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return outFormat.format(new Date(millis));
    }

    private VerbList[] loadLists() {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.queryLists(db);
        VerbList[] lists = VerbList.listsFromCursor(cursor);
        // The cursor is turned into lists before the database is closed, because the cursor reads
        // from that database.
        db.close();
        return lists;
    }

    private String[] getEntryNames(VerbList[] lists) {
        // Entry names and entry values share indexes: slot 0 is the full list with value 0, and
        // list i-1 fills slot i, so two stored lists give three entries.
        String[] result = new String[lists.length + 1];
        result[0] = getString(R.string.full_list);
        for (int i = 1; i < lists.length + 1; i++) {
            result[i] = lists[i - 1].getName();
        }
        return result;
    }

    private String[] getEntryValues(VerbList[] lists) {
        String[] result = new String[lists.length + 1];
        result[0] = String.valueOf(0);
        for (int i = 1; i < lists.length + 1; i++) {
            result[i] = String.valueOf(lists[i - 1].getId());
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        setupPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button simply closes the settings screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
