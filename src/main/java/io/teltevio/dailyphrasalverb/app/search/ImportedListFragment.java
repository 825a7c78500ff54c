package io.teltevio.dailyphrasalverb.app.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment which lists phrasals verbs from a temporary list. This list is obtained from a URI
 * carrying the list name and its verb ids.
 */
public class ImportedListFragment extends Fragment {

    ListView listView;
    ImportedVerbAdapter adapter;
    private String listName;
    int[] ids = new int[0];

    /**
     * The URI is kept as a string argument so it survives fragment re-creation; onCreate parses
     * it.
     */
    public static ImportedListFragment newInstance(String uri) {
        ImportedListFragment fragment = new ImportedListFragment();
        Bundle args = new Bundle();
        args.putString("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects a path of lists/<name> with a "verbs" query parameter holding a JSON array of ids.
     * For example, lists/Travel?verbs=[3,17,42] gives name "Travel" and ids {3, 17, 42}. Any other
     * first segment leaves ids empty and listName unset.
     */
    private void loadFromUri(Uri uri) throws JSONException {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.get(0).equals("lists")) {
            String name = pathSegments.get(1);
            String verbIds = uri.getQueryParameter("verbs");
            loadVerbIds(name, verbIds);
        }
    }

    private void loadVerbIds(String name, String verbIds) throws JSONException {
        // A missing value, or one that is not a JSON array of integers, throws JSONException,
        // which onCreate handles by closing the activity.
        if (verbIds == null) throw new JSONException("No verbs parameter");
        JSONArray array = new JSONArray(verbIds);
        ids = new int[array.length()];
        for (int i = 0; i < array.length(); i++) ids[i] = array.getInt(i);
        listName = name;
        getActivity().setTitle(getString(R.string.importing) + ": " + name);
    }

    /**
     * Valid only after loadFromUri has set listName and ids.
     */
    public void importList() {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(getActivity());
        dbHelper.createListWithVerbs(listName, ids);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are required; newInstance always sets them.
        if (args == null) throw new NoSuchFieldError();
        Uri uri = Uri.parse(args.getString("uri"));
        try {
            loadFromUri(uri);
        } catch(JSONException ex) {
            // On a malformed verb list, a short notice is shown and the host activity closes.
            Toast.makeText(getActivity(), android.R.string.unknownName, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complete_list, container, false);

        listView = (ListView) v.findViewById(R.id.phrasalVerbsListView);
        listView.setEmptyView(v.findViewById(R.id.empty_list));
        // The adapter is built asynchronously, and the empty view shows until the loader sets it.
        // listView is assigned first because the loader's result is set on it.
        new ImportedAdapterLoader(this).execute();

        // the listener makes the ad view visible
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        mAdView.setAdListener(new AdVisibilityListener(this, mAdView));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return v;
    }

}
