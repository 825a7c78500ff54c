package io.teltevio.dailyphrasalverb.app;

import android.content.DialogInterface;
import android.widget.EditText;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

class RenameClickListener implements DialogInterface.OnClickListener {
    final PhrasalVerbs activity;
    final VerbList v;
    final EditText input;

    RenameClickListener(PhrasalVerbs activity, VerbList v, EditText input) {
        this.activity = activity;
        this.v = v;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button closes the dialog without saving.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String listName = input.getText().toString();
                v.setName(listName);
                // The list is saved before the drawer reloads, so the reload sees the new name. An
                // empty name is stored as typed.
                v.save(activity.getBaseContext());
                activity.navigationDrawerFragment.refreshAdapter();
                activity.onPhrasalVerbSelected(v);
                break;
        }

    }
}
