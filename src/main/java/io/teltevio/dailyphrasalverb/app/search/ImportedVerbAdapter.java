/*
 * Backs the imported-list screen. The constructor stores the given ids as the temporary list
 * through the database helper and opens a cursor over it. Each row is read back from that cursor
 * as a PhrasalVerb and bound to a card view. A card's overflow button opens a popup menu whose
 * dictionary item goes to the ImportedVerbActions listener. applyFilter swaps in a fresh cursor
 * for the search text and notifies the one registered observer, and notifyDataSetChanged reruns
 * the last filter.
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

/**
 * Displays the phrasal verbs of an imported, temporary list.
 */
public class ImportedVerbAdapter extends BaseAdapter {
    PhrasalVerbsDbHelper dbHelper;
    /**
     * Open cursor over the currently filtered rows; counts and items are all read from it, and
     * applyFilter closes and replaces it.
     */
    Cursor cursor;
    private LayoutInflater inflater;
    private String filter = "";
    /**
     * Only one observer is held: a new registration replaces the old one, and unregistering clears
     * it whichever observer is passed.
     */
    DataSetObserver observer;
    Context context;
    private int[] ids;
    final ImportedVerbActions listener;
    private SQLiteDatabase database;

    public ImportedVerbAdapter(Context context, int[] ids, ImportedVerbActions listener) {
        dbHelper = new PhrasalVerbsDbHelper(context);
        database = dbHelper.getReadableDatabase();
        this.ids = ids;
        this.context = context;
        this.listener = listener;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The temporary list must be loaded before the query below, which reads from it; the empty
        // filter selects every row.
        dbHelper.loadTemporaryList(ids);
        database = dbHelper.getReadableDatabase();
        cursor = dbHelper.queryTemporaryListByText(database, "");
    }

    public void showOverflowMenu(View v, PhrasalVerb verb)
    {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.inflate(R.menu.phrasal_verb_imported);
        // A new listener per menu binds the verb whose card was tapped.
        popupMenu.setOnMenuItemClickListener(new ImportedVerbMenuListener(this, verb));
        popupMenu.show();
    }

    public void applyFilter(String filter)
    {
        // Reopens the database if it was closed since the constructor opened it, so the query
        // below can run.
        if (!database.isOpen())
            database = dbHelper.getReadableDatabase();
        // Kept so notifyDataSetChanged can rerun the same query; it is "" until this method first
        // runs.
        this.filter = filter;
        // The old cursor is closed before it is replaced, so the adapter keeps only one open at a
        // time.
        cursor.close();
        cursor = dbHelper.queryTemporaryListByText(database, filter);
        observer.onChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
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

        // The listener is replaced on every bind, because a recycled card may still carry the
        // listener of the verb it showed before.
        overflowMenu.setOnClickListener(new ImportedVerbOverflowListener(this, verb));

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
        // so this super call notifies nobody. The refresh reaches the list through applyFilter,
        // which reruns the saved filter and calls observer.onChanged.
        super.notifyDataSetChanged();
        applyFilter(filter);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observer = null;
    }

}
