/*
 * Stores key/value settings in a local SQLite database behind a content provider, using the last
 * path segment of each request URI as a table name. Query, insert and update each create that
 * table with _id, key and value columns if it is absent, so callers need no setup step. Delete
 * drops the named table as a whole and does not use its selection arguments.
 */
package com.jalberix.wiatag.migration.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {

    private static final String ID_ = "_id";
    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Takes one %s, the quoted table name; IF NOT EXISTS keeps the repeated run on every request
     * harmless.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS =
            "CREATE TABLE IF NOT EXISTS %s (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "key TEXT, " +
                    "value TEXT)";

    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS %s";

    private static final String AUTHORITY = "com.cttmx.cttfindme.settings";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "settings.bin";

    private SettingsHelper mSettingsHelper;

    @Override
    public boolean onCreate() {
        mSettingsHelper = new SettingsHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        // The quoted name keeps a segment with spaces or quote marks parsed as one table name, and
        // the same string is used in both statements below.
        String table = quoteIdentifier(uri.getLastPathSegment());
        // Without this step, querying a table never written to would fail with a no-such-table
        // error; with it the result is an empty cursor.
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Wraps the name in double quotes and doubles each inner quote, e.g. a"b becomes "a""b"; a
     * null name becomes the word null in quotes.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        db.insert(table, null, values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        db.execSQL(String.format(DROP_TABLE_IF_EXISTS, quoteIdentifier(uri.getLastPathSegment())));
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return db.update(table, values, selection, selectionArgs);
    }

    /**
     * Opens settings.bin at version 1; its create and upgrade hooks do nothing because the
     * provider creates tables per request.
     */
    private static final class SettingsHelper extends SQLiteOpenHelper {

        SettingsHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

}
