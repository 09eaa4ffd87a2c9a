/*
 * Writes, reads and prunes log entries in the `logs` table through Room on behalf of LogsDao.
 * Inserting a LogEntity replaces any row with the same id. Each write or delete runs in its own
 * transaction on the shared __db. Reads return entries oldest first, either all of them or only
 * those inside an open time window. Pruning removes entries older than seven days by comparing
 * time against a millisecond value that SQLite computes.
 */
package com.jalberix.wiatag.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsDao_Impl extends LogsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfClearOlderSevenDays;

  public LogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row with an existing id overwrite that row. An id of 0 becomes
        // NULL through nullif and is treated as an unset key.
        return "INSERT OR REPLACE INTO `logs` (`type`,`message`,`time`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogEntity value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getType());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // time and id are primitives and always bound as numbers; only type and message can be
        // NULL.
        stmt.bindLong(3, value.getTime());
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs";
        return _query;
      }
    };
    this.__preparedStmtOfClearOlderSevenDays = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Builds a cutoff seven days before now as text: the epoch seconds from %s followed by the
        // three millisecond digits cut from %f, which has the form SS.SSS. For example, with
        // seconds 1000 and %f 05.250, SUBSTR from position 4 gives 250 and the cutoff is 1000250,
        // so time is compared on a millisecond scale.
        final String _query = "DELETE FROM logs WHERE time < STRFTIME('%s',DATETIME('now', '-7 day')) || SUBSTR(STRFTIME('%f',DATETIME('now', '-7 day')),4)";
        return _query;
      }
    };
  }

  // Inserts one entry in its own transaction; if the insert throws, nothing is committed.
  @Override
  public void insertLog(final LogEntity log) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogEntity.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every log entry in one transaction and releases the shared statement even if the
  // delete fails.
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

  // Runs the seven-day pruning statement. SQLite computes the cutoff when the statement executes,
  // so no arguments are bound.
  @Override
  public void clearOlderSevenDays() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOlderSevenDays.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOlderSevenDays.release(_stmt);
    }
  }

  // Reads every entry, oldest first, using fixed cursor positions that match the explicit column
  // list.
  @Override
  public List<LogEntity> getLogs() {
    final String _sql = "SELECT `logs`.`type` AS `type`, `logs`.`message` AS `message`, `logs`.`time` AS `time`, `logs`.`id` AS `id` FROM logs ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEntity _item;
        final Integer _tmpType;
        if (_cursor.isNull(0)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(0);
        }
        final String _tmpMessage;
        if (_cursor.isNull(1)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(1);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(2);
        _item = new LogEntity(_tmpType,_tmpMessage,_tmpTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(3);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns entries with topTime < time < currentTime, both bounds excluded, oldest first. The
  // first placeholder is the upper bound, so currentTime is bound at index 1 and topTime at index
  // 2. For example, topTime 100 and currentTime 200 return times 101 to 199, and if topTime is not
  // below currentTime the list is empty. SELECT * gives no fixed column order, so indexes are
  // looked up by name and a missing column throws.
  @Override
  public List<LogEntity> getLogs(final long topTime, final long currentTime) {
    final String _sql = "SELECT * FROM logs WHERE time < ? AND time > ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, topTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEntity _item;
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new LogEntity(_tmpType,_tmpMessage,_tmpTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed; every LogEntity field maps to a plain SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
