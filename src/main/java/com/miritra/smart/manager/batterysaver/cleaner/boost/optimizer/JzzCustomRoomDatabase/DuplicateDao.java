/*
 * Data access contract for duplicate_table: insert, delete by id, and an observable list of all
 * rows.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DuplicateDao
{
    void insert(DuplicateModel model);

    void delete(DuplicateModel model);


    LiveData<List<DuplicateModel>> getAll();

}
