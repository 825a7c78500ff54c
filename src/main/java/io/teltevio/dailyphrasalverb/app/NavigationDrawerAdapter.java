/*
 * Lays out the drawer list as the fixed items passed in, then a personal-lists header row, then a
 * create-list row, then one row per row of a lists query on the app database. The constructor
 * opens a readable database and runs that query, and notifyDataSetChanged runs it again to replace
 * the cursor. Title, icon, action id and item lookups all share the same offsets: header at
 * titles.length, create at titles.length + 1, stored lists from titles.length + 2 onward, read by
 * moving the cursor.
 */
package io.teltevio.dailyphrasalverb.app;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

/**
 * Provides views for an AdapterView with a list of navigation items.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

    /**
     * The icons and ids arrays are indexed by the same fixed positions as titles, so each needs at
     * least as many entries.
     */
    private String[] titles;
    private final int[] icons;
    private final int[] ids;
    private final Resources resources;
    private final LayoutInflater inflater;
    private Cursor cursor;
    private PhrasalVerbsDbHelper dbHelper;
    private SQLiteDatabase database;

    public NavigationDrawerAdapter(final Context context, final String[] titles, final int[] icons, final int[] ids) {
        dbHelper = new PhrasalVerbsDbHelper(context);
        database = dbHelper.getReadableDatabase();
        cursor = dbHelper.queryLists(database);
        this.titles = titles;
        this.icons = icons;
        this.ids = ids;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private String getTitle(int position) {
        if(position < titles.length) {
            return titles[position];
        } else if(position == titles.length) {
            return resources.getString(R.string.personal_lists);
        } else if(position == (titles.length + 1)) {
            return resources.getString(R.string.create_list);
        } else if(cursor.moveToPosition(position - (titles.length + 2))) {
            return new VerbList(cursor).getName();
        } else {
            return ";;;";
        }
    }

    private int getIcon(int position) {
        if(position < titles.length) {
            return icons[position];
        } else if(position == (titles.length + 1)) {
            return R.drawable.navigation_drawer_icon_new;
        } else if(position >= (titles.length + 2)) {
            return R.drawable.navigation_drawer_icon_view_as_list;
        } else {
            // Reached only for the header row, which getView never gives an icon.
            return 0;
        }
    }

    public int getLastPosition() {
        // Index of the final row: with three titles and two stored lists, 3 + 2 + 2 - 1 = 6, the
        // last of seven rows.
        return titles.length + 2 + cursor.getCount() - 1;
    }

    public boolean isVerbListPosition(int position) {
        return position >= (titles.length + 2);
    }

    public int getActionId(int position) {
        if(position < titles.length) {
            return ids[position];
        } else if(position == (titles.length + 1)) {
            return R.id.navigation_drawer_action_create_list;
        } else if(position >= (titles.length + 2)) {
            return R.id.navigation_drawer_action_open_list;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return titles.length                // Fixed navigation items
                + 1                         // Personal lists title
                + 1                         // Create list item
                + cursor.getCount()         // Personal lists
                ;
    }

    @Override
    public Object getItem(int position) {
        if(position < titles.length) {
            return titles[position];
        } else if(position == titles.length) {
            return resources.getString(R.string.personal_lists);
        } else if(position == (titles.length + 1)) {
            return resources.getString(R.string.create_list);
        } else if(cursor.moveToPosition(position - (titles.length + 2))) {
            // Unlike getTitle, a list row yields a VerbList built from the current cursor row
            // rather than just its name.
            return new VerbList(cursor);
        } else {
            return ";;;";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header row uses type 0; every other row, including the create row and list
        // rows, uses type 1.
        if(position == titles.length) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String title = getTitle(position);

        // A recycled view is reused without re-inflating, which works because the list view passes
        // back views of the same type.
        if(convertView == null) {
            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.navigation_drawer_item, null);
            } else {
                convertView = inflater.inflate(R.layout.navigation_drawer_title, null);
            }
        }

        // Marking the header clickable lets it consume its own taps so the item click listener
        // never sees them; other rows stay unclickable so their taps reach that listener.
        if(getItemViewType(position) == 0) {
            convertView.setClickable(true);
        } else {
            convertView.setClickable(false);
            ImageView icon = (ImageView) convertView.findViewById(R.id.imageView);
            icon.setImageResource(getIcon(position));
        }

        TextView titleTextView = (TextView) convertView.findViewById(android.R.id.text1);
        titleTextView.setText(title);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replaces the cursor first, so the list view is told the new count and titles.
        cursor = dbHelper.queryLists(database);
        super.notifyDataSetChanged();
    }
}
