package io.teltevio.dailyphrasalverb.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import io.teltevio.dailyphrasalverb.app.PhrasalsApplication;
import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;

/**
 * A fragment that shows the phrasal verb for a particular page of the pager.
 */
public class PhrasalVerbFragment extends Fragment {
    /**
     * The title section view.
     */
    private TextView titleView;
    /**
     * The verb use for example view.
     */
    private TextView usageView;
    /**
     * The verb definition view.
     */
    private TextView definitionView;

    /**
     * The overflow menu button.
     */
    private ImageButton overflowButton;

    /**
     * The current verb shown on this fragment.
     */
    PhrasalVerb verb;

    /**
     * The index of the page that contains this fragment in the PagerAdapter.
     */
    private int pageIndex;

    /**
     * Set in onAttach from the host activity. The overflow menu listener sends the dictionary and
     * add-to-list actions through it.
     */
    VerbActionCallbacks callbacks;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static PhrasalVerbFragment newInstance(int pageIndex) {
        PhrasalVerbFragment fragment = new PhrasalVerbFragment();
        Bundle args = new Bundle();
        // The page index goes into the arguments, which a recreated fragment gets back, so
        // onCreate can read it again.
        args.putInt("page", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a phrasal verb in this page.
     *
     * @param phrasalVerb The phrasal verb to show.
     */
    private void showVerb(PhrasalVerb phrasalVerb) {
        // The verb is kept so that overflow menu actions apply to the verb actually on screen.
        verb = phrasalVerb;
        titleView.setText(phrasalVerb.getVerb());
        definitionView.setText(phrasalVerb.getDefinition());
        usageView.setText(phrasalVerb.getUsage());
    }

    /**
     * Loads a verb.
     */
    public void loadVerb() {
        // The second page shows the next verb, the other pages the current one.
        this.showVerb(pageIndex == 1 ? ((PhrasalsApplication) getActivity().getApplication()).getNextPhrasalVerb() : ((PhrasalsApplication) getActivity().getApplication()).getCurrentPhrasalVerb());
    }

    /**
     * The popup is anchored to the clicked view. Its item clicks go to OverflowMenuItemListener,
     * which acts on this fragment's verb.
     */
    public void showOverflowMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.inflate(R.menu.phrasal_verb);
        popup.setOnMenuItemClickListener(new OverflowMenuItemListener(this));
        popup.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement VerbActionCallbacks. Any other host fails here at
            // attach time, not at the first menu click.
            callbacks = (VerbActionCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement VerbActionCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments pageIndex stays 0, and the page then shows the current verb.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phrasal_verb, container, false);
        titleView = (TextView) rootView.findViewById(R.id.verbTitle);
        usageView = (TextView) rootView.findViewById(R.id.verbUsageExample);
        definitionView = (TextView) rootView.findViewById(R.id.verbDefinition);
        overflowButton = (ImageButton) rootView.findViewById(R.id.overflowMenu);

        overflowButton.setOnClickListener(new OverflowClickListener(this));

        // This needs the views found above and an attached activity, because the verbs are read
        // from the application.
        loadVerb();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
