/*
 * Reads the black box rows and turns each into a LocationEntity. Both public queries only build a
 * selection, order and limit for query, which opens the file read-only on every call, reads each
 * row through read, and closes the database even when reading throws. getInstance shares one
 * instance across threads.
 */
package com.jalberix.wiatag.data.migration.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the old app's black box, the database file "locations.db" in the app's database folder,
 * table "locations". The file is opened read-only and never created: when it is absent every
 * query returns an empty list.
 */
public class DatabaseManager {

    static final String DB_NAME = "locations.db";
    static final String TABLE = "locations";

    /**
     * Column names of the locations table; read looks each one up by name, so a missing column
     * throws IllegalArgumentException.
     */
    static final String DEVICE_TIME = "device_time";
    static final String FLAGS = "flags";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";
    static final String ALTITUDE = "altitude";
    static final String SPEED = "speed";
    static final String ACCURACY = "accuracy";
    static final String BEARING = "bearing";
    static final String FIX_TIME = "fix_time";
    static final String BATTERY = "battery";
    static final String MOCK_LOCATION = "mock_location";
    static final String LBS = "lbs";
    static final String PARAMS = "params";
    static final String STATUSES = "statuses";
    static final String IMAGE_PATH = "image_path";
    static final String SENT = "sent";

    /**
     * Rows with any of these flags belong to the chat history: SOS, text, NFC, QR, location
     * message, incoming and image.
     */
    static final int CHAT_FLAGS = 4 | 16 | 32 | 64 | 128 | 256 | 1024;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DatabaseManager instance;

    private final Context context;

    private DatabaseManager(Context context) {
        // Only the application context is kept, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static DatabaseManager getInstance(Context context) {
        // The unlocked check skips the lock once the instance is built; the second check, under
        // the lock, stops two threads that both saw null from each making one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Rows not yet sent, oldest first; a limit below 1 returns them all.
     */
    public List<LocationEntity> getUnsentLocations(int limit) {
        // Example: limit 50 adds LIMIT 50; limit 0 or -3 passes a null limit, so every unsent row
        // comes back.
        return query(SENT + " = ?", new String[]{"0"}, DEVICE_TIME + " ASC",
                limit > 0 ? String.valueOf(limit) : null);
    }

    /**
     * Chat rows at or before the given time, newest first, at most count of them.
     */
    public List<LocationEntity> getChatMessages(long beforeTime, int count) {
        // Keeps a row when any chat bit is set: flags 2064 gives 2064 & 1524 = 16, nonzero, so the
        // row is kept, while flags 2 gives 0. Count is always passed as the limit, so 0 returns no
        // rows.
        return query("(" + FLAGS + " & ?) != 0 AND " + DEVICE_TIME + " <= ?",
                new String[]{String.valueOf(CHAT_FLAGS), String.valueOf(beforeTime)},
                DEVICE_TIME + " DESC", String.valueOf(count));
    }

    /**
     * Returns an empty list, never null, when the file is missing, and otherwise one entity per
     * row in the order SQL gave.
     */
    private List<LocationEntity> query(String selection, String[] args, String orderBy, String limit) {
        List<LocationEntity> result = new ArrayList<>();
        File file = context.getDatabasePath(DB_NAME);
        // Checked first because read-only mode cannot create the file, so opening a missing one
        // would fail.
        if (!file.exists()) return result;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // A null column list selects every column, which read needs; the cursor closes before the
        // database does.
        try (Cursor cursor = db.query(TABLE, null, selection, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            db.close();
        }
        return result;
    }

    private static LocationEntity read(Cursor c) {
        Location location = null;
        // A row with only one coordinate gets no location, the same as a row with neither.
        if (!c.isNull(c.getColumnIndexOrThrow(LATITUDE)) && !c.isNull(c.getColumnIndexOrThrow(LONGITUDE))) {
            location = new Location("blackbox");
            location.setLatitude(c.getDouble(c.getColumnIndexOrThrow(LATITUDE)));
            location.setLongitude(c.getDouble(c.getColumnIndexOrThrow(LONGITUDE)));
            location.setAltitude(c.getDouble(c.getColumnIndexOrThrow(ALTITUDE)));
            location.setSpeed(c.getFloat(c.getColumnIndexOrThrow(SPEED)));
            location.setAccuracy(c.getFloat(c.getColumnIndexOrThrow(ACCURACY)));
            location.setBearing(c.getFloat(c.getColumnIndexOrThrow(BEARING)));
            location.setTime(c.getLong(c.getColumnIndexOrThrow(FIX_TIME)));
        }
        int imageIndex = c.getColumnIndexOrThrow(IMAGE_PATH);
        // A null or empty path gives no File; any other path is wrapped as stored, without
        // checking that it exists.
        File image = c.isNull(imageIndex) || c.getString(imageIndex).isEmpty() ? null : new File(c.getString(imageIndex));
        int lbsIndex = c.getColumnIndexOrThrow(LBS);
        int paramsIndex = c.getColumnIndexOrThrow(PARAMS);
        int statusesIndex = c.getColumnIndexOrThrow(STATUSES);
        return new LocationEntity(
                c.getLong(c.getColumnIndexOrThrow(DEVICE_TIME)),
                c.getInt(c.getColumnIndexOrThrow(FLAGS)),
                location,
                c.getInt(c.getColumnIndexOrThrow(BATTERY)),
                c.getInt(c.getColumnIndexOrThrow(MOCK_LOCATION)),
                c.isNull(lbsIndex) ? null : c.getBlob(lbsIndex),
                c.isNull(paramsIndex) ? null : c.getString(paramsIndex),
                c.isNull(statusesIndex) ? null : c.getString(statusesIndex),
                image);
    }
}
