/*
 * Builds an ImportedVerbAdapter on a background thread, because its constructor loads the
 * temporary list and queries the database. It then sets the adapter on the fragment's list view on
 * the main thread.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.os.AsyncTask;

class ImportedAdapterLoader extends AsyncTask<Void, Void, ImportedVerbAdapter> {
    final ImportedListFragment fragment;

    ImportedAdapterLoader(ImportedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ImportedVerbAdapter doInBackground(Void... params) {
        // The hosting activity must implement ImportedVerbActions, or this cast throws
        // ClassCastException.
        return new ImportedVerbAdapter(fragment.getActivity(), fragment.ids,
                (ImportedVerbActions)fragment.getActivity());
    }

    @Override
    protected void onPostExecute(ImportedVerbAdapter adapter) {
        fragment.adapter = adapter;
        fragment.listView.setAdapter(fragment.adapter);
    }
}
