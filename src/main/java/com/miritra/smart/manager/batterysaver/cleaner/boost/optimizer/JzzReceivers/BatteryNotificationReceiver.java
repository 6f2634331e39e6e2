/*
 * Builds and refreshes one ongoing custom notification with id 11. It shows the battery percent, a
 * time estimate taken from a fixed table, and badges, and its taps open the battery, CPU, memory,
 * notification-clean and main screens. Each broadcast stores the level and the estimate, then
 * schedules updater, which redraws after one second and then reposts itself every 15 minutes.
 * Broadcasts with the action com.miritra.smartmanager also redraw at once, using three counts read
 * from string extras. The context, prefs and handler kept in fields from the last onReceive are
 * read later by updater.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppMainActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzCpuCooler;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzMemoryBoosts;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzNotificationCleanActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.BatteryPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

public class BatteryNotificationReceiver extends BroadcastReceiver {
    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    Notification notification;
    private BatteryPrefs batteryStore;
    RemoteViews remoteViews;
    BlockerPrefs settings;
    int batteryLevel;
    public Handler handler;

    /**
     * Maps a level to a fixed estimate in 10-point bands and stores it in BatteryPrefs. For
     * example, 85 fails level >= 90, matches the 80–89 branch and stores "27h 30m". Values of 100
     * or more fall in the first band and negative values in the last, so every int stores
     * something.
     */
    private void updateBatteryEstimate(int level) {
        if (level >= 90) {
            batteryStore.setBatteryHour("30h 20m");
        } else if (level < 90 && level >= 80) {
            batteryStore.setBatteryHour("27h 30m");
        } else if (level < 80 && level >= 70) {
            batteryStore.setBatteryHour("24h 56m");
        } else if (level < 70 && level >= 60) {
            batteryStore.setBatteryHour("22h 45m");
        } else if (level < 60 && level >= 50) {
            batteryStore.setBatteryHour("19h 00m");
        } else if (level < 50 && level >= 40) {
            batteryStore.setBatteryHour("16h 25m");
        } else if (level < 40 && level >= 30) {
            batteryStore.setBatteryHour("12h 55m");
        } else if (level < 30 && level >= 20) {
            batteryStore.setBatteryHour("9h 50m");
        } else if (level < 20 && level >= 10) {
            batteryStore.setBatteryHour("6h 20m");
        } else if (level < 10) {
            batteryStore.setBatteryHour("3h 38m");
        }
    }

    /**
     * Rebuilds the whole notification on each call. Value 2 sets each badge from its count and its
     * reminder setting. Value 1 only hides badges whose reminder is off and leaves the rest at the
     * layout's default visibility. Any other value leaves the reminder badges untouched.
     * batteryLevel must parse as an int, or parseInt throws.
     */
    private void showNotification(String batteryLevel, int getNoti, int getOptimize
                                  , int getBackApps, int value) {
        builder = new NotificationCompat.Builder(context.getApplicationContext(), "CHANNEL_ID");
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a notification on a channel that was never registered is not shown;
            // registering the same id again does not add a second channel.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", "Notification",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }
        int bLevel = Integer.parseInt(batteryLevel);

        // Auto-cancel is on only when the toggle is off, which is also the case where the
        // notification is cancelled at the end of this method.
        if (!settings.isNotiToggle()) {
            builder.setAutoCancel(true);
        } else {
            builder.setAutoCancel(false);
        }

        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.jzz_ic_launcherap);
        builder.setContentTitle("Notification");

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.jzz_newcustom_notification);

        // Shows, for example, "45% 16h 25m" when batteryLevel is "45" and the stored estimate came
        // from the 40–49 band.
        remoteViews.setTextViewText(R.id.batteryPercentText, batteryLevel + "%" + " " +
                batteryStore.getBatteryHour());
        // The battery badge appears below 20%: a level of 19 shows it and 20 hides it.
        if (bLevel < 20) {
            remoteViews.setViewVisibility(R.id.batteryBadge, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.batteryBadge, View.GONE);
        }
        if (value == 2) {
            // A badge shows only when its count is positive and its reminder setting is on; a
            // count of 0 or less hides it whatever the setting.
            if (getNoti > 0) {
                if (settings.isJunkReminder()) {

                    remoteViews.setViewVisibility(R.id.notiBadge, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.notiBadge, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.notiBadge, View.GONE);
            }

            if (getOptimize > 0) {
                if (settings.isMemoryReminder()) {
                    remoteViews.setViewVisibility(R.id.memoryBadge, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.memoryBadge, View.GONE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.memoryBadge, View.GONE);
            }

            if (getBackApps > 0) {
                if (settings.isTempReminder()) {

                    remoteViews.setViewVisibility(R.id.cpuBadge, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.cpuBadge, View.GONE);
                }

            } else {
                remoteViews.setViewVisibility(R.id.cpuBadge, View.GONE);
            }

        } else if (value == 1) {
            // Scheduled refreshes carry no counts, so they can only hide badges; only a value 2
            // call can turn a badge on.
            if (!settings.isJunkReminder()) {
                remoteViews.setViewVisibility(R.id.notiBadge, View.GONE);
            }
            if (!settings.isMemoryReminder()) {
                remoteViews.setViewVisibility(R.id.memoryBadge, View.GONE);
            }

            if (!settings.isTempReminder()) {
                remoteViews.setViewVisibility(R.id.cpuBadge, View.GONE);
            }

        }
        builder.setCustomContentView(remoteViews);

        //Battery Clean Activity
        Intent intent = new Intent(context, JzzBattery.class);
        intent.setAction("batteryClean");
        // All five PendingIntents share request code 12345 but differ in target class and action,
        // so each stays distinct. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
        // one.
        PendingIntent batteryPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                12345,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Each target is added both as an action button on the builder and as a click target in
        // the custom layout.
        builder.addAction(R.drawable.jzz_ic_launcherap, "batteryClean",
                batteryPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.batteryInfo,
                batteryPendingIntent);
        // CPU Clean Activity
        Intent cpuIntent = new Intent(context, JzzCpuCooler.class);
        cpuIntent.setAction("cpuClean");
        // Only the CPU intent carries this extra.
        cpuIntent.putExtra("outSide", "outSide");
        PendingIntent cpuPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                12345, cpuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.drawable.jzz_ic_launcherap, "cpuClean",
                cpuPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.cpuInfo, cpuPendingIntent);

        // Memory clean Activity
        Intent memoryIntent = new Intent(context, JzzMemoryBoosts.class);
        memoryIntent.setAction("memoryClean");
        PendingIntent memoryPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                12345, memoryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.jzz_ic_launcherap, "memoryClean",
                memoryPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.memoryInfo, memoryPendingIntent);

        // Notification Clean Activity
        Intent notiCleanIntent = new Intent(context, JzzNotificationCleanActivit.class);
        notiCleanIntent.setAction("notiClean");
        PendingIntent notiCleanPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                12345, notiCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.jzz_ic_launcherap, "notiClean",
                notiCleanPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notiInfo, notiCleanPendingIntent);

        // Boost all Activity
        Intent boostIntent = new Intent(context, JzzAppMainActivit.class);
        boostIntent.setAction("boost");
        PendingIntent boostPendingIntent = PendingIntent.getActivity(context.getApplicationContext(),
                12345, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.jzz_ic_launcherap, "boost",
                boostPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.boostNow, boostPendingIntent);

        builder.setOnlyAlertOnce(true);
        builder.build();
        notification = builder.build();
        // The toggle is read on every redraw. Turning it off removes notification 11 and stops the
        // notification service at the next broadcast or scheduled run.
        if (settings.isNotiToggle()) {
            notificationManager.notify(11, notification);
        } else {
            notificationManager.cancel(11);
            Intent serviceIntent = new Intent(context,
                    JzzNewBakNotificationServ.class);
            context.stopService(serviceIntent);

        }

    }

    /**
     * Each run redraws using the last stored batteryLevel and reposts itself every 900000 ms
     * (1000*60*15). It repeats until a later onReceive removes it from the handler.
     */
    public Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Passes zero counts with value 1, so this refresh never turns a badge on.
            showNotification(String.valueOf(batteryLevel), 0, 0, 0, 1);
            Log.i("newRec", "onReceive: levellllllllll" + batteryStore.getLevelId());
            handler.postDelayed(this, 1000 * 60 * 15);

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {

        // These fields are kept because updater and showNotification run after onReceive has
        // returned.
        this.context = context;
        batteryStore = new BatteryPrefs(this.context);
        settings = new BlockerPrefs(this.context);
        // Drops the refresh an earlier broadcast started, so one refresh chain runs.
        if (handler != null) handler.removeCallbacks(updater);
        // A Handler created here binds to the looper of the calling thread, which for onReceive is
        // normally the main thread.
        handler = new Handler();
        notificationManager = (NotificationManager) this.context.getApplicationContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (intent.getAction() != null) {
            try {
                // Keeps the last level when the broadcast has no "level" extra.
                batteryLevel = intent.getIntExtra("level", batteryLevel);
                // The estimate is stored before updater's first run, which reads it back one
                // second later.
                updateBatteryEstimate(batteryLevel);
                batteryStore.setLevelId(batteryLevel);
                handler.postDelayed(updater, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only this action carries the count extras. They sit outside the try, so a missing or
            // non-numeric extra throws NumberFormatException out of onReceive.
            if (intent.getAction().equals("com.miritra.smartmanager")) {
                Log.i("newRec", "onReceive: value is" + batteryStore.getBatteryLevel());
                int getNoti = Integer.parseInt(intent.getStringExtra("getNoti"));
                int getOptimize = Integer.parseInt(intent.getStringExtra("getOptimize"));
                int getBackApps = Integer.parseInt(intent.getStringExtra("getBackApps"));
                // Used only for logging; the notification shows the int level from the "level"
                // extra.
                String batteryLev = intent.getStringExtra("getBatteryLev");
                Log.i("newRec", "onReceive: dataaaaaaaaaaa====" + getNoti + "  mem===" + getOptimize + "  backkk===" + getBackApps
                        + "batteryLev===" + batteryLev);
                showNotification(String.valueOf(batteryLevel), getNoti, getOptimize, getBackApps, 2);

            }

        }

    }
}
