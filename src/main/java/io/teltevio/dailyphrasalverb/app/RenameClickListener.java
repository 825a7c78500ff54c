/*
 * Dialog button handler that acts on the positive button only: it copies the edit text into the
 * list's name, saves the list, refreshes the drawer so the new name appears, then reselects the
 * list in the activity. Any other button falls through the switch and does nothing.
 */
package io.teltevio.dailyphrasalverb.app;

import android.content.DialogInterface;
import android.widget.EditText;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

class RenameClickListener implements DialogInterface.OnClickListener {
    final PhrasalVerbs activity;
    final VerbList verbList;
    final EditText input;

    RenameClickListener(PhrasalVerbs activity, VerbList verbList, EditText input) {
        this.activity = activity;
        this.verbList = verbList;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String listName = input.getText().toString();
                verbList.setName(listName);
                verbList.save(activity.getBaseContext());
                activity.navigationDrawerFragment.refreshAdapter();
                activity.onVerbListSelected(verbList);
                break;
        }

    }
}
