/*
 * Exposes a key/value SQLite database as a ContentProvider in which the last path segment of each
 * URI names a table. query, insert and update first create that table if it is missing and then
 * run the request, while delete drops the named table. The open helper creates no tables itself,
 * because each request makes the one it needs.
 */
package com.jalberix.wiatag.migration;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.cttmx.cttfindme.settings";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS %s";
    private static final String DB_NAME = "settings.bin";
    private static final int DB_VERSION = 1;
    private static final String ID_ = "_id";
    /**
     * Filled with the quoted table name: an autoincrement _id plus text columns key and value.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s (" + ID_ + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY + " TEXT, " + VALUE + " TEXT)";
    private SettingsHelper mSettingsHelper;

    @Override
    public boolean onCreate() {
        mSettingsHelper = new SettingsHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opens the writable database even for reads, because the CREATE has to run first. A query
        // on a table not seen before therefore returns an empty cursor.
        final SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        final String table = tableName(uri);
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String tableName(Uri uri) {
        // Wraps the segment in double quotes and doubles any quote inside it, so a"b becomes
        // "a""b". A URI with no path segment gives the table name "null".
        return "\"" + String.valueOf(uri.getLastPathSegment()).replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        final String table = tableName(uri);
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        database.insert(table, null, values);
        // The row id returned by insert is discarded, and the caller receives null.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        // Drops the whole table named by the URI; selection and selectionArgs play no part, and
        // the result is 0 in every case.
        database.execSQL(String.format(DROP_TABLE_IF_EXISTS, tableName(uri)));
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        final String table = tableName(uri);
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        // Returns the number of rows the update changed.
        return database.update(table, values, selection, selectionArgs);
    }

    private static final class SettingsHelper extends SQLiteOpenHelper {

        SettingsHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Left empty because provider calls create tables on demand, not at database creation.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        /**
         * Nothing to migrate at DB_VERSION 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
