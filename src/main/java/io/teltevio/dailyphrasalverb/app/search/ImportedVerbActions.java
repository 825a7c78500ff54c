/*
 * Callback the hosting activity implements so the imported-list menu can ask for a verb's
 * dictionary.
 */
package io.teltevio.dailyphrasalverb.app.search;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

public interface ImportedVerbActions {
    void onDictionaryRequested(PhrasalVerb verb);
}
