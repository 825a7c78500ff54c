/*
 * Adds a verb to the list the user picks in ListChooserDialog and confirms it with a toast. The
 * picked index moves the dialog's open cursor, and its current row is read as a VerbList.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.content.DialogInterface;
import android.widget.Toast;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

class ListChooserClickListener implements DialogInterface.OnClickListener {
    final ListChooserDialog fragment;
    final PhrasalVerbsDbHelper dbHelper;
    final PhrasalVerb verb;

    ListChooserClickListener(ListChooserDialog fragment, PhrasalVerbsDbHelper dbHelper, PhrasalVerb verb) {
        this.fragment = fragment;
        this.dbHelper = dbHelper;
        this.verb = verb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped position in the dialog's list; it matches the cursor row because the
        // dialog's SimpleCursorAdapter shows one item per row.
        fragment.cursor.moveToPosition(which);
        VerbList list = new VerbList(fragment.cursor);
        dbHelper.addVerbToList(verb.getId(), list.getId());
        // The format string receives the verb text first and the list name second.
        String msg = String.format(fragment.getString(R.string.phrasal_verb_added),
                verb.getVerb(), list.getName());
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
