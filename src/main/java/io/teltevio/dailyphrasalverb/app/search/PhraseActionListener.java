/*
 * Callbacks through which the implementer is asked to delete or update a VerbList.
 */
package io.teltevio.dailyphrasalverb.app.search;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

public interface PhraseActionListener {

    public void deletePhrase(VerbList verbList);

    public void updatePhrase(VerbList verbList);
}
