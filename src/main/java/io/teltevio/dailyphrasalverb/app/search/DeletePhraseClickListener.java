/*
 * Confirms a deletion from a dialog. On the positive button it hands the owning fragment's current
 * list to that fragment's callbacks for deletion. Other buttons are ignored.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.content.DialogInterface;

class DeletePhraseClickListener implements DialogInterface.OnClickListener
{
    final VerbListFragment owner;

    DeletePhraseClickListener(VerbListFragment verbListFragment)
    {
        owner = verbListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                owner.callbacks.deletePhrase(owner.list);
                break;
            default:
                break;
        }
    }
}
