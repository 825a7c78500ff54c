/*
 * Checks the screens around the daily verb: the online dictionary reached from every verb menu,
 * the settings screen that stores notification time, language and rotation list, and the ad
 * banners. The tests go through AppRun as a user would and read results from started intents,
 * stored preferences, the scheduled alarm and view state. launchClosed closes the drawer first,
 * because it opens by itself on first launch and hides the daily screen's menu.
 */
package io.teltevio.dailyphrasalverb.app;

import static io.teltevio.dailyphrasalverb.app.AppRun.context;
import static io.teltevio.dailyphrasalverb.app.AppRun.firstCard;
import static io.teltevio.dailyphrasalverb.app.AppRun.openSettings;
import static io.teltevio.dailyphrasalverb.app.AppRun.tapDrawer;
import static io.teltevio.dailyphrasalverb.app.AppRun.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;

/** The online dictionary, the settings screen and the ad banners. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySettingsTest {

  private static PhrasalVerbs launchClosed() {
    PhrasalVerbs activity = AppRun.launch();
    AppRun.drawer(activity).closeDrawers();
    AppRun.frames(AppRun.drawer(activity));
    return activity;
  }

  /** The verb that an intent for the dictionary carries. */
  private static String dictionaryVerb(Activity from) {
    // Takes the next intent the activity started, checks that it targets OnlineDictionaryActivity,
    // and rebuilds the verb from its PHRASAL_VERB bundle.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(OnlineDictionaryActivity.class.getName(), intent.getComponent().getClassName());
    return new PhrasalVerb(intent.getBundleExtra("PHRASAL_VERB")).getVerb();
  }

  private static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(context());
  }

  @Test
  public void dictionaryLoadsTheVerbInTheChosenLanguageAndUpCloses() {
    PhrasalVerbs activity = launchClosed();
    PhrasalVerb today = PhrasalsApplication.getCurrentPhrasalVerb(context());
    // Language index 1 must give the enfr path of the dictionary, and spaces in the verb become
    // plus signs in the address.
    prefs().edit().putInt("language_list_value", 1).commit();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
    AppRun.popup(pager.getChildAt(0).findViewById(R.id.overflowMenu), "Dictionary");
    Intent open = shadowOf(activity).getNextStartedActivity();

    Activity dictionary = AppRun.start(open);

    WebView page = (WebView) dictionary.findViewById(R.id.dictionary_webview);
    assertEquals("http://www.wordreference.com/enfr/" + today.getVerb().replace(' ', '+'),
        shadowOf(page).getLastLoadedUrl());
    // The up button must finish the dictionary rather than start another activity.
    shadowOf(dictionary).clickMenuItem(android.R.id.home);
    assertTrue(dictionary.isFinishing());
  }

  @Test
  public void everyVerbMenuOpensTheDictionaryForItsVerb() throws InterruptedException {
    // Travel holds only verb 9, so its first card must open the dictionary for verb 9.
    new PhrasalVerbsDbHelper(context()).createListWithVerbs("Travel", new int[]{9});
    PhrasalVerbs activity = launchClosed();

    // Four entry points: the daily screen's menu item, and the first card of the full list (verb
    // 1), of Travel (verb 9) and of an imported link whose percent-encoded query decodes to [12].
    shadowOf(activity).clickMenuItem(R.id.action_dictionary);
    assertEquals(PhrasalsApplication.getCurrentPhrasalVerb(context()).getVerb(), dictionaryVerb(activity));
    tapDrawer(activity, "Full list");
    AppRun.popup(firstCard(activity).findViewById(R.id.overflowMenu), "Dictionary");
    assertEquals(PhrasalVerb.getById(context(), 1).getVerb(), dictionaryVerb(activity));
    tapDrawer(activity, "Travel");
    AppRun.popup(firstCard(activity).findViewById(R.id.overflowMenu), "Dictionary");
    assertEquals(PhrasalVerb.getById(context(), 9).getVerb(), dictionaryVerb(activity));

    Activity importer = AppRun.start(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://share.example/lists/Work/?verbs=%5B12%5D")));
    AppRun.popup(firstCard(importer).findViewById(R.id.overflowMenu), "Dictionary");
    assertEquals(PhrasalVerb.getById(context(), 12).getVerb(), dictionaryVerb(importer));
  }

  @Test
  public void settingsShowAndStoreTheNotificationTimeLanguageAndList() {
    new PhrasalVerbsDbHelper(context()).createListWithVerbs("Travel", new int[]{1});
    new PhrasalVerbsDbHelper(context()).createListWithVerbs("Work", new int[]{2});
    PreferenceActivity settings = openSettings(launchClosed());
    // Defaults before any change: 08:00 AM, Spanish at language index 0, and Full list as the
    // rotation list.
    assertEquals("08:00 AM", settings.findPreference("notification_time").getSummary().toString());
    assertEquals("Spanish", settings.findPreference("language_list").getSummary().toString());
    assertEquals(0, prefs().getInt("language_list_value", -1));
    ListPreference lists = (ListPreference) settings.findPreference("notification_list");
    // Entries are Full list followed by the lists in creation order, with 0 for the full list and
    // each list's id as text.
    assertEquals(Arrays.asList("Full list", "Travel", "Work"), Arrays.asList(lists.getEntries()));
    assertEquals(Arrays.asList("0", "1", "2"), Arrays.asList(lists.getEntryValues()));
    assertEquals("Full list", lists.getSummary().toString());

    tapPreference(settings, "notification_time");
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // 21:45 must be stored as separate hour and minute, shown in 12-hour form as 09:45 PM, and
    // move the alarm to that time.
    picker.updateTime(21, 45);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppRun.idle();
    assertEquals(21, prefs().getInt("notification_time_hours", -1));
    assertEquals(45, prefs().getInt("notification_time_minutes", -1));
    assertEquals("09:45 PM", settings.findPreference("notification_time").getSummary().toString());
    AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(45, at.get(Calendar.MINUTE));

    tapPreference(settings, "language_list");
    AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
    // Row 2 of the language dialog must store index 2, whose summary is Italian.
    shadowOf(languages.getListView()).performItemClick(2);
    AppRun.idle();
    assertEquals(2, prefs().getInt("language_list_value", -1));
    assertEquals("Italian", settings.findPreference("language_list").getSummary().toString());
  }

  /**
   * Each screen's banner must be visible. Inflating the dictionary layout on its own gives GONE,
   * so the visibility comes from code that runs once an ad loads, not from the layout.
   */
  @Test
  public void everyBannerTurnsVisibleOnceItsAdLoads() {
    PhrasalVerbs activity = launchClosed();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    tapDrawer(activity, "Full list");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    Activity importer = AppRun.start(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://share.example/lists/Work/?verbs=%5B12%5D")));
    assertEquals(View.VISIBLE, importer.findViewById(R.id.adView).getVisibility());
    tapDrawer(activity, "Daily phrasal verb");
    shadowOf(activity).clickMenuItem(R.id.action_dictionary);
    Activity dictionary = AppRun.start(shadowOf(activity).getNextStartedActivity());
    assertEquals(View.VISIBLE, dictionary.findViewById(R.id.adView).getVisibility());
    View banner = View.inflate(activity, R.layout.activity_online_dictionary, null).findViewById(R.id.adView);
    assertEquals(View.GONE, banner.getVisibility());
  }
}
