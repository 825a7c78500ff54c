/*
 * Feeds verb cards to the list screen from one open cursor. The cursor comes from queryVerbsByText
 * when no list is set, or from queryListVerbsFiltered for the given list. Search text enters
 * through search or applyFilter, which close the old cursor, query again and notify the single
 * registered observer. Each card's overflow button opens a popup menu chosen by whether a list is
 * set. Its items go to VerbMenuItemListener, which calls the VerbListActions listener or
 * removeFromList.
 */
package io.teltevio.dailyphrasalverb.app.search;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import io.teltevio.dailyphrasalverb.app.R;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerb;
import io.teltevio.dailyphrasalverb.app.data.PhrasalVerbsDbHelper;
import io.teltevio.dailyphrasalverb.app.data.VerbList;

/**
 * Displays all phrasal verbs, or only those of one personal list when a list is given.
 */
public class VerbListAdapter extends BaseAdapter {
    PhrasalVerbsDbHelper dbHelper;
    /**
     * Open cursor over the current rows; counts and items are read from it, and applyFilter closes
     * and replaces it.
     */
    Cursor cursor;
    private LayoutInflater inflater;
    private String filter = "";
    DataSetObserver observer;
    Context context;
    /**
     * Null means all verbs; otherwise the personal list whose verbs are shown, which also selects
     * the query and the popup menu.
     */
    VerbList list;
    final VerbListActions listener;
    private SQLiteDatabase database;

    public VerbListAdapter(Context context, VerbList list, VerbListActions listener) {
        dbHelper = new PhrasalVerbsDbHelper(context);
        database = dbHelper.getReadableDatabase();
        this.list = list;
        this.context = context;
        this.listener = listener;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The empty filter gives every verb, or every verb of the list.
        if (list == null) {
            cursor = dbHelper.queryVerbsByText(database, "");
        } else {
            cursor = dbHelper.queryListVerbsFiltered(database, list, "");
        }
    }

    public void showOverflowMenu(View v, PhrasalVerb verb)
    {
        PopupMenu popupMenu = new PopupMenu(context, v);
        // The personal-list menu is used only when a list is set.
        if (list == null) {
            popupMenu.inflate(R.menu.phrasal_verb);
        } else {
            popupMenu.inflate(R.menu.phrasal_verb_personal);
        }
        popupMenu.setOnMenuItemClickListener(new VerbMenuItemListener(this, verb));
        popupMenu.show();
    }

    void removeFromList(PhrasalVerb verb, VerbList list) {
        // A separate helper does the removal. notifyDataSetChanged then reruns the query with the
        // current filter, so the removed verb drops out of the rows.
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        dbHelper.removeVerbFromList(verb, list);
        notifyDataSetChanged();
    }

    public void search(String query) {
        applyFilter(query);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Requires a registered observer. Reopens the database if it was closed, and keeps filter so
     * later refreshes repeat the same search; filter is "" until the first call.
     */
    public void applyFilter(String filter)
    {
        if (!database.isOpen())
            database = dbHelper.getReadableDatabase();
        this.filter = filter;
        // The old cursor is closed before the new query replaces it, so only one stays open.
        cursor.close();
        if (list == null) {
            cursor = dbHelper.queryVerbsByText(database, filter);
        } else {
            cursor = dbHelper.queryListVerbsFiltered(database, list, filter);
        }
        observer.onChanged();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // moveToPosition fails for a position outside the rows, giving null; otherwise a
        // PhrasalVerb is read from the current row.
        return cursor.moveToPosition(position) ? new PhrasalVerb(cursor) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhrasalVerb verb = (PhrasalVerb) getItem(position);
        String title = verb.getVerb();
        String definition = verb.getDefinition();
        String usage = verb.getUsage();

        View v = convertView;

        // A recycled card is reused; only a null convertView inflates a new card.
        if (v == null)
            v = inflater.inflate(R.layout.verb_card, null);

        TextView textViewTitle = (TextView) v.findViewById(R.id.verbTitle);
        TextView textViewDefinition = (TextView) v
                .findViewById(R.id.verbDefinition);
        TextView textViewUsage = (TextView) v
                .findViewById(R.id.verbUsageExample);
        ImageButton overflowMenu = (ImageButton) v.findViewById(R.id.overflowMenu);

        // Replaced on every bind, because a recycled card may still carry the listener of the verb
        // it showed before.
        overflowMenu.setOnClickListener(new VerbOverflowListener(this, verb));

        textViewTitle.setText(title);
        textViewDefinition.setText(definition);
        textViewUsage.setText(usage);

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return cursor.getCount() == 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // registerDataSetObserver keeps its own field instead of passing observers to BaseAdapter,
        // so this super call notifies nobody. The list is refreshed through applyFilter, which
        // reruns the saved filter and calls observer.onChanged.
        super.notifyDataSetChanged();
        applyFilter(filter);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Only one observer is held: a new registration replaces the old one, and unregistering
        // clears it whichever observer is passed.
        this.observer = observer;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observer = null;
    }

}
