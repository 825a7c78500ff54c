/*
 * Creates the VerbListAdapter, whose constructor queries the database, on a background thread. It
 * then sets the adapter on the fragment's list view on the main thread. The activity must
 * implement VerbListActions.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.os.AsyncTask;

class VerbListLoader extends AsyncTask<Void, Void, VerbListAdapter> {
    final VerbListFragment fragment;

    VerbListLoader(VerbListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected VerbListAdapter doInBackground(Void... params) {
        return new VerbListAdapter(fragment.getActivity(), fragment.list,
                (VerbListActions)fragment.getActivity());
    }

    @Override
    protected void onPostExecute(VerbListAdapter adapter) {
        fragment.adapter = adapter;
        fragment.listView.setAdapter(fragment.adapter);
    }
}
