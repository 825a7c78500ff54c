/*
 * Callbacks the host activity implements for the verb popup menu: open the dictionary, add to a
 * list, remove from a list.
 */
package io.teltevio.dailyphrasalverb.app.search;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

public interface VerbListActions {
    void onOpenDictionary(PhrasalVerb verb);
    void onAddToList(PhrasalVerb verb);
    void onRemoveFromList(PhrasalVerb verb, VerbList list);
}
