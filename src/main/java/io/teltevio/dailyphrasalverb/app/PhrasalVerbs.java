/*
 * Main screen: a navigation drawer plus a container that holds either the daily verb pager or a
 * verb list. The drawer fragment reports selections through onVerbListSelected and
 * onActionSelected. Each of these swaps the fragment in R.id.container and sets the title field,
 * which updateActionBarTitle then copies to the action bar. Callbacks from the list and verb
 * fragments open the dictionary, the list chooser or the rename dialog. After a list changes, the
 * drawer adapter is refreshed so its entries match the stored lists.
 */
package io.teltevio.dailyphrasalverb.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import io.teltevio.dailyphrasalverb.app.fragments.PhrasalVerbPagerFragment;
import io.teltevio.dailyphrasalverb.app.fragments.VerbActionCallbacks;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.VerbList;
import io.teltevio.dailyphrasalverb.app.search.ListChooserDialog;
import io.teltevio.dailyphrasalverb.app.search.VerbListActions;
import io.teltevio.dailyphrasalverb.app.search.VerbListFragment;
import io.teltevio.dailyphrasalverb.app.search.PhraseActionListener;

public class PhrasalVerbs extends ActionBarActivity
  implements VerbActionCallbacks,
  VerbListActions, PhraseActionListener,
  NavigationDrawerCallbacks {

  /**
   * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
   */
  NavigationDrawerFragment navigationDrawerFragment;
  /**
   * Used to store the last screen title. For use in {@link #updateActionBarTitle()}
   */
  private CharSequence title;

  /**
   * replace drops whatever fragment was in the container, so only one main fragment is shown at a
   * time. The title is only stored here; the caller shows it.
   */
  private void showDailyPhraseFragment() {
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.container, PhrasalVerbPagerFragment.newInstance())
      .commit();
    setSectionTitle(1);
  }

  private void showPhrasalVerbRemoved(final PhrasalVerb phrasalVerb, final VerbList verbList) {
    Toast.makeText(this, String.format(getString(R.string.phrasal_verb_removed),
      phrasalVerb.getVerb(), verbList.getName()), Toast.LENGTH_SHORT).show();
  }

  private void showCreateListDialog() {
    // A new list starts as the default list and goes straight into the rename dialog, so the user
    // names it at once.
    VerbList list = VerbList.createDefaultList(this);
    showRenameDialog(list);
  }

  private void showRenameDialog(VerbList verbList) {
    EditText editText = new EditText(this);
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
    editText.setText(verbList.getName());
    editText.requestFocus();

    RenameClickListener listener = new RenameClickListener(this, verbList, editText);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(editText);
    // The dialog is not cancelable, so back or outside taps do not close it; only OK, its sole
    // button, does.
    builder.setCancelable(false);
    builder.setMessage(getString(R.string.change_list_name))
      .setPositiveButton(android.R.string.ok, listener)
      .show();
  }

  public void updateActionBarTitle() {
    ActionBar actionBar = getSupportActionBar();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle(title);
  }

  @Override
  public void onActionSelected(int actionId) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Ids not listed here change nothing but the title refresh below.
    switch (actionId) {
      case R.id.navigation_drawer_action_daily_phrasasl:
        showDailyPhraseFragment();
        break;
      case R.id.navigation_drawer_action_full_list:
        VerbListFragment listFragment = VerbListFragment.newInstance();
        fragmentManager.beginTransaction()
          .replace(R.id.container, listFragment)
          .commit();
        setSectionTitle(2);
        break;
      // Creating a list leaves both the title and the container as they were.
      case R.id.navigation_drawer_action_create_list:
        showCreateListDialog();
        break;
    }
    // Runs for every action id, so the title set by setSectionTitle above appears at once.
    updateActionBarTitle();
  }

  public void showListChooser(final PhrasalVerb phrasalVerb) {
    ListChooserDialog listChooserDialog = ListChooserDialog.newInstance(phrasalVerb);
    // With no lists there is nothing to choose, so a toast is shown instead of the dialog.
    if (listChooserDialog.isListEmpty(this)) {
      Toast.makeText(this, String.format(getString(R.string.no_list_available)), Toast.LENGTH_SHORT).show();
    } else {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      // Any dialog already shown under the "dialog" tag is removed in the same transaction. Adding
      // to the back stack lets the back key undo the dialog as one step.
      Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
      if (prev != null) {
        ft.remove(prev);
      }
      ft.addToBackStack(null);
      listChooserDialog.show(ft, "dialog");
    }
  }

  @Override
  public void onRemoveFromList(final PhrasalVerb phrasalVerb, final VerbList verbList) {
    showPhrasalVerbRemoved(phrasalVerb, verbList);
  }

  @Override
  public void onVerbListSelected(final VerbList verbList) {
    VerbListFragment listFragment = VerbListFragment.newInstance(verbList);
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.container, listFragment)
      .commit();
    // The list's own name becomes the title, in place of a section title.
    title = verbList.getName();
    updateActionBarTitle();
  }

  public void setSectionTitle(int number) {
    // Numbers other than 1 or 2 leave the title unchanged.
    switch (number) {
      case 1:
        title = getString(R.string.title_section1);
        break;
      case 2:
        title = getString(R.string.title_section2);
        break;
    }
  }

  @Override
  public void onAddToList(PhrasalVerb phrasalVerb) {
    showListChooser(phrasalVerb);
  }

  @Override
  public void deletePhrase(VerbList phraseList) {
    // The drawer is refreshed after deleting so it lists current data. It then returns to the
    // default entry, since the list on screen is gone.
    phraseList.delete(this);
    navigationDrawerFragment.refreshAdapter();
    navigationDrawerFragment.selectDefault();
  }

  @Override
  public void onOpenDictionary(PhrasalVerb phrasalVerb) {
    Intent intent = new Intent(this, OnlineDictionaryActivity.class);
    intent.putExtra("PHRASAL_VERB", phrasalVerb.toBundle());
    startActivity(intent);
  }

  @Override
  public void updatePhrase(VerbList phraseList) {
    // After an update, the title follows the list's current name and the drawer redraws its
    // entries.
    title = phraseList.getName();
    updateActionBarTitle();
    navigationDrawerFragment.refreshAdapter();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phrasal_verbs);

    // The drawer fragment is looked up by its layout id right after setContentView. The starting
    // title is the activity's own title.
    navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    title = getTitle();

    navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean result;
    // While the drawer is open, the drawer fragment supplies the global menu and the app title, so
    // only the default handling runs here. When it is closed, the section title is restored.
    if (navigationDrawerFragment == null || navigationDrawerFragment.isDrawerOpen()) {
      result = super.onCreateOptionsMenu(menu);
    } else {
      updateActionBarTitle();
      result = true;
    }
    return result;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result;
    int id = item.getItemId();
    if (id == R.id.action_settings) {
      Intent intent = new Intent(this, SettingsActivity.class);
      startActivity(intent);
      result = true;
    } else if (id == R.id.action_notification) {
      // Reposts the current verb's notification without moving on to a new verb.
      PhrasalsApplication phrasalsApplication = (PhrasalsApplication) getApplication();
      phrasalsApplication.showCurrentNotification();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
