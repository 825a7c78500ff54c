/*
 * Checks the day's rotation from every side that drives or shows it: the pager swipe, the daily
 * alarm, the boot broadcast that reschedules it, the notification, the widget and the list chosen
 * for rotation in settings. Each test reads the current and next verb through PhrasalsApplication,
 * then checks the database's shown column or the shadow alarm, notification and widget managers.
 * The helpers open their own database connection and close it, and onlyUnshown rewrites the shown
 * flags so the pool a rotation may pick from is known beforehand.
 */
package io.teltevio.dailyphrasalverb.app;

import static io.teltevio.dailyphrasalverb.app.AppRun.context;
import static io.teltevio.dailyphrasalverb.app.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;

/** The daily verb: swipe, daily alarm, reboot, notification, widget and the daily list. */
@RunWith(RobolectricTestRunner.class)
public class DailyVerbTest {

  private static int currentId() {
    return PhrasalsApplication.getCurrentPhrasalVerb(context()).getId();
  }

  private static int nextId() {
    return PhrasalsApplication.getNextPhrasalVerb(context()).getId();
  }

  /**
   * A verb counts as shown only when its column holds 1; any other value reads as false.
   */
  private static boolean shown(int verbId) {
    SQLiteDatabase db = new PhrasalVerbsDbHelper(context()).getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT shown FROM PhrasalVerbs WHERE _id=?",
        new String[]{String.valueOf(verbId)});
    cursor.moveToFirst();
    boolean shown = cursor.getInt(0) == 1;
    db.close();
    return shown;
  }

  /** Marks every verb shown but these, so the full list can only give one of them. */
  private static void onlyUnshown(int first, int second) {
    // Every row gets shown = 1 except the two ids, which get NULL; with ids 20 and 21, a pick from
    // the full list must be 20 or 21, and onlyUnshown(0, 0) is used below to leave every verb
    // shown.
    SQLiteDatabase db = new PhrasalVerbsDbHelper(context()).getWritableDatabase();
    db.execSQL("UPDATE PhrasalVerbs SET shown = CASE WHEN _id IN (?, ?) THEN NULL ELSE 1 END",
        new Object[]{first, second});
    db.close();
  }

  private static ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
  }

  private static Notification notification() {
    // Id 1 is the id the app posts the daily verb under; the result is null when nothing is
    // posted.
    return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
        .getNotification(1);
  }

  private static void fireDailyAlarm() {
    // Fires the earliest scheduled alarm, which after launch is the daily one, and idles so the
    // receiver's work ends before the checks.
    alarms().fireAlarm(alarms().peekNextScheduledAlarm());
    AppRun.idle();
  }

  private static ShadowAppWidgetManager widgets() {
    return shadowOf(AppWidgetManager.getInstance(context()));
  }

  /**
   * Moving to page 1 stands for a swipe to tomorrow: the next verb must become today and be marked
   * shown, the pager must jump back to page 0, and both pages must show the new pair.
   */
  @Test
  public void swipingToPageOneMakesTheNextVerbToday() {
    PhrasalVerbs activity = AppRun.launch();
    int next = nextId();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

    pager.setCurrentItem(1);
    AppRun.frames(pager);

    assertEquals(next, currentId());
    assertTrue(shown(next));
    assertEquals(0, pager.getCurrentItem());
    String newToday = PhrasalsApplication.getCurrentPhrasalVerb(context()).getVerb();
    String newNext = PhrasalsApplication.getNextPhrasalVerb(context()).getVerb();
    assertEquals(newToday, text(pager.getChildAt(0), R.id.verbTitle));
    assertEquals(newNext, text(pager.getChildAt(1), R.id.verbTitle));
  }

  /**
   * The widget is made before the alarm, so its first view holds the old verb; finding the new
   * title proves the alarm pushed an update.
   */
  @Test
  public void dailyAlarmRotatesRefreshesWidgetsAndNotifies() {
    AppRun.launch();
    int widget = widgets().createWidget(DailyPhrasalWidget.class, R.layout.daily_phrasal_widget_small);
    int next = nextId();

    fireDailyAlarm();

    PhrasalVerb today = PhrasalsApplication.getCurrentPhrasalVerb(context());
    assertEquals(next, today.getId());
    assertTrue(shown(next));
    assertEquals(today.getVerb(), text(widgets().getViewFor(widget), R.id.verbTitle));
    assertEquals(today.getVerb(), shadowOf(notification()).getContentTitle().toString());
  }

  @Test
  public void dailyAlarmPostsNoNotificationWhenTurnedOff() {
    AppRun.launch();
    // Turning the setting off is not enough on its own, because launch has already posted
    // notification 1; cancelAll clears it so that a null afterwards means the alarm posted
    // nothing.
    PreferenceManager.getDefaultSharedPreferences(context()).edit()
        .putBoolean("daily_notification", false).commit();
    ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    int next = nextId();

    fireDailyAlarm();

    assertEquals(next, currentId());
    assertNull(notification());
  }

  /**
   * Launch schedules the alarm for 08:00 by default; the boot broadcast must then read the stored
   * hour and minute afresh.
   */
  @Test
  public void rebootSchedulesTheDailyAlarmAtTheStoredTime() {
    AppRun.launch();
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
    assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(0, at.get(Calendar.MINUTE));
    // A time that has just passed today: the first alarm comes tomorrow, not at once.
    Calendar passed = Calendar.getInstance();
    passed.add(Calendar.MINUTE, -1);
    PreferenceManager.getDefaultSharedPreferences(context()).edit()
        .putInt("notification_time_hours", passed.get(Calendar.HOUR_OF_DAY))
        .putInt("notification_time_minutes", passed.get(Calendar.MINUTE)).commit();

    context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    AppRun.idle();

    // Exactly one alarm: the boot-time schedule replaces the alarm set at launch instead of adding
    // a second.
    assertEquals(1, alarms().getScheduledAlarms().size());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
    at.setTimeInMillis(alarm.triggerAtTime);
    assertEquals(passed.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
    assertEquals(passed.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
    assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    // The alarm must repeat once a day and its PendingIntent must target OneDayReceiver.
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    assertEquals(new ComponentName(context(), "io.teltevio.dailyphrasalverb.app.system.OneDayReceiver"),
        shadowOf(alarm.operation).getSavedIntent().getComponent());
  }

  @Test
  public void notificationMenuPostsTodaysVerbThatOpensTheApp() {
    PhrasalVerbs activity = AppRun.launch();
    NotificationManager manager =
        (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    PhrasalVerb today = PhrasalsApplication.getCurrentPhrasalVerb(context());
    // The drawer is open at first, with the global menu; closed, the daily screen's menu shows.
    assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_notification));
    AppRun.drawer(activity).closeDrawers();
    AppRun.frames(AppRun.drawer(activity));
    assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_dictionary));
    // Clears the notification posted at launch, so notification() returns the one this menu tap
    // makes.
    manager.cancelAll();

    shadowOf(activity).clickMenuItem(R.id.action_notification);

    Notification notification = notification();
    assertEquals(today.getVerb(), shadowOf(notification).getContentTitle().toString());
    assertEquals(today.getDefinition(), shadowOf(notification).getContentText().toString());
    // The content intent may hold a stack of intents; the last one is the activity that opens,
    // which must be PhrasalVerbs.
    Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
    assertEquals(PhrasalVerbs.class.getName(), opens[opens.length - 1].getComponent().getClassName());
  }

  @Test
  public void widgetShowsTodaysVerbAndOpensTheApp() {
    PhrasalVerbs activity = AppRun.launch();
    PhrasalVerb today = PhrasalsApplication.getCurrentPhrasalVerb(context());
    // The widget must show today's title, definition and usage example, and a tap on its root must
    // start PhrasalVerbs.
    int widget = widgets().createWidget(DailyPhrasalWidget.class, R.layout.daily_phrasal_widget_small);
    View view = widgets().getViewFor(widget);
    assertEquals(today.getVerb(), text(view, R.id.verbTitle));
    assertEquals(today.getDefinition(), text(view, R.id.verbDefinition));
    assertEquals(today.getUsage(), text(view, R.id.verbUsageExample));

    view.findViewById(R.id.dailyPhrasalVerbWidget).performClick();

    Intent opened = shadowOf(context()).getNextStartedActivity();
    assertEquals(PhrasalVerbs.class.getName(), opened.getComponent().getClassName());
  }

  /**
   * Both widgets start with the small layout; after one is marked as on the keyguard and both ids
   * get an update, that one must have the larger title text.
   */
  @Test
  public void widgetLayoutFollowsTheHost() {
    AppRun.launch();
    AppWidgetManager manager = AppWidgetManager.getInstance(context());
    int home = widgets().createWidget(DailyPhrasalWidget.class, R.layout.daily_phrasal_widget_small);
    int lock = widgets().createWidget(DailyPhrasalWidget.class, R.layout.daily_phrasal_widget_small);
    Bundle keyguard = new Bundle();
    keyguard.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY,
        AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
    manager.updateAppWidgetOptions(lock, keyguard);

    context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        .setClass(context(), DailyPhrasalWidget.class)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{home, lock}));
    AppRun.idle();

    float small = ((TextView) widgets().getViewFor(home).findViewById(R.id.verbTitle)).getTextSize();
    float large = ((TextView) widgets().getViewFor(lock).findViewById(R.id.verbTitle)).getTextSize();
    assertTrue(small + " < " + large, small < large);
  }

  @Test
  public void rotationPicksFromTheListChosenInSettings() {
    AppRun.launch();
    // This is the first list created, so its id is 1, the value given to notification_list next;
    // with only 20 and 21 unshown, a pick of 3 or 7 can only have come from the list.
    new PhrasalVerbsDbHelper(context()).createListWithVerbs("Two", new int[]{3, 7});
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context());
    onlyUnshown(20, 21);
    settings.edit().putString("notification_list", "1").commit();
    fireDailyAlarm();
    assertTrue(Arrays.asList(3, 7).contains(nextId()));

    // The dictionary language's index (1) is no list id.
    onlyUnshown(20, 21);
    // With notification_list back at 0 the full list must be used; if language_list_value's 1 were
    // read as a list id, the pick would be 3 or 7 from list 1.
    settings.edit().putInt("language_list_value", 1).putString("notification_list", "0").commit();
    fireDailyAlarm();
    assertTrue(Arrays.asList(20, 21).contains(nextId()));
    // The next verb is only picked here, not yet marked shown; it is marked when it becomes today.
    assertFalse(shown(nextId()));

    // A list without verbs, once every verb has been shown, still gives a verb.
    new PhrasalVerbsDbHelper(context()).createListWithVerbs("None", new int[0]);
    // List None gets id 2. With every verb shown and that list empty, the alarm must still make
    // the old next verb today and find a new next one.
    onlyUnshown(0, 0);
    settings.edit().putString("notification_list", "2").commit();
    int next = nextId();
    fireDailyAlarm();
    assertEquals(next, currentId());
    assertNotNull(PhrasalsApplication.getNextPhrasalVerb(context()).getVerb());
  }

  /**
   * Builds the state through the screens: creates list Weekend from the drawer, adds the full
   * list's first verb to it, chooses it as the rotation list (stored as 1) and then deletes it.
   * notification_list is left pointing at a list that no longer exists, yet the alarm must still
   * rotate and give a next verb.
   */
  @Test
  public void dailyAlarmStillRotatesOnceTheChosenListIsDeleted() throws InterruptedException {
    PhrasalVerbs activity = AppRun.launch();
    AppRun.tapDrawer(activity, "Create list");
    AppRun.answer("Weekend");
    AppRun.frames(AppRun.drawer(activity));
    AppRun.tapDrawer(activity, "Full list");
    AppRun.popup(AppRun.firstCard(activity).findViewById(R.id.overflowMenu), "Add to list");
    // Weekend is the only list, so it is at position 0.
    shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
    AppRun.idle();
    PreferenceActivity settings = AppRun.openSettings(activity);
    AppRun.tapPreference(settings, "notification_list");
    ListView lists = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    shadowOf(lists).performItemClick(AppRun.rows(lists).indexOf("Weekend"));
    AppRun.idle();
    assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context())
        .getString("notification_list", "0"));
    AppRun.tapDrawer(activity, "Weekend");
    shadowOf(activity).clickMenuItem(R.id.action_remove_list);
    // Null types nothing and confirms the removal dialog.
    AppRun.answer(null);
    int next = nextId();

    fireDailyAlarm();

    assertEquals(next, currentId());
    assertNotNull(PhrasalsApplication.getNextPhrasalVerb(context()).getVerb());
  }
}
