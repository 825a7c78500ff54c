/*
 * Shows a list of verbs read from the URI the activity was started with and, when the user picks
 * save, imports it and hands over to the main PhrasalVerbs screen. The ImportedListFragment holds
 * the list. The activity only creates that fragment, forwards the save action to it and opens the
 * dictionary screen on request.
 */
package io.teltevio.dailyphrasalverb.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.search.ImportedListFragment;
import io.teltevio.dailyphrasalverb.app.search.ImportedVerbActions;

public class ImportListActivity extends ActionBarActivity implements ImportedVerbActions {

  private ImportedListFragment listFragment;

  private void saveImportedList() {
    // The fragment performs the import, and the toast and the switch to PhrasalVerbs follow it.
    // finish() then drops this screen from the back stack.
    listFragment.importList();
    Toast.makeText(this, R.string.list_imported, Toast.LENGTH_LONG).show();

    Intent intent = new Intent(this, PhrasalVerbs.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);

    finish();
  }

  @Override
  public void onDictionaryRequested(PhrasalVerb phrasalVerb) {
    Intent intent = new Intent(this, OnlineDictionaryActivity.class);
    // The "PHRASAL_VERB" key must match the one OnlineDictionaryActivity reads in onCreate.
    intent.putExtra("PHRASAL_VERB", phrasalVerb.toBundle());
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_import_list);

    Intent intent = getIntent();
    Uri data = intent.getData();
    // Without a URI there is nothing to import, so the activity closes before any fragment is
    // created.
    if (data == null) {
      finish();
      return;
    }

    FragmentManager fm = getSupportFragmentManager();
    // After a re-creation the restored fragment is kept, not joined by a second one.
    listFragment = (ImportedListFragment) fm.findFragmentById(R.id.container);
    if (listFragment == null) {
      listFragment = ImportedListFragment.newInstance(data.toString());
      fm.beginTransaction().add(R.id.container, listFragment).commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.import_list, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here.
    int id = item.getItemId();

    if (id == R.id.action_save) {
      saveImportedList();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
