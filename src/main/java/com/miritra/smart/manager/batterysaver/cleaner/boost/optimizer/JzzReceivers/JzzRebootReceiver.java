/*
 * On each broadcast it receives, starts the duplicate-data service if both storage permissions are
 * granted. It also starts the notification service when the toggle is on and that service is not
 * already running. From Android O both starts use startForegroundService, which requires each
 * service to call startForeground soon after starting. One try covers both, so a failure starting
 * the first skips the second and is only logged.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;

public class JzzRebootReceiver extends BroadcastReceiver {
    BlockerPrefs settings;

    /**
     * True only when both read and write external storage are granted; write is checked only after
     * read passes.
     */
    private boolean hasStoragePermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Compares class names against the running-services list. From Android O that list holds only
     * this app's own services, which covers this check.
     */
    private boolean isServiceRunning(Class<?> cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (cls.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        settings = new BlockerPrefs(context);
        try {
            if (hasStoragePermissions(context)) {
                Intent scanServiceIntent = new Intent(context,
                        JzzDuplicateDataService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(scanServiceIntent);
                } else {
                    context.startService(scanServiceIntent);
                }
            }
            if (settings.isNotiToggle()) {
                // The check avoids sending a second start request to a notification service that
                // is already live.
                if (!isServiceRunning(
                        JzzNewBakNotificationServ.class, context)) {
                    Intent notificationServiceIntent = new Intent(context,
                            JzzNewBakNotificationServ.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(notificationServiceIntent);
                    } else {
                        context.startService(notificationServiceIntent);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("reboot", "onReceive: " + e.toString());
        }
    }
}
