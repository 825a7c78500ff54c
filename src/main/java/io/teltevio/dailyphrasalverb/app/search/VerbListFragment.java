/*
 * Shows either every verb or one personal list, chosen by whether the arguments hold a VerbList
 * bundle; onCreate rebuilds the list from them or leaves it null. onCreateView lays out the list
 * and an ad banner and starts VerbListLoader, which sets adapter later, so adapter is null until
 * that task finishes. The options menu depends on the same choice and wires its search view to
 * listeners that receive this fragment. Its share, delete and rename items act on the current
 * list, and the host activity must implement PhraseActionListener.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.SettingsActivity;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

public class VerbListFragment extends Fragment {

    VerbListAdapter adapter;
    ListView listView;
    /**
     * The host activity, cast in onAttach; renameList reports the renamed list to it.
     */
    PhraseActionListener callbacks;
    /**
     * Null in all-verbs mode; otherwise the personal list, read from the arguments in onCreate.
     */
    VerbList list;
    private Menu menu;

    /**
     * Sets no arguments, so onCreate leaves list null and the fragment shows all verbs.
     */
    public static VerbListFragment newInstance() {
        return new VerbListFragment();
    }

    public static VerbListFragment newInstance(VerbList list) {
        // The list travels as the arguments bundle, so onCreate can rebuild it.
        Bundle args = list.toBundle();
        VerbListFragment fragment = new VerbListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void renameList(String text) {
        // The name is changed and saved, with the activity as context, before
        // callbacks.updatePhrase is told of the list.
        list.setName(text);
        list.save(getActivity());
        callbacks.updatePhrase(list);
    }

    private void shareList() {
        // The list's share URI is sent as plain text after a localized lead-in; the system chooser
        // lets the user pick the target app.
        Uri uri = list.getShareUri(getActivity());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.check_my_phrasal_list)
                + " " + uri.toString());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
    }

    private void showRenameDialog() {
        // The field starts with the current name and is handed to AddPhraseClickListener, which
        // receives both the OK and No buttons.
        final EditText listName = new EditText(getActivity());
        listName.setInputType(InputType.TYPE_CLASS_TEXT);
        listName.setText(list.getName());
        listName.requestFocus();
        AddPhraseClickListener dialogClickListener = new AddPhraseClickListener(this, listName);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(listName);
        builder.setMessage(getString(R.string.change_list_name))
                .setPositiveButton(android.R.string.ok, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener)
                .show();
    }

    private void showDeleteDialog() {
        // One listener receives both the yes and no buttons.
        DeletePhraseClickListener dialogClickListener = new DeletePhraseClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.confirm_deletion))
                .setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast happens at attach time, so a host that lacks PhraseActionListener fails at
            // once, with a message naming the interface.
            callbacks = (PhraseActionListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement PhraseActionListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        list = args != null ? new VerbList(args) : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The all-verbs and personal-list menus differ; both are searched for an action_search
        // item whose action view is a SearchView.
        if (list == null) {
            inflater.inflate(R.menu.phrasal_verb_list, menu);
        } else {
            inflater.inflate(R.menu.phrasal_verb_personal_list, menu);
        }
        this.menu = menu;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // The expand and collapse listener is registered only from API level 14 (Ice Cream
        // Sandwich) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItemCompat.setOnActionExpandListener(searchItem, new SearchCollapseListener(this));
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnCloseListener(new SearchCloseListener(this));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complete_list, container, false);

        listView = (ListView) v.findViewById(R.id.phrasalVerbsListView);
        listView.setEmptyView(v.findViewById(R.id.empty_list));
        // The adapter is built off the main thread and set on listView when ready; until then
        // listView has no adapter.
        new VerbListLoader(this).execute();

        // the listener makes the ad view visible
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        mAdView.setAdListener(new VerbListAdListener(this, mAdView));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; the rest go to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (item.getItemId() == R.id.action_share) {
            shareList();
        } else if (item.getItemId() == R.id.action_remove_list) {
            showDeleteDialog();
        } else if (item.getItemId() == R.id.action_change_name) {
            showRenameDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
