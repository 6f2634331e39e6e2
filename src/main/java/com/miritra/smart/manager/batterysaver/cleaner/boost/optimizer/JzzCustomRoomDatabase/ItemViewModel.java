/*
 * Gives the UI the repository's item list, insert and delete, and forwards each call unchanged. As
 * an AndroidViewModel it survives configuration changes, so one repository and one LiveData are
 * created per ViewModel.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class ItemViewModel extends AndroidViewModel {
    private LiveData<List<DuplicateModel>> allItems;
    private ItemRepository repository;

    public ItemViewModel(Application application) {
        super(application);
        repository = new ItemRepository(application);
        allItems = repository.getAllItems();

    }

    public void insert(DuplicateModel item) {
        repository.insert(item);
    }

    public LiveData<List<DuplicateModel>> getAllItems() {
        return allItems;
    }

    public void delete(DuplicateModel item) {
        repository.delete(item);
    }
}
