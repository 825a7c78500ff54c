/*
 * Handles a dialog's button press. Only the positive button acts: it passes the EditText's current
 * text to the owning fragment's renameList. Any other button does nothing.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.content.DialogInterface;
import android.widget.EditText;

class AddPhraseClickListener implements DialogInterface.OnClickListener
{
    final EditText input;
    final VerbListFragment owner;

    AddPhraseClickListener(VerbListFragment verbListFragment, EditText input)
    {
        owner = verbListFragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // The text is read when the button is clicked, so it holds whatever was typed
                // last.
                owner.renameList(input.getText().toString());
                break;
            default:
                break;
        }
    }
}
