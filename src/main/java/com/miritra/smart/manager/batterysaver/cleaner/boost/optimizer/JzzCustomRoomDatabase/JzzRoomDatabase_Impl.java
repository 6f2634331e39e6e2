/*
 * Implements the database class. It creates and validates the duplicate_table schema, sets up the
 * change tracker that LiveData queries depend on, and lazily builds a single DuplicateDaoImpl.
 * createOpenHelper wires a RoomOpenHelper delegate into the SQLite open helper taken from the
 * configuration. When the file opens, the delegate creates the tables, checks the existing schema
 * against the expected one, or migrates. onOpen stores the opened database and starts invalidation
 * tracking, and registered callbacks are told of create, open and destructive migration.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class JzzRoomDatabase_Impl extends JzzRoomDatabase {
  private volatile DuplicateDao _duplicateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The schema version is 1. The two hash arguments identify the expected schema and are
    // compared on open with the identity_hash row in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_table` (`smart_Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imagesPath` TEXT, `dataShown` INTEGER NOT NULL, `allDataSize` INTEGER NOT NULL, `imageName` TEXT)");
        // Makes imageName unique across rows, apart from NULLs, which SQLite allows to repeat.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_duplicate_table_imageName` ON `duplicate_table` (`imageName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash so that a later open can tell the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '382ef4e5382b4f05c2c1329c6fb3dbae')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `duplicate_table`");
        // Drops the table and tells each callback; this path runs when a destructive migration is
        // chosen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Must run before any LiveData query can learn of table changes; without it getAll would
        // not refresh.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before migrating.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDuplicateTable = new HashMap<String, TableInfo.Column>(5);
        // Each Column gives the name, type, not-null flag, primary-key position (1 for smart_Id, 0
        // for the rest) and default value.
        _columnsDuplicateTable.put("smart_Id", new TableInfo.Column("smart_Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateTable.put("imagesPath", new TableInfo.Column("imagesPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateTable.put("dataShown", new TableInfo.Column("dataShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateTable.put("allDataSize", new TableInfo.Column("allDataSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDuplicateTable.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDuplicateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDuplicateTable = new HashSet<TableInfo.Index>(1);
        _indicesDuplicateTable.add(new TableInfo.Index("index_duplicate_table_imageName", true, Arrays.asList("imageName")));
        final TableInfo _infoDuplicateTable = new TableInfo("duplicate_table", _columnsDuplicateTable, _foreignKeysDuplicateTable, _indicesDuplicateTable);
        final TableInfo _existingDuplicateTable = TableInfo.read(_db, "duplicate_table");
        // Any difference in columns, types, nullability, keys or the imageName index fails
        // validation, and the result reports both the expected and the found layout.
        if (! _infoDuplicateTable.equals(_existingDuplicateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "duplicate_table(com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.JzzDuplicateModel).\n"
                  + " Expected:\n" + _infoDuplicateTable + "\n"
                  + " Found:\n" + _existingDuplicateTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "382ef4e5382b4f05c2c1329c6fb3dbae", "2f8f1bd49354128977be25cdb09fadf1");
    final SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    configBuilder.name(config.name);
    configBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _config = configBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only duplicate_table, with no shadow tables or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "duplicate_table");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `duplicate_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends, so the deletions in the write-ahead log
      // reach the main file. VACUUM is skipped while an outer transaction is still open, because
      // SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DuplicateDao getDuplicateDao() {
    // Fast path without the lock. The volatile field lets readers see a fully built DAO, and the
    // second check under the lock keeps it to one instance.
    if (_duplicateDao != null) {
      return _duplicateDao;
    } else {
      synchronized(this) {
        if(_duplicateDao == null) {
          _duplicateDao = new DuplicateDaoImpl(this);
        }
        return _duplicateDao;
      }
    }
  }
}
