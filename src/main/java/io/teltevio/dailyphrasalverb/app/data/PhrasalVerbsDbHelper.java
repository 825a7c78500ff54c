/*
 * Keeps the app's SQLite database. It builds PhrasalVerbs from the bundled phrasal_verbs.json
 * asset, plus Lists and Contains, where each Contains row links a verb_id to a list_id. Most query
 * methods take an open database from the caller and return cursors the caller closes. The write
 * methods open a writable database themselves, run in a transaction and close it. List contents
 * are read by joining Contains with PhrasalVerbs, and temporal_list holds ids loaded by
 * loadTemporaryList.
 */
package io.teltevio.dailyphrasalverb.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import io.teltevio.dailyphrasalverb.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhrasalVerbsDbHelper extends SQLiteOpenHelper {

    private Context context;

    public PhrasalVerbsDbHelper(Context context) {
        // The version comes from an integer resource, so raising it makes SQLiteOpenHelper call
        // onUpgrade on an existing database; e.g. stored version 1 with resource 2 gives
        // onUpgrade(db, 1, 2).
        super(context, "phrasal_verbs", null, context.getResources().getInteger(R.integer.phrasalVerbsDbVersion));
        this.context = context;
    }

    /**
     * Reads the whole asset as UTF-8 and parses it as one JSON array of objects with _id, verb,
     * definition and usage. Lines are joined without separators, which JSON allows since line
     * breaks are only whitespace between tokens.
     */
    private JSONArray readPhrasalVerbsJson() throws IOException, JSONException {
        InputStream verbs = context.getAssets().open("phrasal_verbs.json");
        BufferedReader reader = new BufferedReader(new InputStreamReader(verbs, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            builder.append(line);
        return new JSONArray(builder.toString());
    }

    private void insertVerbs(SQLiteDatabase db, JSONArray verbs, int oldVersion) throws JSONException {
        // A single ContentValues is reused, and every loop overwrites all four keys, so no value
        // carries over between rows. shown is never set, so new rows hold null and a verb already
        // in the table is updated in place, keeping its shown.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < verbs.length(); i++) {
            JSONObject verb = verbs.getJSONObject(i);
            cv.put("_id", verb.getInt("_id"));
            cv.put("verb", verb.getString("verb"));
            cv.put("definition", verb.getString("definition"));
            cv.put("usage", verb.getString("usage"));
            // Upsert by _id: update first and insert only when no row matched. E.g. an entry with
            // _id 42 already stored is rewritten in place, while a new _id 300 is added.
            if (db.update("PhrasalVerbs", cv, "_id=?", new String[]{String.valueOf(verb.getInt("_id"))}) == 0)
                db.insert("PhrasalVerbs", null, cv);
        }
    }

    /**
     * Returns every list's _id and name, positioned before the first row, as
     * VerbList.listsFromCursor expects.
     */
    public Cursor queryLists(SQLiteDatabase db) {
        return db.query(false, "Lists", new String[]{"_id", "name"}, null, null, null, null,
                null, null);
    }

    /**
     * Lists that don't hold the verb, found by excluding every list_id that Contains pairs with
     * it; e.g. verb 5 in list 2 returns all lists but 2.
     */
    public Cursor queryListsExcludingVerb(SQLiteDatabase db, int verb) {
        return db.rawQuery("SELECT * FROM Lists WHERE _id NOT IN (" +
                "SELECT list_id FROM Contains a INNER JOIN PhrasalVerbs b ON a.verb_id=b._id " +
                "WHERE b._id=" + verb + ")", null);
    }

    /**
     * Moves to the first row so VerbList's cursor constructor can read the columns at once; the
     * caller closes the cursor.
     */
    public Cursor queryList(SQLiteDatabase db, long listId) {
        Cursor list = db.query(false, "Lists", new String[]{"_id", "name"}, "_id=" + listId, null, null, null,
                null, null);
        list.moveToFirst();
        return list;
    }

    /**
     * Verbs of one list whose text contains constraint. It is bound as a parameter and wrapped in
     * %, so an empty constraint matches every verb with non-null text.
     */
    public Cursor queryListVerbsFiltered(SQLiteDatabase db, VerbList list, String constraint) {
        return db.rawQuery(
                "SELECT a._id as _id, a.verb as verb, a.definition as definition, a.shown as shown, a.usage as usage" +
                        " FROM PhrasalVerbs a INNER JOIN Contains b ON a._id=b.verb_id WHERE b.list_id=" +
                        list.getId() + " AND a.verb LIKE ?", new String[]{"%" + constraint + "%"});
    }

    public Cursor queryVerbsByText(SQLiteDatabase db, String constraint) {
        return db.query(true, "PhrasalVerbs", new String[]{"_id", "verb",
                "definition", "usage", "shown"}, "verb LIKE ?",
                new String[]{"%" + constraint + "%"}, null, null, null, null);
    }

    /**
     * Collects the list's verb ids into a JSON array carried in the verbs query parameter under a
     * lists/<name>/ path. E.g. list Travel with verbs 3 and 7 gives path lists/Travel/ and
     * verbs=[3,7], both percent-encoded by Uri.Builder.
     */
    public Uri buildShareUri(String listName, int listId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(true, "Contains", new String[]{"verb_id"}, "list_id=?",
                new String[]{String.valueOf(listId)}, null, null, null, null);
        int column = cursor.getColumnIndex("verb_id");

        JSONArray verbs = new JSONArray();
        while (cursor.moveToNext()) {
            verbs.put(cursor.getInt(column));
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder
                .scheme("http")
                .authority("share.example")
                .appendPath("lists")
                .appendPath(listName)
                .appendPath("")
                .appendQueryParameter("verbs", verbs.toString());
        cursor.close();
        db.close();
        return uriBuilder.build();
    }

    /**
     * Inserts the list and reads it back in one transaction, so the returned VerbList carries the
     * id that AUTOINCREMENT assigned.
     */
    public VerbList createList(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("name", name);

        long id = db.insert("Lists", null, cv);

        Cursor list = this.queryList(db, id);
        VerbList returnList = new VerbList(list);
        list.close();

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return returnList;
    }

    /**
     * Contains has no uniqueness rule, so calling this twice with the same pair stores two rows.
     */
    public void addVerbToList(int verbId, int listId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("list_id", listId);
        cv.put("verb_id", verbId);

        db.insert("Contains", null, cv);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public void removeVerbFromList(PhrasalVerb verb, VerbList list) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        db.delete("Contains", "verb_id=" + verb.getId() + " AND list_id=" + list.getId(), null);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes the list row and its Contains links in one transaction, so both go together; the
     * verb rows stay.
     */
    public void deleteList(VerbList list) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        db.delete("Lists", "_id=" + list.getId(), null);
        db.delete("Contains", "list_id=" + list.getId(), null);

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * The list is inserted first so its new id can tag each Contains row. The reused ContentValues
     * has both keys overwritten on each pass, and an empty array gives a list with no verbs.
     */
    public void createListWithVerbs(String name, int[] verbs) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        long id = db.insert("Lists", null, cv);
        cv = new ContentValues();
        for (int verb : verbs) {
            cv.put("list_id", id);
            cv.put("verb_id", verb);
            db.insert("Contains", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Drops and recreates temporal_list on each call, so it holds only the latest ids; e.g. [4, 9]
     * followed by [2] leaves just 2.
     */
    public void loadTemporaryList(int[] verbs) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        db.execSQL("DROP TABLE IF EXISTS temporal_list");
        db.execSQL("CREATE TABLE temporal_list (verb_id INTEGER)");
        ContentValues cv = new ContentValues();

        for (int verb : verbs) {
            cv.put("verb_id", verb);
            db.insert("temporal_list", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Only verbs loaded by loadTemporaryList that also match the substring come back; an id loaded
     * twice returns its verb twice.
     */
    public Cursor queryTemporaryListByText(SQLiteDatabase db, String constraint) {
        return db.rawQuery(
                "SELECT a._id as _id, a.verb as verb, a.definition as definition, a.shown as shown, a.usage as usage" +
                        " FROM PhrasalVerbs a INNER JOIN temporal_list b ON a._id=b.verb_id AND a.verb LIKE ?",
                new String[]{"%" + constraint + "%"});
    }

    public void updateList(VerbList list) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("name", list.getName());
        db.update("Lists", cv, "_id=" + list.getId(), null);
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The asset is read before any table is created, so if reading or parsing throws, only the
        // stack trace is printed and none of the three tables is created.
        try {
            JSONArray verbs = readPhrasalVerbsJson();
            // _id here is a plain INTEGER column holding the asset's ids, unlike the AUTOINCREMENT
            // keys of Lists and Contains.
            db.execSQL("CREATE TABLE PhrasalVerbs (_id INTEGER, verb  TEXT, definition TEXT, usage TEXT, shown INTEGER)");
            insertVerbs(db, verbs, 0);
            db.execSQL("CREATE TABLE Lists (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name  TEXT)");
            db.execSQL("CREATE TABLE Contains (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, verb_id INTEGER, list_id INTEGER)");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs the asset upsert on every version change, refreshing verb text while shown values
     * and list links stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            JSONArray verbs = readPhrasalVerbsJson();
            insertVerbs(db, verbs, oldVersion);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Lists and Contains are created only on an upgrade from version 1; e.g. 1 to 2 adds them,
        // but 2 to 3 does not.
        if (oldVersion == 1) {
            db.execSQL("CREATE TABLE Lists (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name  TEXT)");
            db.execSQL("CREATE TABLE Contains (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, verb_id INTEGER, list_id INTEGER)");
        }
    }
}
