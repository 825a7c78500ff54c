/*
 * Launches the app from its launcher entry and checks the three things launch sets up: the pager
 * shows today's verb title and definition, a daily alarm is scheduled, and notification 1 carries
 * today's verb.
 */
package io.teltevio.dailyphrasalverb.app;

import static io.teltevio.dailyphrasalverb.app.AppRun.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

/** Starts the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void launcherOpensTodaysVerb() {
    PhrasalVerbs activity = AppRun.launch();

    PhrasalVerb today = PhrasalsApplication.getCurrentPhrasalVerb(context());
    View page = activity.findViewById(R.id.pager);
    // findViewById searches the whole pager tree and returns the first verbTitle it meets, which
    // is on page 0.
    assertEquals(today.getVerb(), AppRun.text(page, R.id.verbTitle));
    assertEquals(today.getDefinition(), AppRun.text(page, R.id.verbDefinition));
    AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    NotificationManager notifications =
        (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(today.getVerb(),
        shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle().toString());
  }
}
