/*
 * Drives the app under Robolectric the way a user would. launch and start resolve activities
 * through the package manager and bring them up, while idle and frames advance the main looper so
 * posted work, animations and scrolls finish before a check. The readers inflate each adapter
 * position afresh to get row texts and card titles. The tap helpers find a row, popup item or
 * preference by its text or key, click it, then idle. Every helper fails with an assertion on a
 * missing row, item, preference or adapter rather than returning nothing.
 */
package io.teltevio.dailyphrasalverb.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app as a user does: from its launcher, one tap and one frame at a time. */
final class AppRun {

  private AppRun() {
  }

  static Application context() {
    return RuntimeEnvironment.getApplication();
  }

  /** Starts the activity that the manifest names for the launcher. */
  static PhrasalVerbs launch() {
    // The launch intent comes from the manifest's launcher entry, so if the launcher activity
    // changes, the cast to PhrasalVerbs fails here.
    Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    return (PhrasalVerbs) start(launch);
  }

  /** Starts the activity that an intent resolves to, as the system would. */
  static Activity start(Intent intent) {
    // Flag 0 takes the best match, and its class name is loaded by reflection so Robolectric
    // builds that exact activity with the given intent.
    String name = context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    try {
      // setup() carries the activity through create, start and resume; the idle after it runs
      // whatever those steps posted to the main looper.
      Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
          intent).setup().get();
      idle();
      return activity;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets animations and scrolls in a view run to their end, as drawn frames would. */
  static void frames(View view) {
    // Six steps of 400 ms give 2.4 s of clock time; computeScroll after each step moves a running
    // scroller, such as a drawer's or pager's, to where that time puts it.
    for (int i = 0; i < 6; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
      view.computeScroll();
    }
    idle();
  }

  /** Waits for a list's adapter, which a background loader sets. */
  static ListAdapter loaded(ListView list) throws InterruptedException {
    // Up to 500 rounds of 10 ms of real sleep, about 5 s, since the loader works off the main
    // thread; each round idles so its result can be delivered.
    for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
      Thread.sleep(10);
      idle();
    }
    assertTrue("list not loaded", list.getAdapter() != null);
    return list.getAdapter();
  }

  static DrawerLayout drawer(PhrasalVerbs activity) {
    return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
  }

  static ListView drawerList(PhrasalVerbs activity) {
    return (ListView) activity.findViewById(R.id.navigation_drawer);
  }

  /** Taps the drawer row with this text and lets the drawer close. */
  static void tapDrawer(PhrasalVerbs activity, String row) {
    ListView list = drawerList(activity);
    // indexOf gives -1 when no row matches, and the assertion then reports the rows that were
    // found.
    int position = rows(list).indexOf(row);
    assertTrue(row + " not in " + rows(list), position >= 0);
    shadowOf(list).performItemClick(position);
    frames(drawer(activity));
  }

  /** The texts that a list's rows show. */
  static List<String> rows(ListView list) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // A null convertView makes the adapter inflate a fresh row, so the texts do not depend on
      // which rows are on screen.
      rows.add(text(list.getAdapter().getView(i, null, list), android.R.id.text1));
    }
    return rows;
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The titles of the verb cards that a list shows. */
  static List<String> cards(ListView list) {
    List<String> titles = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      titles.add(text(adapter.getView(i, null, list), R.id.verbTitle));
    }
    return titles;
  }

  /** The first verb card of the list that an activity shows, once it is loaded. */
  static View firstCard(Activity activity) throws InterruptedException {
    ListView list = (ListView) activity.findViewById(R.id.phrasalVerbsListView);
    return loaded(list).getView(0, null, list);
  }

  /** Taps a verb's overflow button, then the popup's item with this title. */
  static void popup(View overflowButton, String item) {
    overflowButton.performClick();
    idle();
    PopupWindow window = shadowOf(context()).getLatestPopupWindow();
    ListView items = findList(window.getContentView());
    int position = -1;
    // The loop does not stop at a match, so with duplicate titles the last one is tapped.
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (item.equals(items.getAdapter().getItem(i).toString())) {
        position = i;
      }
    }
    assertTrue(item + " not in popup", position >= 0);
    shadowOf(items).performItemClick(position);
    idle();
  }

  /** Types this text, unless null, into the latest dialog and confirms it. */
  static void answer(String text) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    if (text != null) {
      ((EditText) shadowOf(dialog).getView()).setText(text);
    }
    // The positive button is pressed even when nothing was typed, which accepts a confirmation
    // dialog as it stands.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** Opens Settings from an activity's menu. */
  static PreferenceActivity openSettings(Activity from) {
    shadowOf(from).clickMenuItem(R.id.action_settings);
    // The menu item only records the intent for Settings; start then brings that activity up as
    // the system would.
    return (PreferenceActivity) start(shadowOf(from).getNextStartedActivity());
  }

  static void tapPreference(PreferenceActivity settings, String key) {
    ListView list = settings.getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Rows are matched by identity with the Preference object, since the adapter's items are the
      // preferences themselves.
      if (settings.findPreference(key) == list.getAdapter().getItem(i)) {
        shadowOf(list).performItemClick(i);
        idle();
        return;
      }
    }
    throw new AssertionError(key + " not on screen");
  }

  private static ListView findList(View view) {
    // Depth-first search from the popup's root: the first ListView met is returned, or null when
    // none is found.
    if (view instanceof ListView) {
      return (ListView) view;
    }
    ViewGroup group = (ViewGroup) view;
    for (int i = 0; i < group.getChildCount(); i++) {
      if (group.getChildAt(i) instanceof ViewGroup) {
        ListView found = findList(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
