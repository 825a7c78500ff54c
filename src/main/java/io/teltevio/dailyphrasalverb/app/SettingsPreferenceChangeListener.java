/*
 * Change listener that sets a list preference's summary to the label of the chosen entry, or any
 * other preference's summary to its raw value, and always accepts the change. For the language
 * list it also commits the chosen entry's index under a separate int key.
 */
package io.teltevio.dailyphrasalverb.app;

import android.preference.ListPreference;
import android.preference.Preference;

final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            // A value that matches no entry gives index -1 and clears the summary; for the
            // language list that -1 is also the index stored.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            // Only the language list stores its selected index
            if ("language_list".equals(preference.getKey())) {
                preference.getSharedPreferences().edit().putInt("language_list_value", index).commit();
            }

        } else {
            preference.setSummary(stringValue);

        }
        return true;
    }
}
