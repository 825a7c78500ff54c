package io.teltevio.dailyphrasalverb.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.teltevio.dailyphrasalverb.app.data.VerbList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

  /**
   * Remember the position of the selected item.
   */
  private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

  /**
   * Tracks whether the user has already seen the drawer.
   */
  static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

  /**
   * A pointer to the current callbacks instance (the Activity).
   */
  private NavigationDrawerCallbacks callbacks;

  /**
   * Helper component that ties the action bar to the navigation drawer.
   */
  ActionBarDrawerToggle drawerToggle;

  boolean userLearnedDrawer;
  private boolean restoredFromState;
  private int currentPosition = 0;

  private ListView drawerListView;
  private View fragmentContainerView;
  private DrawerLayout drawerLayout;

  private NavigationDrawerAdapter adapter;

  /**
   * Responsible for actually changing the selected view.
   */
  final void selectItem(int position) {
    // The position is stored before any view work. When this runs from onCreate the list view is
    // still null, and the checked state is applied later in onCreateView.
    currentPosition = position;
    if (drawerListView != null) {
      drawerListView.setItemChecked(position, true);
    }
    if (drawerLayout != null) {
      drawerLayout.closeDrawer(fragmentContainerView);
    }
    // Callbacks are null after onDetach. Selection then updates only local state.
    if (callbacks != null) {
      // A row is either a saved verb list or a fixed action. Fixed actions pass the resource id
      // from the action array in onCreate, not the row position.
      if (adapter.isVerbListPosition(position)) {
        VerbList list = (VerbList) adapter.getItem(position);
        callbacks.onVerbListSelected(list);
      } else {
        int actionId = adapter.getActionId(position);
        callbacks.onActionSelected(actionId);
      }
    }
  }

  private void setupActionBar() {
    final ActionBar actionBar = actionBar();

    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    actionBar.setTitle(R.string.app_name);
  }

  private ActionBar actionBar() {
    // Assumes the host is an ActionBarActivity. Any other host fails this cast.
    return ((ActionBarActivity) getActivity()).getSupportActionBar();
  }

  /**
   * The host calls this after its layout is inflated. fragmentId must name the view holding this
   * fragment, because opening and closing act on that view.
   */
  public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    fragmentContainerView = getActivity().findViewById(fragmentId);
    this.drawerLayout = drawerLayout;

    // Set up the drawer.
    this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

    // Set up the action bar.
    final ActionBar actionBar = actionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // Sets the drawer toggle.
    drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout,
      R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

    // If the user hasn't previously seen the drawer, show it.
    if (!userLearnedDrawer && !restoredFromState) {
      this.drawerLayout.openDrawer(fragmentContainerView);
    }

    // Inner syncing class.
    this.drawerLayout.post(new DrawerSyncRunnable(this));
    this.drawerLayout.setDrawerListener(drawerToggle);
  }

  public boolean isDrawerOpen() {
    // Returns false before setUp, so callers may ask at any time.
    return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
  }

  /**
   * Selects the default panel in the nav drawer.
   */
  public void selectDefault() {
    selectItem(0);
  }

  /**
   * Selects the last selected position in the nav drawer.
   */
  public void restoreLastPosition() {
    selectItem(adapter.getLastPosition());
  }

  public void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Indicate that this fragment would like to influence the set
    // of actions in the action bar.
    setHasOptionsMenu(true);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Rethrown with a message that names the interface the host must implement.
      callbacks = (NavigationDrawerCallbacks) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Forwards the new configuration the drawer toggle component.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Read in the flag indicating whether or not the user has
    // learned about the drawer.
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    userLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

    if (savedInstanceState != null) {
      // Marks a recreated fragment, so setUp does not reopen the drawer after rotation.
      currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
      restoredFromState = true;
    }

    // Menu options.
    adapter = new NavigationDrawerAdapter(actionBar().getThemedContext(),
      new String[]{
        getString(R.string.title_section1),
        getString(R.string.title_section2)
      },
      new int[]{R.drawable.navigation_drawer_icon_go_to_day, R.drawable.navigation_drawer_icon_view_as_list,},
      new int[]{R.id.navigation_drawer_action_daily_phrasasl, R.id.navigation_drawer_action_full_list});

    // Select either the default item (0) or the last selected item.
    selectItem(currentPosition);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // While the drawer is open, the global menu and app title replace the current screen's. When
    // it is closed, the host's menu is left alone.
    if (drawerLayout != null && isDrawerOpen()) {
      // While the drawer is open, show the global menu and the app title.
      inflater.inflate(R.menu.global, menu);
      setupActionBar();
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

    drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
    drawerListView.setAdapter(adapter);
    drawerListView.setItemChecked(currentPosition, true);

    return drawerListView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Forwards the item selection to the drawer toggle widget.
    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in onCreate to reselect the same entry after recreation.
    outState.putInt(STATE_SELECTED_POSITION, currentPosition);
  }

}
