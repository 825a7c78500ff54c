/*
 * Hosts the verb pages in a ViewPager, requests a banner ad, and adds an options menu that opens
 * the dictionary for today's verb, opens settings or posts the current notification. The pages
 * live in the child fragment manager, where PagerPageListener finds them by tag to reload both
 * after a swipe. The pager and pagerAdapter fields are package-visible for that listener.
 */
package io.teltevio.dailyphrasalverb.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.teltevio.dailyphrasalverb.app.OnlineDictionaryActivity;
import io.teltevio.dailyphrasalverb.app.PhrasalVerbs;
import io.teltevio.dailyphrasalverb.app.PhrasalsApplication;
import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.SettingsActivity;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

/**
 * A fragment that holds a pager of phrasal verbs and an ad banner.
 */
public class PhrasalVerbPagerFragment extends Fragment {
    ViewPager pager;
    PhrasalVerbPagerAdapter pagerAdapter;

    /**
     * Factory method for this fragment class.
     */
    public static PhrasalVerbPagerFragment newInstance() {
        return new PhrasalVerbPagerFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declaring an options menu makes the host call onCreateOptionsMenu and route item clicks
        // to onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be PhrasalVerbs, since the next line casts it to set section
        // title 1; any other activity throws ClassCastException here.
        super.onAttach(activity);
        ((PhrasalVerbs) activity).setSectionTitle(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("fragment", "onCreate");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.phrasal_verb_pager, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("fragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_daily_phrasal_verb_pager, container, false);
        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // looked up through getChildFragmentManager.
        pagerAdapter = new PhrasalVerbPagerAdapter(this, getChildFragmentManager());
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PagerPageListener(this));


        /* Request an ad; the listener makes the AdView visible */
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        // The ad view becomes visible only once AdLoadedListener gets onAdLoaded.
        adView.setAdListener(new AdLoadedListener(this, adView));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result;
        if (id == R.id.action_dictionary) {
            // This takes today's verb, the one page 0 shows.
            PhrasalVerb currentVerb = ((PhrasalsApplication) getActivity().getApplication()).getCurrentPhrasalVerb();
            Intent intent = new Intent(getActivity(), OnlineDictionaryActivity.class);
            intent.putExtra("PHRASAL_VERB", currentVerb.toBundle());
            startActivity(intent);
            result = true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
            result = true;
        } else if (id == R.id.action_notification) {
            ((PhrasalsApplication) getActivity().getApplication()).showCurrentNotification();
            result = true;
        } else {
            // Unknown ids go to the base Fragment, which returns false, leaving the item unhandled
            // here.
            result = super.onOptionsItemSelected(item);
        }


        return result;
    }

}
