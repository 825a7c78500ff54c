/*
 * Holds a list's id and name, built from a Lists cursor row or from a Bundle, and passes save,
 * delete and share to a new PhrasalVerbsDbHelper. The Bundle key is id while the cursor column is
 * _id, so toBundle and the Bundle constructor must agree.
 */
package io.teltevio.dailyphrasalverb.app.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import io.teltevio.dailyphrasalverb.app.R;

public class VerbList {
    private int id;
    private String name;

    public VerbList(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
    }

    public VerbList(Bundle bundle) {
        id = bundle.getInt("id");
        name = bundle.getString("name");
    }

    /**
     * Stores a list named by a string resource and returns it with its new id.
     */
    public static VerbList createDefaultList(Context context) {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        return dbHelper.createList(context.getString(R.string.new_list));
    }

    /**
     * Returns an array of new VerbList objects from a cursor containing lists info.
     *
     * @param cursor The cursor containing the list information.
     * @return An array with the lists.
     */
    public static VerbList[] listsFromCursor(Cursor cursor) {
        // The cursor must be before its first row: the array is sized by getCount and filled by
        // moveToNext, so an advanced cursor leaves trailing nulls.
        VerbList[] lists = new VerbList[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            lists[i] = new VerbList(cursor);
            i++;
        }
        return lists;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", this.name);
        bundle.putInt("id", id);
        return bundle;
    }

    /**
     * Only the name is written; the id picks the row.
     */
    public void save(Context context) {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        dbHelper.updateList(this);
    }

    public int getId() {
        return id;
    }

    public void delete(Context context) {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        dbHelper.deleteList(this);
    }

    public Uri getShareUri(Context context) {
        PhrasalVerbsDbHelper dbHelper = new PhrasalVerbsDbHelper(context);
        return dbHelper.buildShareUri(name, id);
    }
}
