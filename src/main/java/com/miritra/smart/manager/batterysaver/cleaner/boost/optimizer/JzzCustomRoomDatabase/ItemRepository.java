/*
 * Wraps the duplicate-item DAO from the JzzRoomDatabase singleton. Reads come back as one LiveData
 * list, fetched once in the constructor. Each insert or delete runs on a new AsyncTask, so the DAO
 * call happens off the calling thread. The two static task classes hold only the DAO, not the
 * repository.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class ItemRepository {
    public DuplicateDao dao;
    private LiveData<List<DuplicateModel>> allItems;

    public ItemRepository(Application application) {
        JzzRoomDatabase db = JzzRoomDatabase.getInstance(application);
        dao = db.getDuplicateDao();
        allItems = dao.getAll();
    }

    public void insert(DuplicateModel item) {
        new InsertTask(dao).execute(item);
    }

    /**
     * Returns the single LiveData built in the constructor, so every caller observes the same
     * object.
     */
    LiveData<List<DuplicateModel>> getAllItems() {
        return allItems;
    }

    public void delete(DuplicateModel item) {
        new DeleteTask(dao).execute(item);
    }

    private static class InsertTask extends AsyncTask<DuplicateModel, Void, Void> {

        private DuplicateDao dao;

        InsertTask(DuplicateDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final DuplicateModel... params) {
            // Only the first argument is used; any further items passed to execute are ignored.
            dao.insert(params[0]);
            return null;
        }
    }

    private static class DeleteTask extends AsyncTask<DuplicateModel, Void, Void> {

        private DuplicateDao dao;

        DeleteTask(DuplicateDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(final DuplicateModel... params) {
            dao.delete(params[0]);
            return null;
        }
    }
}
