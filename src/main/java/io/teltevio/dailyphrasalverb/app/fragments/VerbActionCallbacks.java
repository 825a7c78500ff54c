package io.teltevio.dailyphrasalverb.app.fragments;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

/**
 * Defines interface functions for classes to implement in order to react when one of these events take
 * place.
 */
public interface VerbActionCallbacks {
    /** Handles the action of looking up a verb in the dictionary. */
    void onOpenDictionary(PhrasalVerb verb);

    /** Handles the action of adding a verb to a list.*/
    void onAddToList(PhrasalVerb verb);
}
