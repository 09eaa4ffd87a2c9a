/*
 * Reads and writes the chatmessages table through the shared RoomDatabase. Inserts go through one
 * reusable insertion adapter, the fixed UPDATE and DELETE use pooled shared statements, and
 * deletes or state changes by time compile a fresh statement sized to the given list. Both queries
 * return the newest 1000 rows and map them with readMessages, one directly and one as LiveData
 * that re-runs after writes to the table. Each write runs in its own transaction, and every
 * blocking call asserts it is not inside a suspending transaction.
 */
package com.jalberix.wiatag.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl extends ChatDao {
  // The database every statement and transaction in this DAO runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatMessageEntity> __insertionAdapterOfChatMessageEntity;

  // A shared statement is compiled once and reused; each acquire must be paired with a release, or
  // later calls compile a new one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusUnread;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessageEntity = new EntityInsertionAdapter<ChatMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid.
        return "INSERT OR ABORT INTO `chatmessages` (`deviceid`,`direction`,`time`,`message`,`attachment`,`attachmenttype`,`state`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageEntity value) {
        if (value.getBlackBoxId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getBlackBoxId());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDirection());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTime());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getAttachment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachment());
        }
        if (value.getAttachmentType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAttachmentType());
        }
        if (value.getState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getState());
        }
        // id is a primitive long and is always bound; with OR ABORT, a non-zero id already in the
        // table raises a constraint error and the enclosing transaction rolls back.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfUpdateStatusUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chatmessages SET state = 0 WHERE state = 3";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatmessages";
        return _query;
      }
    };
  }

  @Override
  public long insertMessage(final ChatMessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, e.g. an entity with id 0 inserted after a highest-ever
      // id of 14 gets 15.
      long _result = __insertionAdapterOfChatMessageEntity.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertMessages(final List<ChatMessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order; all rows share one transaction, so one failing insert rolls
      // back the ones before it.
      List<Long> _result = __insertionAdapterOfChatMessageEntity.insertAndReturnIdsList(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatusUnread() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it returns to the pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusUnread.acquire();
    __db.beginTransaction();
    try {
      // Every row with state 3 becomes state 0; rows in other states are left as they are.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusUnread.release(_stmt);
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // DELETE does not reset the AUTOINCREMENT counter, so new ids continue above the highest id
      // ever used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<ChatMessageEntity> getAllMessages() {
    // Newest first by time, capped at 1000 rows; older rows stay in the table but are never
    // returned.
    final String _sql = "SELECT * FROM chatmessages ORDER BY time DESC LIMIT 1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readMessages(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatMessageEntity>> getMessagesLiveData() {
    final String _sql = "SELECT * FROM chatmessages ORDER BY time DESC LIMIT 1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs whenever a write through this database invalidates chatmessages; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chatmessages"}, false, new Callable<List<ChatMessageEntity>>() {
      @Override
      public List<ChatMessageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readMessages(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteMessages(final List<Long> timesList) {
    __db.assertNotSuspendingTransaction();
    // Builds one placeholder per time, e.g. times [100, 200, 300] give "DELETE FROM chatmessages
    // WHERE time in (?,?,?)"; an empty list gives "in ()", which SQLite accepts and which matches
    // no row.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM chatmessages WHERE time in (");
    final int _inputSize = timesList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call instead of shared, because the SQL text depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : timesList) {
      // A null time binds NULL, and time IN (NULL) never matches, so null entries delete nothing;
      // every row with a listed time is removed, even several messages sharing one time.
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

  @Override
  public void updateStatusToSent(final List<Long> timesList, final int status) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The state placeholder is parameter 1 and the times start at 2, e.g. status 2 with times
    // [100, 200] binds 2, 100, 200 to "UPDATE chatmessages SET state = ? WHERE time in (?,?)".
    _stringBuilder.append("UPDATE chatmessages SET state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE time in (");
    final int _inputSize = timesList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    for (Long _item : timesList) {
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

  @Override
  public int getUnreadMessagesCount() {
    // Counts rows with state 3 and direction 1; count(*) always returns one row, so the 0 fallback
    // guards only against an empty cursor.
    final String _sql = "SELECT count(*) FROM chatmessages WHERE state = 3 and direction = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * SELECT * returns columns in table order, so indexes are looked up by name.
   */
  private static List<ChatMessageEntity> readMessages(final Cursor _cursor) {
    // Indexes are found once, before the loop; a missing column makes getColumnIndexOrThrow throw
    // instead of reading the wrong field.
    final int _cursorIndexOfBlackBoxId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceid");
    final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
    final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
    final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmenttype");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    // Sized from the cursor's row count, which the queries cap at 1000.
    final List<ChatMessageEntity> _result = new ArrayList<ChatMessageEntity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final ChatMessageEntity _item;
      final Long _tmpBlackBoxId;
      // isNull is checked first because getLong and getInt return 0 for NULL, which would lose the
      // difference between absent and zero.
      if (_cursor.isNull(_cursorIndexOfBlackBoxId)) {
        _tmpBlackBoxId = null;
      } else {
        _tmpBlackBoxId = _cursor.getLong(_cursorIndexOfBlackBoxId);
      }
      final Integer _tmpDirection;
      if (_cursor.isNull(_cursorIndexOfDirection)) {
        _tmpDirection = null;
      } else {
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
      }
      final Long _tmpTime;
      if (_cursor.isNull(_cursorIndexOfTime)) {
        _tmpTime = null;
      } else {
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
      }
      final String _tmpText;
      if (_cursor.isNull(_cursorIndexOfText)) {
        _tmpText = null;
      } else {
        _tmpText = _cursor.getString(_cursorIndexOfText);
      }
      final String _tmpAttachment;
      if (_cursor.isNull(_cursorIndexOfAttachment)) {
        _tmpAttachment = null;
      } else {
        _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
      }
      final Integer _tmpAttachmentType;
      if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
        _tmpAttachmentType = null;
      } else {
        _tmpAttachmentType = _cursor.getInt(_cursorIndexOfAttachmentType);
      }
      final Integer _tmpState;
      if (_cursor.isNull(_cursorIndexOfState)) {
        _tmpState = null;
      } else {
        _tmpState = _cursor.getInt(_cursorIndexOfState);
      }
      // The constructor takes the seven data columns; id is set afterwards and is read without a
      // null check because the column is NOT NULL.
      _item = new ChatMessageEntity(_tmpBlackBoxId,_tmpDirection,_tmpTime,_tmpText,_tmpAttachment,_tmpAttachmentType,_tmpState);
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
      _result.add(_item);
    }
    return _result;
  }

  // Reported through AppDatabase_Impl.getRequiredTypeConverters; this DAO needs no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
