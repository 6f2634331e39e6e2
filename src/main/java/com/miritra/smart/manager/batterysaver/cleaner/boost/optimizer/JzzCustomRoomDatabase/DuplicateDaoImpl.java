/*
 * Stores and reads DuplicateModel rows in the SQLite table duplicate_table through Room's
 * statement adapters. The constructor prepares an insert adapter and a delete adapter once. insert
 * and delete each wrap a single adapter call in a transaction and refuse to run on the main
 * thread. getAll returns LiveData that re-runs its query whenever Room's invalidation tracker
 * reports a change to duplicate_table. Model fields map to columns one to one, except that the
 * path list is stored as JSON text and the boolean as 1 or 0.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DuplicateDaoImpl implements DuplicateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DuplicateModel> __insertionAdapterOfDuplicateModel;

  private final EntityDeletionOrUpdateAdapter<DuplicateModel> __deletionAdapterOfDuplicateModel;



  public DuplicateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDuplicateModel = new EntityInsertionAdapter<DuplicateModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so AUTOINCREMENT assigns a new smart_Id, while a
        // model with id 7 overwrites row 7. OR REPLACE also covers the unique imageName index:
        // inserting a second model named "a.jpg" deletes the older "a.jpg" row and adds the new
        // one.
        return "INSERT OR REPLACE INTO `duplicate_table` (`smart_Id`,`imagesPath`,`dataShown`,`allDataSize`,`imageName`) VALUES (nullif(?, 0),?,?,?,?)";
      }



      @Override
      public void bind(SupportSQLiteStatement stmt, DuplicateModel value) {
        // Binding order follows the placeholders: 1 id, 2 paths JSON, 3 dataShown, 4 allDataSize,
        // 5 imageName.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = StringListConverter.toJson(value.getImagesPaths());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isDataShown() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getAllDataSize());
        if (value.getImageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageName());
        }
      }
    };
    this.__deletionAdapterOfDuplicateModel = new EntityDeletionOrUpdateAdapter<DuplicateModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches smart_Id alone. A model still holding id 0 deletes nothing, because the
        // insert above never stores 0 as an id.
        return "DELETE FROM `duplicate_table` WHERE `smart_Id` = ?";
      }



      @Override
      public void bind(SupportSQLiteStatement stmt, DuplicateModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<DuplicateModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `duplicate_table` SET `smart_Id` = ?,`imagesPath` = ?,`dataShown` = ?,`allDataSize` = ?,`imageName` = ? WHERE `smart_Id` = ?";
      }



      @Override
      public void bind(SupportSQLiteStatement stmt, DuplicateModel value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = StringListConverter.toJson(value.getImagesPaths());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isDataShown() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getAllDataSize());
        if (value.getImageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageName());
        }
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(DuplicateModel model) {
    // Throws when called on the main thread; the database builder here does not allow main-thread
    // queries.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDuplicateModel.insert(model);
      // Without this mark, endTransaction rolls back, so an exception from the adapter undoes the
      // write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DuplicateModel model) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDuplicateModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DuplicateModel>> getAll() {
    final String _sql = "SELECT * FROM duplicate_table";
    // Takes no bound arguments. The statement is kept for the LiveData's lifetime and returned to
    // Room's pool in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query runs without an enclosing transaction. Room calls this
    // Callable again after each write to duplicate_table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"duplicate_table"}, false, new Callable<List<DuplicateModel>>() {
      @Override

      public List<DuplicateModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name once, so the column order of SELECT * does not
          // matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_Id");
          final int _cursorIndexOfImagesPaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagesPath");
          final int _cursorIndexOfDataShown = CursorUtil.getColumnIndexOrThrow(_cursor, "dataShown");
          final int _cursorIndexOfAllDataSize = CursorUtil.getColumnIndexOrThrow(_cursor, "allDataSize");
          final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
          final List<DuplicateModel> _result = new ArrayList<DuplicateModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArrayList<String> _tmpImagesPaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagesPaths);
            _tmpImagesPaths = StringListConverter.fromJson(_tmp);
            final boolean _tmpDataShown;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDataShown);
            // Any nonzero stored integer reads back as true.
            _tmpDataShown = _tmp_1 != 0;
            final long _tmpAllDataSize;
            _tmpAllDataSize = _cursor.getLong(_cursorIndexOfAllDataSize);
            final String _tmpImageName;
            _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
            final DuplicateModel _item;
            _item = new DuplicateModel(_tmpImagesPaths,_tmpDataShown,_tmpAllDataSize,_tmpImageName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id is set after construction because the model's constructor takes no id.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so an exception while mapping rows still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
