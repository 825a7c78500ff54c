/*
 * Checks personal lists end to end: opening them from the drawer, creating, renaming, sharing and
 * deleting them, adding and removing verbs through each card's popup, searching the full list,
 * importing a shared link, and upgrading a version-one database. Lists are seeded straight into
 * the database through createListWithVerbs, so their ids follow creation order from 1. Results are
 * read both from the screen, through AppRun's row and card readers, and from the Lists and
 * Contains tables through count. Screen turns are played with ActivityController.recreate.
 */
package io.teltevio.dailyphrasalverb.app;

import static io.teltevio.dailyphrasalverb.app.AppRun.answer;
import static io.teltevio.dailyphrasalverb.app.AppRun.cards;
import static io.teltevio.dailyphrasalverb.app.AppRun.context;
import static io.teltevio.dailyphrasalverb.app.AppRun.drawer;
import static io.teltevio.dailyphrasalverb.app.AppRun.drawerList;
import static io.teltevio.dailyphrasalverb.app.AppRun.loaded;
import static io.teltevio.dailyphrasalverb.app.AppRun.rows;
import static io.teltevio.dailyphrasalverb.app.AppRun.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.search.VerbListAdapter;

/** Personal lists and the full list, from the drawer and from a shared link. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

  private static ListView verbList(Activity activity) {
    return (ListView) activity.findViewById(R.id.phrasalVerbsListView);
  }

  /**
   * The action bar title names the screen shown, so the tests use it to tell which screen the
   * drawer opened.
   */
  private static String title(PhrasalVerbs activity) {
    return activity.getSupportActionBar().getTitle().toString();
  }

  /**
   * Lists get ids in the order they are made, starting at 1, and the SQL checks below rely on
   * this.
   */
  private static void makeList(String name, int... verbIds) {
    new PhrasalVerbsDbHelper(context()).createListWithVerbs(name, verbIds);
  }

  /** Opens a personal list from the drawer, as a user does. */
  private static ListView openList(PhrasalVerbs activity, String name) throws InterruptedException {
    tapDrawer(activity, name);
    ListView list = verbList(activity);
    loaded(list);
    return list;
  }

  /** Makes a list of these verbs, starts the app and opens the list. */
  private static PhrasalVerbs onList(String name, int... verbIds) throws InterruptedException {
    makeList(name, verbIds);
    PhrasalVerbs activity = AppRun.launch();
    openList(activity, name);
    return activity;
  }

  /**
   * Reads each verb by id in the given order, giving the titles the cards are expected to show in
   * that order.
   */
  private static List<String> verbsOf(int... ids) {
    String[] verbs = new String[ids.length];
    for (int i = 0; i < ids.length; i++) {
      verbs[i] = PhrasalVerb.getById(context(), ids[i]).getVerb();
    }
    return Arrays.asList(verbs);
  }

  /**
   * Runs a query that yields a single number, such as SELECT COUNT(*), and returns the first
   * column of its first row.
   */
  private static int count(String sql, String... args) {
    SQLiteDatabase db = new PhrasalVerbsDbHelper(context()).getReadableDatabase();
    Cursor cursor = db.rawQuery(sql, args);
    cursor.moveToFirst();
    int count = cursor.getInt(0);
    db.close();
    return count;
  }

  /**
   * The drawer opens by itself on the first launch; once the user has used it, a later launch in
   * the same run starts with it closed.
   */
  @Test
  public void drawerOpensByItselfUntilLearnedAndSwitchesScreens() {
    makeList("Travel", 1, 2);
    PhrasalVerbs activity = AppRun.launch();
    View drawerView = drawerList(activity);
    assertTrue(drawer(activity).isDrawerOpen(drawerView));

    tapDrawer(activity, "Full list");
    assertFalse(drawer(activity).isDrawerOpen(drawerView));
    assertEquals("Full list", title(activity));
    tapDrawer(activity, "Daily phrasal verb");
    assertEquals("Daily phrasal verb", title(activity));
    tapDrawer(activity, "Travel");
    assertEquals("Travel", title(activity));

    // The home button toggles the drawer: the first tap opens it and the second closes it.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    AppRun.frames(drawer(activity));
    assertTrue(drawer(activity).isDrawerOpen(drawerView));
    shadowOf(activity).clickMenuItem(android.R.id.home);
    AppRun.frames(drawer(activity));
    assertFalse(drawer(activity).isDrawerOpen(drawerView));

    PhrasalVerbs again = AppRun.launch();
    assertFalse(drawer(again).isDrawerOpen(drawerList(again)));
  }

  @Test
  public void fullListSearchesAndShowsAllAgain() throws Exception {
    PhrasalVerbs activity = AppRun.launch();
    tapDrawer(activity, "Full list");
    ListView list = verbList(activity);
    loaded(list);
    int all = count("SELECT COUNT(*) FROM PhrasalVerbs");
    assertEquals(all, cards(list).size());
    MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);

    // VerbListAdapter's private cursor field is read by reflection to keep hold of the full-list
    // cursor, which the filtered query must close when it swaps in its own.
    Field cursor = VerbListAdapter.class.getDeclaredField("cursor");
    cursor.setAccessible(true);
    Cursor unfiltered = (Cursor) cursor.get(list.getAdapter());

    MenuItemCompat.expandActionView(search);
    // The filtered cards must match the count of verbs containing up, and each title must contain
    // it.
    searchView.setQuery("up", false);
    AppRun.idle();
    assertTrue(unfiltered.isClosed());
    List<String> found = cards(list);
    assertEquals(count("SELECT COUNT(*) FROM PhrasalVerbs WHERE verb LIKE '%up%'"), found.size());
    for (String verb : found) {
      assertTrue(verb, verb.contains("up"));
    }

    // There are three ways back to the full list: collapsing the search item, clearing the query,
    // and iconifying the search view; each must restore every row.
    MenuItemCompat.collapseActionView(search);
    AppRun.idle();
    assertEquals(all, cards(list).size());
    searchView.setQuery("up", false);
    searchView.setQuery("", false);
    searchView.setIconified(true);
    AppRun.idle();
    assertEquals(all, cards(list).size());
  }

  @Test
  public void fullListAfterAnUpdateFromVersionOneHasEachVerbOnce() throws InterruptedException {
    AppRun.launch();
    int today = PhrasalsApplication.getCurrentPhrasalVerb(context()).getId();
    // Drops Lists and Contains and sets the version to 1, so the next open runs the upgrade from
    // version one.
    SQLiteDatabase db = new PhrasalVerbsDbHelper(context()).getWritableDatabase();
    db.execSQL("DROP TABLE Lists");
    db.execSQL("DROP TABLE Contains");
    db.setVersion(1);
    db.close();

    PhrasalVerbs activity = AppRun.launch();
    tapDrawer(activity, "Full list");

    // After the upgrade the full list must have 40 rows, each verb once, with today's verb still
    // marked shown and no lists.
    assertEquals(40, loaded(verbList(activity)).getCount());
    assertEquals(1, count("SELECT COUNT(*) FROM PhrasalVerbs WHERE _id=? AND shown=1", "" + today));
    assertEquals(0, count("SELECT COUNT(*) FROM Lists"));
  }

  @Test
  public void addToListOffersListsWithoutTheVerb() throws InterruptedException {
    // Travel (id 1) holds verb 2 and Work (id 2) holds verb 1, so for verb 1 only Travel is
    // offered.
    makeList("Travel", 2);
    makeList("Work", 1);
    PhrasalVerbs activity = AppRun.launch();
    tapDrawer(activity, "Full list");
    View firstCard = AppRun.firstCard(activity);
    String verb = AppRun.text(firstCard, R.id.verbTitle);
    assertEquals(PhrasalVerb.getById(context(), 1).getVerb(), verb);

    AppRun.popup(firstCard.findViewById(R.id.overflowMenu), "Add to list");
    AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView offered = chooser.getListView();
    assertEquals(Arrays.asList("Travel"), rows(offered));
    shadowOf(offered).performItemClick(0);
    AppRun.idle();

    assertEquals("\"" + verb + "\" added to Travel", ShadowToast.getTextOfLatestToast());
    assertEquals(1, count("SELECT COUNT(*) FROM Contains WHERE list_id=1 AND verb_id=1"));
    // Every list now holds verb 1, so the popup gives a toast instead of a dialog.
    AppRun.popup(firstCard.findViewById(R.id.overflowMenu), "Add to list");
    assertEquals("There is no list to add this verb to", ShadowToast.getTextOfLatestToast());

    // Daily is made after launch and is empty; it must still be offered from the pager's page 0,
    // which holds today's verb.
    makeList("Daily");
    tapDrawer(activity, "Daily phrasal verb");
    View today = ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0);
    AppRun.popup(today.findViewById(R.id.overflowMenu), "Add to list");
    ListView daily = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    shadowOf(daily).performItemClick(rows(daily).indexOf("Daily"));
    String todays = PhrasalsApplication.getCurrentPhrasalVerb(context()).getVerb();
    assertEquals("\"" + todays + "\" added to Daily", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void createdListIsNamedShownInTheDrawerAndOpened() throws InterruptedException {
    PhrasalVerbs activity = AppRun.launch();
    tapDrawer(activity, "Create list");
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The name field is prefilled with New list, and answer replaces that text.
    assertEquals("New list", ((EditText) shadowOf(dialog).getView()).getText().toString());

    answer("Travel");
    AppRun.frames(drawer(activity));

    assertEquals(1, count("SELECT COUNT(*) FROM Lists WHERE name=?", "Travel"));
    assertTrue(rows(drawerList(activity)).contains("Travel"));
    assertEquals("Travel", title(activity));
    assertEquals(0, loaded(verbList(activity)).getCount());
  }

  /**
   * After a screen turn the list must reload with verbs 1, 2 and 3, and removing the middle one
   * must leave 1 and 3 on the rebuilt screen.
   */
  @Test
  public void removingAVerbKeepsTheOthersOnScreenAfterTheScreenTurns() throws InterruptedException {
    makeList("Travel", 1, 2, 3);
    // Built through a controller rather than launch so that the activity can be recreated later.
    ActivityController<PhrasalVerbs> phone = Robolectric.buildActivity(PhrasalVerbs.class).setup();
    openList(phone.get(), "Travel");
    phone.recreate();
    AppRun.idle();
    ListView list = verbList(phone.get());
    loaded(list);
    assertEquals(verbsOf(1, 2, 3), cards(list));
    View second = list.getAdapter().getView(1, null, list);

    AppRun.popup(second.findViewById(R.id.overflowMenu), "Remove from list");

    assertEquals(verbsOf(1, 3), cards(list));
    assertEquals("\"" + verbsOf(2).get(0) + "\" removed from Travel", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void renamedListKeepsItsVerbsUnderTheNewName() throws InterruptedException {
    // The rename must change only the Lists row: Contains still has two rows under id 1.
    PhrasalVerbs activity = onList("Travel", 1, 2);

    shadowOf(activity).clickMenuItem(R.id.action_change_name);
    answer("Trips");

    assertEquals(1, count("SELECT COUNT(*) FROM Lists WHERE name=?", "Trips"));
    assertEquals(2, count("SELECT COUNT(*) FROM Contains WHERE list_id=1"));
    assertEquals("Trips", title(activity));
    assertTrue(rows(drawerList(activity)).contains("Trips"));
    assertFalse(rows(drawerList(activity)).contains("Travel"));
    // Opening and closing the drawer rebuilds the menu, which must keep the new name.
    drawer(activity).openDrawer(drawerList(activity));
    AppRun.frames(drawer(activity));
    drawer(activity).closeDrawers();
    AppRun.frames(drawer(activity));
    assertEquals("Trips", title(activity));
  }

  @Test
  public void sharedListIsALinkWithItsVerbIds() throws InterruptedException {
    PhrasalVerbs activity = onList("Travel", 4, 9);

    // Sharing goes through a chooser wrapping an ACTION_SEND intent whose text is a fixed prefix
    // followed by a link.
    shadowOf(activity).clickMenuItem(R.id.action_share);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    String prefix = "Check out my list of phrasal verbs: ";
    assertTrue(text, text.startsWith(prefix));
    Uri link = Uri.parse(text.substring(prefix.length()));
    // The link's path names the list, and its verbs query holds the ids as the bracketed list
    // [4,9].
    assertEquals("http://share.example/lists/Travel/", link.buildUpon().clearQuery().toString());
    assertEquals("[4,9]", link.getQueryParameter("verbs"));
  }

  @Test
  public void deletedListIsGoneWithItsVerbsAndTheDailyScreenReturns() throws InterruptedException {
    // Work is made first, so it is id 1 and Travel id 2; deleting Travel must remove only list 2's
    // Contains rows.
    makeList("Work", 3);
    PhrasalVerbs activity = onList("Travel", 1, 2);

    shadowOf(activity).clickMenuItem(R.id.action_remove_list);
    answer(null);
    AppRun.frames(drawer(activity));

    assertEquals(0, count("SELECT COUNT(*) FROM Lists WHERE name=?", "Travel"));
    assertEquals(0, count("SELECT COUNT(*) FROM Contains WHERE list_id=2"));
    assertEquals(1, count("SELECT COUNT(*) FROM Contains WHERE list_id=1"));
    assertFalse(rows(drawerList(activity)).contains("Travel"));
    assertTrue(rows(drawerList(activity)).contains("Work"));
    assertEquals("Daily phrasal verb", title(activity));
    assertTrue(activity.findViewById(R.id.pager) != null);
  }

  /**
   * The link's verbs query decodes to [5,6,7]. After the turn the container must hold a single
   * child, so the page is not added twice, and the cards must list verbs 5, 6 and 7.
   */
  @Test
  public void importedLinkIsShownThenSavedAsAList() throws InterruptedException {
    Intent view = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://share.example/lists/Travel/?verbs=%5B5%2C6%2C7%5D"));
    ActivityController<ImportListActivity> turned =
        Robolectric.buildActivity(ImportListActivity.class, view).setup();
    turned.recreate();
    AppRun.idle();
    Activity importer = turned.get();
    assertEquals("Importing: Travel", importer.getTitle().toString());
    assertEquals(1, ((ViewGroup) importer.findViewById(R.id.container)).getChildCount());
    loaded(verbList(importer));
    assertEquals(verbsOf(5, 6, 7), cards(verbList(importer)));

    // Saving must show a toast, finish the importer and start the main activity, where the new
    // list Travel holds the same verbs.
    shadowOf(importer).clickMenuItem(R.id.action_save);

    assertEquals("List imported", ShadowToast.getTextOfLatestToast());
    assertTrue(importer.isFinishing());
    Intent main = shadowOf(importer).getNextStartedActivity();
    PhrasalVerbs activity = (PhrasalVerbs) AppRun.start(main);
    assertEquals(verbsOf(5, 6, 7), cards(openList(activity, "Travel")));
  }

  /**
   * Three bad links: a verbs value that is not a list of ids, a link with no verbs query, and an
   * intent with no data. Each must finish the importer, and the first two must show a toast and
   * save no list.
   */
  @Test
  public void importWithoutValidVerbsCloses() {
    Activity bad = AppRun.start(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://share.example/lists/Travel/?verbs=five")));
    assertTrue(bad.isFinishing());
    assertEquals(context().getString(android.R.string.unknownName), ShadowToast.getTextOfLatestToast());
    assertEquals(0, count("SELECT COUNT(*) FROM Lists"));
    // Clears the first case's toast so that the next check can only pass on a new toast.
    ShadowToast.reset();
    Activity noVerbs = AppRun.start(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://share.example/lists/Travel/")));
    assertTrue(noVerbs.isFinishing());
    assertEquals(context().getString(android.R.string.unknownName), ShadowToast.getTextOfLatestToast());

    Intent noLink = new Intent(Intent.ACTION_VIEW).setClass(context(), ImportListActivity.class);
    assertTrue(AppRun.start(noLink).isFinishing());
  }
}
