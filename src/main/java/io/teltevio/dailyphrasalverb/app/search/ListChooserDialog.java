/*
 * Dialog that offers the lists a verb can be added to, as returned by queryListsExcludingVerb for
 * the verb's id. newInstance stores the verb as the arguments bundle, and isListEmpty and
 * onCreateDialog rebuild it from there. onCreateDialog keeps its cursor and database in fields,
 * open while the dialog shows, because the adapter and ListChooserClickListener read that cursor.
 * onDestroy closes both.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.SimpleCursorAdapter;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;

public class ListChooserDialog extends DialogFragment {

    Cursor cursor;
    SQLiteDatabase database;

    public static ListChooserDialog newInstance(PhrasalVerb verb) {
        ListChooserDialog frag = new ListChooserDialog();
        frag.setArguments(verb.toBundle());
        return frag;
    }

    /**
     * Returns true if there are no lists available to choose from
     */
    public boolean isListEmpty(Context context) {
        // Call this before the dialog is shown: onCreateDialog opens the cursor that the click
        // listener reads, so the one opened here is closed with its database.
        Bundle args = getArguments();
        PhrasalVerb verb = new PhrasalVerb(args);
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        database = dbHelper.getReadableDatabase();
        cursor = dbHelper.queryListsExcludingVerb(database, verb.getId());
        // Only the row count is needed here, so the cursor and database are closed right away.
        boolean isEmpty = cursor.getCount() == 0;
        cursor.close();
        database.close();
        return isEmpty;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        PhrasalVerb verb = new PhrasalVerb(args);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        cursor = dbHelper.queryListsExcludingVerb(database, verb.getId());
        builder.setTitle(getString(R.string.choose_list));
        // Each row's name column fills the single text view of a simple list item; a tap goes to
        // ListChooserClickListener with the same helper and verb.
        builder.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}), new ListChooserClickListener(this, dbHelper, verb));
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cursor.close();
        database.close();
    }


}
