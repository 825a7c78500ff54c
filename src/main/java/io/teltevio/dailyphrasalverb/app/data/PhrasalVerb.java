package io.teltevio.dailyphrasalverb.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

/**
 * One row of the PhrasalVerbs table. The Bundle constructor reads exactly the keys that toBundle
 * writes.
 */
public class PhrasalVerb {

    /**
     * Id of the verb.
     */
    private int id;

    /**
     * The Phrasal Verb representing this object.
     */
    private String verb;

    /**
     * The definition of the phrasal verb.
     */
    private String definition;

    /**
     * An example using this verb.
     */
    private String usage;

    /**
     * Whether this verb has been shown before.
     */
    private int shown;

    public PhrasalVerb(int id, String verb, String definition, String usage, int shown) {
        this.id = id;
        this.verb = verb;
        this.definition = definition;
        this.usage = usage;
        this.shown = shown;
    }

    /**
     * Columns are read by name, so the cursor may list them in any order, but it must include all
     * five.
     */
    public PhrasalVerb(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.verb = cursor.getString(cursor.getColumnIndex("verb"));
        this.definition = cursor.getString(cursor.getColumnIndex("definition"));
        this.usage = cursor.getString(cursor.getColumnIndex("usage"));
        this.shown = cursor.getInt(cursor.getColumnIndex("shown"));
    }

    public PhrasalVerb(Bundle bundle) {
        this.id = bundle.getInt("_id");
        this.verb = bundle.getString("verb");
        this.definition = bundle.getString("definition");
        this.usage = bundle.getString("usage");
        this.shown = bundle.getInt("shown");
    }

    public static PhrasalVerb getRandom(Context context) {
        PhrasalVerbsDbHelper mOpenHelper = new PhrasalVerbsDbHelper(context);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        assert db != null;
        // Picks one row at random, taking those whose shown is not 1 first, so a shown verb comes
        // back only once every verb has been shown. SQLite's "is 1" is 0 for a null shown, and rows
        // inserted from the asset JSON have a null shown until markShown sets it.
        Cursor cursor = db.query(true, "PhrasalVerbs", new String[]{"_id", "verb", "definition", "usage", "shown"}, null, null, null, null, "shown is 1, RANDOM()", "1");
        cursor.moveToFirst();
        // Columns are read by position here, so this order must follow the projection above.
        PhrasalVerb rVerb = new PhrasalVerb(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
        cursor.close();
        db.close();
        return rVerb;
    }

    public static PhrasalVerb getById(Context context, int id) {
        PhrasalVerbsDbHelper mOpenHelper = new PhrasalVerbsDbHelper(context);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        assert db != null;
        Cursor cursor = db.query(true, "PhrasalVerbs", new String[]{"_id", "verb", "definition", "usage", "shown"}, "_id=" + id, null, null, null, null, null);
        cursor.moveToFirst();
        PhrasalVerb rVerb = new PhrasalVerb(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
        cursor.close();
        db.close();
        return rVerb;

    }

    public static PhrasalVerb getRandomFromList(Context context, VerbList list) {
        PhrasalVerbsDbHelper mOpenHelper = new PhrasalVerbsDbHelper(context);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        assert db != null;
        // Picks a random verb among the members of the given list, using the Contains join table.
        // Only the first row of the result is read.
        Cursor cursor = db.rawQuery(
                "SELECT a._id as _id, a.verb as verb, a.definition as definition, a.usage as usage, a.shown as shown" +
                        " FROM PhrasalVerbs a INNER JOIN Contains b ON a._id=b.verb_id WHERE b.list_id=" +
                        list.getId() + " ORDER BY RANDOM()", null);
        // A list without verbs gives no row, so the pick falls back to all verbs.
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return getRandom(context);
        }
        PhrasalVerb rVerb = new PhrasalVerb(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
        cursor.close();
        db.close();
        return rVerb;
    }

    /**
     * The keys match the Bundle constructor, so new PhrasalVerb(v.toBundle()) rebuilds the same
     * values.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("_id", this.id);
        bundle.putString("verb", this.verb);
        bundle.putString("definition", this.definition);
        bundle.putString("usage", this.usage);
        bundle.putInt("shown", this.shown);
        return bundle;
    }

    public String getVerb() {
        return verb;
    }

    /**
     * Setting shown to 1 puts this verb behind the unshown ones in getRandom's pick.
     */
    public void markShown(Context context) {
        PhrasalVerbsDbHelper mOpenHelper = new PhrasalVerbsDbHelper(context);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        assert db != null;
        ContentValues cv = new ContentValues();
        cv.put("shown", 1);
        db.update("PhrasalVerbs", cv, "_id=" + this.id, null);
        db.close();
    }

    public String getDefinition() {
        return definition;
    }

    public String getUsage() {
        return usage;
    }

    public int getId() {
        return id;
    }
}
