/*
 * Stores and reads event records in the `events` table through the Room library on behalf of
 * LocationsDao. The constructor prepares one insertion adapter and two reusable statements, all
 * bound to the RoomDatabase held in __db. Each write method opens a transaction, runs its
 * statement and commits, so a thrown error rolls the write back. Reads map each row to a
 * MessageEntity by fixed column position, newest time first, either once through getAllMessages or
 * as LiveData that queries again whenever the `events` table changes. Counting rows and deleting
 * by id are the remaining operations.
 */
package com.jalberix.wiatag.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"all", "unchecked"})
public final class LocationsDao_Impl extends LocationsDao {
  private final RoomDatabase __db;

  // Writes MessageEntity rows; Room reuses its compiled INSERT statement between calls instead of
  // compiling it for each row.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Reusable UPDATE that sets isSent on every row. It must be acquired before binding and released
  // after use so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfSetAllSent;

  // Reusable DELETE that empties the whole events table; it has no arguments to bind.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public LocationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 26 used in bind. INSERT OR ABORT makes
        // a clashing key abort the statement with an exception instead of replacing the row. The
        // id goes through nullif, so an entity whose id is 0 is inserted with a NULL id and
        // treated as having no key yet; any other id is stored as given.
        return "INSERT OR ABORT INTO `events` (`type`,`textValue`,`intValue`,`paramName`,`paramsInJson`,`imagePath`,`isNeedToResize`,`status`,`statusId`,`latitude`,`longitude`,`altitude`,`speed`,`time`,`horizontalAccuracy`,`satellites`,`bearing`,`lbs_mcc`,`lbs_mnc`,`lbs_cid`,`lbs_lac`,`batteryLevel`,`isBeaconAvailable`,`isSent`,`isMockLocation`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Each nullable field binds NULL when unset, otherwise its value at the index matching its
        // column in createQuery.
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getType());
        }
        if (value.getTextValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTextValue());
        }
        if (value.getIntValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIntValue());
        }
        if (value.getParamName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParamName());
        }
        if (value.getParamsInJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParamsInJson());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImagePath());
        }
        // The nullable Boolean is stored as 1, 0 or NULL; the readers below turn any non-zero
        // value back into true and keep NULL as null.
        final Integer _tmp;
        if (value.isNeedToResize() == null) {
          _tmp = null;
        } else {
          _tmp = value.isNeedToResize() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getStatusId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatusId());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(10);
        } else {
          // Latitude, longitude, altitude, speed and accuracy are bound as doubles; the readers
          // return speed and accuracy as floats.
          stmt.bindDouble(10, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getLongitude());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAltitude());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getSpeed());
        }
        if (value.getTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getTime());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getHorizontalAccuracy());
        }
        if (value.getSatellites() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSatellites());
        }
        if (value.getBearing() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getBearing());
        }
        if (value.getLbs_mcc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getLbs_mcc());
        }
        if (value.getLbs_mnc() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getLbs_mnc());
        }
        if (value.getLbs_cid() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getLbs_cid());
        }
        if (value.getLbs_lac() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getLbs_lac());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getBatteryLevel());
        }
        // isBeaconAvailable is an Integer, so its value is bound as it is rather than mapped from
        // a boolean.
        if (value.isBeaconAvailable() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.isBeaconAvailable());
        }
        // The last three fields are never bound as NULL: isSent becomes 1 or 0, isMockLocation is
        // bound as its int value, and the id passes through the nullif in the query.
        stmt.bindLong(24, value.isSent() ? 1 : 0);
        stmt.bindLong(25, value.isMockLocation());
        stmt.bindLong(26, value.getId());
      }
    };
    // The question mark takes the new isSent value; because there is no WHERE clause, every row in
    // the table is updated.
    this.__preparedStmtOfSetAllSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE events SET isSent= ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction and returns the new row ids in list order. If any
  // row fails, for example because its id clashes under OR ABORT, the exception skips
  // setTransactionSuccessful and endTransaction rolls back every row of the batch.
  @Override
  public List<Long> insertMessages(final List<MessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfMessageEntity.insertAndReturnIdsList(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets isSent on every row at once; true is stored as 1 and false as 0. The shared statement is
  // bound before the transaction starts and released in finally, so it returns to the pool even
  // when the update throws.
  @Override
  public void setAllSent(final boolean isSent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isSent ? 1 : 0);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSent.release(_stmt);
    }
  }

  // Deletes all rows in one transaction; the shared statement is released even if the delete
  // fails.
  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  // Returns LiveData whose Callable runs the query each time the `events` table is invalidated, so
  // observers get a fresh list after any insert, update or delete on that table.
  @Override
  public LiveData<List<MessageEntity>> getMessagesLiveData() {
    // The columns are listed explicitly, so the cursor positions 0 to 25 used below are fixed.
    // ORDER BY time DESC puts the newest rows first, and SQLite sorts rows with a NULL time last
    // in descending order.
    final String _sql = "SELECT `events`.`type` AS `type`, `events`.`textValue` AS `textValue`, `events`.`intValue` AS `intValue`, `events`.`paramName` AS `paramName`, `events`.`paramsInJson` AS `paramsInJson`, `events`.`imagePath` AS `imagePath`, `events`.`isNeedToResize` AS `isNeedToResize`, `events`.`status` AS `status`, `events`.`statusId` AS `statusId`, `events`.`latitude` AS `latitude`, `events`.`longitude` AS `longitude`, `events`.`altitude` AS `altitude`, `events`.`speed` AS `speed`, `events`.`time` AS `time`, `events`.`horizontalAccuracy` AS `horizontalAccuracy`, `events`.`satellites` AS `satellites`, `events`.`bearing` AS `bearing`, `events`.`lbs_mcc` AS `lbs_mcc`, `events`.`lbs_mnc` AS `lbs_mnc`, `events`.`lbs_cid` AS `lbs_cid`, `events`.`lbs_lac` AS `lbs_lac`, `events`.`batteryLevel` AS `batteryLevel`, `events`.`isBeaconAvailable` AS `isBeaconAvailable`, `events`.`isSent` AS `isSent`, `events`.`isMockLocation` AS `isMockLocation`, `events`.`id` AS `id` FROM events ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means each query run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"events"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, not null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            final Integer _tmpType;
            if (_cursor.isNull(0)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(0);
            }
            final String _tmpTextValue;
            if (_cursor.isNull(1)) {
              _tmpTextValue = null;
            } else {
              _tmpTextValue = _cursor.getString(1);
            }
            final Integer _tmpIntValue;
            if (_cursor.isNull(2)) {
              _tmpIntValue = null;
            } else {
              _tmpIntValue = _cursor.getInt(2);
            }
            final String _tmpParamName;
            if (_cursor.isNull(3)) {
              _tmpParamName = null;
            } else {
              _tmpParamName = _cursor.getString(3);
            }
            final String _tmpParamsInJson;
            if (_cursor.isNull(4)) {
              _tmpParamsInJson = null;
            } else {
              _tmpParamsInJson = _cursor.getString(4);
            }
            final String _tmpImagePath;
            if (_cursor.isNull(5)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(5);
            }
            final Boolean _tmpIsNeedToResize;
            final Integer _tmp;
            if (_cursor.isNull(6)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(6);
            }
            _tmpIsNeedToResize = _tmp == null ? null : _tmp != 0;
            final String _tmpStatus;
            if (_cursor.isNull(7)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(7);
            }
            final Integer _tmpStatusId;
            if (_cursor.isNull(8)) {
              _tmpStatusId = null;
            } else {
              _tmpStatusId = _cursor.getInt(8);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(9)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(9);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(10)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(10);
            }
            final Double _tmpAltitude;
            if (_cursor.isNull(11)) {
              _tmpAltitude = null;
            } else {
              _tmpAltitude = _cursor.getDouble(11);
            }
            final Float _tmpSpeed;
            if (_cursor.isNull(12)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getFloat(12);
            }
            final Long _tmpTime;
            if (_cursor.isNull(13)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(13);
            }
            final Float _tmpHorizontalAccuracy;
            if (_cursor.isNull(14)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getFloat(14);
            }
            final Integer _tmpSatellites;
            if (_cursor.isNull(15)) {
              _tmpSatellites = null;
            } else {
              _tmpSatellites = _cursor.getInt(15);
            }
            final Short _tmpBearing;
            if (_cursor.isNull(16)) {
              _tmpBearing = null;
            } else {
              _tmpBearing = _cursor.getShort(16);
            }
            final Integer _tmpLbs_mcc;
            if (_cursor.isNull(17)) {
              _tmpLbs_mcc = null;
            } else {
              _tmpLbs_mcc = _cursor.getInt(17);
            }
            final Integer _tmpLbs_mnc;
            if (_cursor.isNull(18)) {
              _tmpLbs_mnc = null;
            } else {
              _tmpLbs_mnc = _cursor.getInt(18);
            }
            final Integer _tmpLbs_cid;
            if (_cursor.isNull(19)) {
              _tmpLbs_cid = null;
            } else {
              _tmpLbs_cid = _cursor.getInt(19);
            }
            final Integer _tmpLbs_lac;
            if (_cursor.isNull(20)) {
              _tmpLbs_lac = null;
            } else {
              _tmpLbs_lac = _cursor.getInt(20);
            }
            final Byte _tmpBatteryLevel;
            if (_cursor.isNull(21)) {
              _tmpBatteryLevel = null;
            } else {
              // batteryLevel is read as a short and narrowed to a byte for the entity.
              _tmpBatteryLevel = (byte) _cursor.getShort(21);
            }
            final Integer _tmpIsBeaconAvailable;
            if (_cursor.isNull(22)) {
              _tmpIsBeaconAvailable = null;
            } else {
              _tmpIsBeaconAvailable = _cursor.getInt(22);
            }
            // isSent and isMockLocation are read without a null check, because the insert binds
            // both of them as numbers.
            final boolean _tmpIsSent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(23);
            _tmpIsSent = _tmp_1 != 0;
            final int _tmpIsMockLocation;
            _tmpIsMockLocation = _cursor.getInt(24);
            _item = new MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation);
            // The id is set after construction because the constructor takes every column except
            // id.
            _item.setId(_cursor.getLong(25));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every run of the Callable, so it is released only when the
      // Callable is finalized rather than after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same query as getMessagesLiveData once, on the calling thread, and returns a snapshot
  // list with the newest rows first. The column mapping matches the LiveData reader field by
  // field, so a change to one reader needs the same change in the other. The cursor and the pooled
  // query are both released in finally.
  @Override
  public List<MessageEntity> getAllMessages() {
    final String _sql = "SELECT `events`.`type` AS `type`, `events`.`textValue` AS `textValue`, `events`.`intValue` AS `intValue`, `events`.`paramName` AS `paramName`, `events`.`paramsInJson` AS `paramsInJson`, `events`.`imagePath` AS `imagePath`, `events`.`isNeedToResize` AS `isNeedToResize`, `events`.`status` AS `status`, `events`.`statusId` AS `statusId`, `events`.`latitude` AS `latitude`, `events`.`longitude` AS `longitude`, `events`.`altitude` AS `altitude`, `events`.`speed` AS `speed`, `events`.`time` AS `time`, `events`.`horizontalAccuracy` AS `horizontalAccuracy`, `events`.`satellites` AS `satellites`, `events`.`bearing` AS `bearing`, `events`.`lbs_mcc` AS `lbs_mcc`, `events`.`lbs_mnc` AS `lbs_mnc`, `events`.`lbs_cid` AS `lbs_cid`, `events`.`lbs_lac` AS `lbs_lac`, `events`.`batteryLevel` AS `batteryLevel`, `events`.`isBeaconAvailable` AS `isBeaconAvailable`, `events`.`isSent` AS `isSent`, `events`.`isMockLocation` AS `isMockLocation`, `events`.`id` AS `id` FROM events ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        final Integer _tmpType;
        if (_cursor.isNull(0)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(0);
        }
        final String _tmpTextValue;
        if (_cursor.isNull(1)) {
          _tmpTextValue = null;
        } else {
          _tmpTextValue = _cursor.getString(1);
        }
        final Integer _tmpIntValue;
        if (_cursor.isNull(2)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(2);
        }
        final String _tmpParamName;
        if (_cursor.isNull(3)) {
          _tmpParamName = null;
        } else {
          _tmpParamName = _cursor.getString(3);
        }
        final String _tmpParamsInJson;
        if (_cursor.isNull(4)) {
          _tmpParamsInJson = null;
        } else {
          _tmpParamsInJson = _cursor.getString(4);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(5)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(5);
        }
        final Boolean _tmpIsNeedToResize;
        final Integer _tmp;
        if (_cursor.isNull(6)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(6);
        }
        _tmpIsNeedToResize = _tmp == null ? null : _tmp != 0;
        final String _tmpStatus;
        if (_cursor.isNull(7)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(7);
        }
        final Integer _tmpStatusId;
        if (_cursor.isNull(8)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getInt(8);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(9)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(9);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(10)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(10);
        }
        final Double _tmpAltitude;
        if (_cursor.isNull(11)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(11);
        }
        final Float _tmpSpeed;
        if (_cursor.isNull(12)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getFloat(12);
        }
        final Long _tmpTime;
        if (_cursor.isNull(13)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(13);
        }
        final Float _tmpHorizontalAccuracy;
        if (_cursor.isNull(14)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getFloat(14);
        }
        final Integer _tmpSatellites;
        if (_cursor.isNull(15)) {
          _tmpSatellites = null;
        } else {
          _tmpSatellites = _cursor.getInt(15);
        }
        final Short _tmpBearing;
        if (_cursor.isNull(16)) {
          _tmpBearing = null;
        } else {
          _tmpBearing = _cursor.getShort(16);
        }
        final Integer _tmpLbs_mcc;
        if (_cursor.isNull(17)) {
          _tmpLbs_mcc = null;
        } else {
          _tmpLbs_mcc = _cursor.getInt(17);
        }
        final Integer _tmpLbs_mnc;
        if (_cursor.isNull(18)) {
          _tmpLbs_mnc = null;
        } else {
          _tmpLbs_mnc = _cursor.getInt(18);
        }
        final Integer _tmpLbs_cid;
        if (_cursor.isNull(19)) {
          _tmpLbs_cid = null;
        } else {
          _tmpLbs_cid = _cursor.getInt(19);
        }
        final Integer _tmpLbs_lac;
        if (_cursor.isNull(20)) {
          _tmpLbs_lac = null;
        } else {
          _tmpLbs_lac = _cursor.getInt(20);
        }
        final Byte _tmpBatteryLevel;
        if (_cursor.isNull(21)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = (byte) _cursor.getShort(21);
        }
        final Integer _tmpIsBeaconAvailable;
        if (_cursor.isNull(22)) {
          _tmpIsBeaconAvailable = null;
        } else {
          _tmpIsBeaconAvailable = _cursor.getInt(22);
        }
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(23);
        _tmpIsSent = _tmp_1 != 0;
        final int _tmpIsMockLocation;
        _tmpIsMockLocation = _cursor.getInt(24);
        _item = new MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation);
        _item.setId(_cursor.getLong(25));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of rows; if the cursor has no first row, the result falls back to 0.
  @Override
  public long getMessagesCount() {
    final String _sql = "SELECT COUNT(*) FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the rows whose id appears in idList, in one transaction. The SQL is built on each call
  // with one placeholder per id, so three ids give `DELETE FROM events where id in (?,?,?)`, and
  // the ids are then bound at indexes 1, 2 and 3 in list order. A null entry is bound as NULL, and
  // under SQL IN comparison NULL matches no row.
  @Override
  public void deleteMessages(final List<Long> idList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM events where id in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Unlike the shared statements, this one is compiled on every call because the number of
    // placeholders depends on the size of the list.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : idList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every field maps to a plain SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
