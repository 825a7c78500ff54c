/*
 * Keeps the daily verb state: two verb ids, current and next, stored in the "PhrasalVerbsPrefs"
 * preferences, and shows them in widgets and a notification. On first launch, onCreate calls
 * PhoneBootReceiver.scheduleDailyAlarm and seeds both ids with random verbs. updatePhrasalVerbs
 * moves the stored next verb into the current slot and draws a new next verb, from all verbs or
 * from the list chosen in settings. It then marks the new current verb shown, saves both ids, and
 * refreshes widgets and, if enabled, the notification. Static and instance getters read the same
 * keys, so code without the Application object sees the same state.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.VerbList;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.system.PhoneBootReceiver;

public class PhrasalsApplication extends Application {

  public static void updatePhrasalVerbs(final Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    // The list chosen in Settings, stored by its ListPreference as a string id. "0" picks from all
    // verbs; any other value is passed to queryList as a list id.
    long listId = Long.parseLong(sharedPref.getString("notification_list", "0"));

    // The verb shown now is the one saved as next on the previous run: with current A and next B
    // stored, this run saves current B and a freshly drawn next C.
    PhrasalVerb currentPhrasal = PhrasalsApplication.getNextPhrasalVerb(context);
    PhrasalVerb nextPhrasal;
    if (listId == 0L) {
      nextPhrasal = PhrasalVerb.getRandom(context);
    } else {
      PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
      SQLiteDatabase database = dbHelper.getReadableDatabase();
      Cursor cursor = dbHelper.queryList(database, listId);
      // A list deleted after it was chosen has no row; then, as for an empty list, any verb.
      VerbList verbList = cursor.getCount() == 0 ? null : new VerbList(cursor);
      database.close();
      nextPhrasal = verbList == null ? PhrasalVerb.getRandom(context)
        : PhrasalVerb.getRandomFromList(context, verbList);
    }

    // The ids are saved before widgets refresh because updateWidget reads the current verb back
    // from these preferences.
    currentPhrasal.markShown(context);
    savePhrasalVerbs(context, currentPhrasal, nextPhrasal);
    boolean showNotification = sharedPref.getBoolean("daily_notification", true);
    DailyPhrasalWidget.updateAllWidgets(context);
    if (showNotification) {
      showNotification(context, currentPhrasal);
    }
  }

  private static void showNotification(final Context context, final PhrasalVerb currentPhrasal) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
      .setContentTitle(currentPhrasal.getVerb())
      .setContentText(currentPhrasal.getDefinition())
      .setSmallIcon(R.drawable.ic_launcher);
    // From Lollipop on, the notification gets a tint color and a different small icon drawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int color = context.getResources().getColor(R.color.dark_blue);
      builder.setColor(color)
        .setSmallIcon(R.drawable.ic_notification);
    }
    Intent resultIntent = new Intent(context, PhrasalVerbs.class);

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // The parent stack declared in the manifest is added so back from the opened screen follows
    // the app's hierarchy instead of leaving it.
    stackBuilder.addParentStack(PhrasalVerbs.class);
    stackBuilder.addNextIntent(resultIntent);
    PendingIntent resultPendingIntent =
      stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(resultPendingIntent);
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = builder.build();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // Minimum priority keeps the notification low in the shade.
      notification.priority = Notification.PRIORITY_MIN;
    }
    // The fixed id 1 makes each new notification replace the previous one instead of stacking.
    manager.notify(1, notification);
  }

  private static void savePhrasalVerbs(final Context context,
                                       PhrasalVerb currentPhrasal,
                                       PhrasalVerb nextPhrasal) {
    SharedPreferences sharedPref =
      context.getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putInt("currentPhrasalVerb", currentPhrasal.getId());
    editor.putInt("nextPhrasalVerb", nextPhrasal.getId());
    // commit() writes synchronously before it returns, so readers right after, such as
    // updateWidget, see the new ids.
    editor.commit();
  }

  /**
   * Makes the same writes as the static version, through the Application's own context.
   */
  private void savePhrasalVerbs(PhrasalVerb currentPhrasal, PhrasalVerb nextPhrasal) {
    SharedPreferences sharedPref = getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putInt("currentPhrasalVerb", currentPhrasal.getId());
    editor.putInt("nextPhrasalVerb", nextPhrasal.getId());
    editor.commit();
  }

  public static PhrasalVerb getNextPhrasalVerb(final Context context) {
    SharedPreferences sharedPref =
      context.getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    int nextPhrasalVerbId = sharedPref.getInt("nextPhrasalVerb", 0);
    return PhrasalVerb.getById(context, nextPhrasalVerbId);
  }

  public static PhrasalVerb getCurrentPhrasalVerb(final Context context) {
    SharedPreferences sharedPref =
      context.getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    int currentPhrasalVerbId = sharedPref.getInt("currentPhrasalVerb", 0);
    return PhrasalVerb.getById(context, currentPhrasalVerbId);
  }

  public void checkFirstRun() {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // The flag defaults to true, so this branch runs on the first launch only. The flag is cleared
    // before the verbs are seeded.
    boolean firstRun = sharedPref.getBoolean("FIRSTRUN", true);
    if (firstRun) {
      PhoneBootReceiver.scheduleDailyAlarm(this);
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putBoolean("FIRSTRUN", false);
      editor.commit();
      resetPhrasalVerbs();
    }
  }

  public void resetPhrasalVerbs() {
    PhrasalVerb currentPhrasal = PhrasalVerb.getRandom(this);
    PhrasalVerb nextPhrasal = PhrasalVerb.getRandom(this);
    currentPhrasal.markShown(this);
    savePhrasalVerbs(currentPhrasal, nextPhrasal);
    // Unlike updatePhrasalVerbs, this shows the notification without checking the
    // "daily_notification" setting and does not refresh widgets.
    showNotification(this, currentPhrasal);
  }

  public PhrasalVerb getNextPhrasalVerb() {
    SharedPreferences sharedPref =
      getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    int nextPhrasalVerbId = sharedPref.getInt("nextPhrasalVerb", 0);
    return PhrasalVerb.getById(this, nextPhrasalVerbId);
  }

  public PhrasalVerb getCurrentPhrasalVerb() {
    SharedPreferences sharedPref =
      getSharedPreferences("PhrasalVerbsPrefs", Context.MODE_PRIVATE);
    int currentPhrasalVerbId = sharedPref.getInt("currentPhrasalVerb", 0);
    return PhrasalVerb.getById(this, currentPhrasalVerbId);
  }

  public void showCurrentNotification() {
    // Reposts the stored current verb only; the stored ids are not changed.
    PhrasalVerb currentPhrasal = getCurrentPhrasalVerb();
    showNotification(this, currentPhrasal);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Every process start runs the first-run check, which does nothing after the first launch.
    checkFirstRun();
  }

}
