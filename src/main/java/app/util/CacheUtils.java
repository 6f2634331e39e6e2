/*
 * Static helpers over the context in AppContext: size formatting, ending another package's
 * background processes, and clearCaches. clearCaches always ends by sending message 4352 to the
 * given handler, either from the system callback or directly.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.format.Formatter;

/**
 * Cache and process helpers.
 */
public class CacheUtils {

    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static void killBackgroundProcess(String packageName) {
        ActivityManager am = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * Sends 4352 once the caches are cleared. Only before Android 6 may an app (holding
     * CLEAR_APP_CACHE) free other apps' caches, by asking for more space than the device has;
     * later versions clear nothing and report at once.
     */
    public static void clearCaches(final Handler handler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                PackageManager pm = AppContext.context.getPackageManager();
                // The hidden freeStorageAndNotify is called by reflection with the largest long as
                // the requested size. Its observer is called back by the system, so the result is
                // passed through the handler to reach the handler's own thread.
                pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                        .invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                            @Override
                            public void onRemoveCompleted(String packageName, boolean succeeded) {
                                handler.sendEmptyMessage(4352);
                            }
                        });
                // Returning here leaves the message to the observer. On any reflection failure the
                // code falls through and sends the message at once.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(4352);
    }
}
