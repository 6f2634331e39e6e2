/*
 * doInBackground walks every installed application, asks getCacheSize for its cache bytes and
 * publishes each entry, collecting only those with a positive cache for the final list. The
 * listener calls arrive on the main thread through onPreExecute, onProgressUpdate and
 * onPostExecute, so the listener needs no locking. AppContext.context must be set before execute
 * is called, since the background work reads it.
 */
package app.stats;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import app.model.CacheEntry;
import app.util.AppContext;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.ItemListener;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Measures the cache of every installed app off the main thread. On the main thread the listener
 * hears onDataCleared first, onItemChanged for each app, and onItemsLoaded with the apps that have
 * a cache at the end.
 */
public class PackageSizeLoader extends AsyncTask<Void, CacheEntry, ArrayList<CacheEntry>> {
    private final ItemListener listener;

    public PackageSizeLoader(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onDataCleared();
    }

    @Override
    protected ArrayList<CacheEntry> doInBackground(Void... voids) {
        PackageManager pm = AppContext.context.getPackageManager();
        ArrayList<CacheEntry> entries = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            CacheEntry entry = new CacheEntry();
            entry.packageName = info.packageName;
            entry.appName = String.valueOf(pm.getApplicationLabel(info));
            // Both size fields get the same value, so sorting by cacheSize and any display that
            // reads size agree. A failed lookup gives 0 for both.
            entry.cacheSize = entry.size = getCacheSize(pm, info.packageName);
            publishProgress(entry);
            // Every app is reported as progress, even one with no cache, but only those above 0
            // reach onItemsLoaded, so the final list can be empty.
            if (entry.cacheSize > 0) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    protected void onProgressUpdate(CacheEntry... values) {
        listener.onItemChanged(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<CacheEntry> entries) {
        listener.onItemsLoaded(entries);
    }

    /**
     * Cache bytes of one package, or 0 when they can't be read (e.g. without usage access).
     */
    private static long getCacheSize(PackageManager pm, String packageName) {
        try {
            // From Android 8 the storage stats service answers synchronously for the current user
            // on the internal volume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager ssm = (StorageStatsManager) AppContext.context.getSystemService(Context.STORAGE_STATS_SERVICE);
                return ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getCacheBytes();
            }
            // Before Android 8 the hidden getPackageSizeInfo is reached by reflection and answers
            // on a callback. The one-element array carries the result out of the callback, and the
            // latch lets this thread wait for it.
            final long[] size = {0};
            final CountDownLatch done = new CountDownLatch(1);
            pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                    .invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            if (succeeded) size[0] = stats.cacheSize;
                            done.countDown();
                        }
                    });
            // The wait is capped at five seconds. On a timeout or an unsuccessful callback size[0]
            // is still 0, so the app counts as having no cache.
            done.await(5, TimeUnit.SECONDS);
            return size[0];
        } catch (Exception e) {
            return 0;
        }
    }
}
