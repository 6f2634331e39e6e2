/*
 * Callbacks for cache entry events: a loaded list, one changed entry, and cleared data.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import app.model.CacheEntry;

import java.util.ArrayList;

public interface ItemListener {
    void onItemsLoaded(ArrayList<CacheEntry> mList);

    void onItemChanged(CacheEntry item);

    void onDataCleared();
}
