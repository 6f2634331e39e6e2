/*
 * Listens to the status bar for this app and answers commands sent on a private broadcast.
 * onCreate records in BlockerPrefs that the listener runs and registers CommandReceiver; onDestroy
 * clears that flag and unregisters. Commands can cancel one package's notifications, cancel all of
 * them, or list the active ones. Each reply goes out on the "NOTIFICATION_LISTENER_EXAMPLE" action
 * limited to this app's package, as does a notice for each removed notification.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class JzzNotificationListnerServ extends NotificationListenerService {

    private CommandReceiver cmdReceiver;

    private String TAG = JzzNotificationListnerServ.class.getSimpleName();

    BlockerPrefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();


        prefs = new BlockerPrefs(this);
        // Lets other parts of the app read from the preferences whether this listener is alive;
        // reset to false in onDestroy.
        prefs.setServiceNotiRun(true);


        cmdReceiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        // Not exported, so only this app's broadcasts, such as the stats service's listData
        // request, reach the receiver.
        ContextCompat.registerReceiver(this, cmdReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public void onDestroy() {
        if (prefs != null) {
            prefs.setServiceNotiRun(false);
        }
        unregisterReceiver(cmdReceiver);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        Log.i(TAG, "**********  onNotificationPosted");
        Log.i(TAG, "ID getttt :" + sbn.getPackageName());

        int id = sbn.getId();
        String packageName = sbn.getPackageName();
        String groupKey = sbn.getTag();



    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i(TAG, "********** onNOtificationRemoved");
        Log.i(TAG, "ID :" + sbn.getId() + "t" + sbn.getNotification().tickerText + "t" + sbn.getPackageName());

        // Each removal the system reports sends the package name under the "notification_removed"
        // extra.
        Intent i = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
        i.setPackage(getPackageName());
        i.putExtra("notification_removed", sbn.getPackageName());
        sendBroadcast(i);
    }


    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Read under the "command" key, while listData requests arrive under "comand"; a
            // sender must use the matching spelling.
            String command = intent.getStringExtra("command");


            // Each active notification of the package in "indiviPackage" gets its own 1-second
            // post. All posts fire at about the same time, not one per second. Each cancel is
            // followed by a "notification_removed_done" broadcast carrying that package name.
            if (command != null && intent.getStringExtra("command").equals("clearall")) {  //notification slide off all


                StatusBarNotification[] activeNotifications = getActiveNotifications();
                // Null while the listener is not connected: then there is nothing to clear.
                if (activeNotifications == null) activeNotifications = new StatusBarNotification[0];

                for (final StatusBarNotification notification : activeNotifications) {
                    // If "indiviPackage" is missing, equals(null) is false and nothing is
                    // cancelled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && notification.getPackageName().equals(intent.getStringExtra("indiviPackage"))) {
                        // The Handler uses the receiver's main looper, and the captured
                        // notification is cancelled by its key when the post fires.
                        Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    cancelNotification(notification.getKey());
                                }

                                Intent i = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                                i.setPackage(getPackageName());
                                i.putExtra("notification_removed_done", notification.getPackageName());
                                sendBroadcast(i);
                            }
                        }, 1000);

                    }


                }

            }



            if (intent.getStringExtra("command") != null && intent.getStringExtra("command").equals("clearAllRam")) {

                // Cancels every clearable notification of every app, then replies with "cleared"
                // in place of a package name.
                cancelAllNotifications();  //Dismiss all notifications



                Intent clearedIntent = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                clearedIntent.setPackage(getPackageName());
                clearedIntent.putExtra("notification_removed_done", "cleared");
                sendBroadcast(clearedIntent);



            }




            // This check does not depend on the ones above, so one intent may trigger more than
            // one command.
            if (intent.getStringExtra("comand") != null && intent.getStringExtra("comand").equals("listData")) {   //List All Current Notifications...


                try {
                    StatusBarNotification[] allNoti = getActiveNotifications();
                    // Sends one broadcast per active notification, so a package with three
                    // notifications is reported three times. A null array while the listener is
                    // disconnected throws, and the catch below handles it.
                    for (StatusBarNotification singleAllNoti : allNoti) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            Log.i("notiAll", "onCreate: eeeeeeeeee" + singleAllNoti.getPackageName());

                            Intent i = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
                            i.setPackage(getPackageName());
                            i.putExtra("getNameData", singleAllNoti.getPackageName());
                            sendBroadcast(i);
                        }

                    }
                } catch (Exception e) {
                    Log.i("error", "onReceive: notiiii" + e.toString());
                }
            }



        }

    }
}
