/*
 * Runs a periodic survey of the device and reports it as one broadcast. onCreate builds the lists,
 * handler and Counter, joins EventBus for battery levels, registers a receiver that collects
 * notification package names, and asks the notification listener for them. onStartCommand
 * schedules refreshTask on the main-thread handler. Each run clears the lists, asks for the
 * notification names again and starts StatsUpdateTask. The task's background step fills the memory
 * and launcher-app lists, and its main-thread step sends the four counts.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.model.AppItem;
import app.model.ConfigEntry;
import app.model.Counter;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppMainActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.BatteryNotificationReceiver;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Started service that, every 30 minutes, gathers three things: active notification package names,
 * running processes with their memory use, and launchable user apps. It then broadcasts the counts
 * under action "com.miritra.smartmanager". From Android O on it runs in the foreground.
 */
public class JzzNewBakNotificationServ extends Service {

    /**
     * Registered for battery changes and for this service's own stats action; its handler and
     * updater are stopped in onDestroy.
     */
    private BatteryNotificationReceiver batteryReceiver;
    private NotificationDataReceiver notificationReceiver;
    /**
     * One entry per active notification reported by the listener, so a package with two
     * notifications counts twice; cleared at each refresh.
     */
    ArrayList<ConfigEntry> notificationItems;
    ArrayList<AppItem> memoryItems;
    ArrayList<ConfigEntry> backgroundApps;
    /**
     * Holds the last battery level taken from EventBus; its count is sent as "getBatteryLev".
     */
    private Counter batteryHolder;
    private Handler handler;


    /**
     * Posts itself again at the end of each run, so once scheduled it repeats every 1,800,000 ms
     * until onDestroy removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            Log.i("backService", "run: Hello Its Recursive Running...");

            notificationItems.clear();
            // Asks the listener again, so the count sent below holds the notifications shown now.
            sendBroadcast(new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").setPackage(getPackageName()).putExtra("comand", "listData"));

            // Cleared here on the main thread before the task starts, because collectMemoryInfo
            // only appends to this list.
            memoryItems.clear();

            // getLauncherApps builds a fresh list that replaces this one, so this clear only
            // matters until the task's background step finishes.
            backgroundApps.clear();

            // execute() uses AsyncTask's serial executor, so a slow run delays the next run's task
            // instead of overlapping it.
            new StatsUpdateTask().execute();

            // Schedule the next refresh in 30 minutes
            handler.postDelayed(this, 30*60*1000);

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class StatsUpdateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected Void doInBackground(Void... params) {

            collectMemoryInfo();


            backgroundApps = getLauncherApps();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Counts are sent as strings. The notification count covers only the listener replies
            // that arrived before this step, since both run on the main thread.
            String notiCount = String.valueOf(notificationItems.size());
            String optCount = String.valueOf(memoryItems.size());
            String backCount = String.valueOf(backgroundApps.size());
            String batterCount = String.valueOf(batteryHolder.getCount());


            Intent intent = new Intent();

            // The battery receiver is also registered for this action, so it receives these counts
            // too.
            intent.setAction("com.miritra.smartmanager");

            intent.putExtra("getNoti",notiCount);
            intent.putExtra("getOptimize",optCount);
            intent.putExtra("getBackApps",backCount);
            intent.putExtra("getBatteryLev",batterCount);

            sendBroadcast(intent);

        }
    }

    /**
     * Returns info for every running app process. From API 22 the list comes from the
     * AndroidProcesses library, and each entry carries name, pid and uid but a null package list.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context ctx) {
        List<ActivityManager.RunningAppProcessInfo> result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();

            result = new ArrayList<>();
            for (AndroidAppProcess process : processes) {
                ActivityManager.RunningAppProcessInfo item = new ActivityManager.RunningAppProcessInfo(process.name, process.pid, null);
                item.uid = process.uid;
                result.add(item);
            }
        }
        else {
            // Use activity manager API
            ActivityManager am = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
            result = am.getRunningAppProcesses();
        }

        return result;
    }

    /**
     * Builds one entry per launcher activity whose app lives under /data/app/, is not in the
     * stopped state and is not in the exclusion list; an app with two launcher activities is added
     * twice.
     */
    public ArrayList<ConfigEntry> getLauncherApps() {
        ArrayList<ConfigEntry> app = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo ri : availableActivities) {

            // The icon is loaded for every launcher activity, before the filters below decide
            // whether it is kept.
            Drawable icon = getBaseContext().getPackageManager().getApplicationIcon(ri.activityInfo.applicationInfo);
            String appPath = ri.activityInfo.applicationInfo.publicSourceDir.toString();
            String pkg = ri.activityInfo.applicationInfo.packageName.toString();
            String name;

            if (ri != null) { //finding app name from system without using loader
                name = getBaseContext().getPackageManager().getApplicationLabel(ri.activityInfo.applicationInfo).toString();
            } else {
                name = "???";
            }

            if (appPath.startsWith("/data/app/")) {  //only user-installed apps

                try {
                    // Looks up the flags again by package name; a package removed since the query
                    // throws NameNotFoundException and is skipped.
                    if ((getApplicationContext().getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0) //skip stopped apps
                    {
                        Log.i("iamin", "Package : " + pkg);
                        // The prefix test excludes any package starting with "com.google". This
                        // app's own package, read from the package_name string, is excluded as
                        // well.
                        if (!(pkg.equals("com.google.android.gms")
                                || pkg.equals("com.android.vending")
                                || pkg.equals("com.google.android.apps.plus")
                                || pkg.equals("com.skyfire.browser.jzz_apptoolbar")
                                || pkg.equals("com.android.chrome")
                                || pkg.equals("com.whatsapp")
                                || pkg.equals("com.facebook.orca")
                                || pkg.equals("com.facebook.katana")  //Exclude Facebook
                                || pkg.equals("com.linkedin.android")   // Exclude LinkedIn
                                || pkg.equals("com.google.android.gm")   // Exclude Google Mail
                                || pkg.startsWith("com.google")
                                || pkg.equals(getString(R.string.package_name))))
                        {
                            ConfigEntry info = new ConfigEntry();
                            info.setPackageName(pkg);
                            info.setIcon(icon);
                            app.add(info);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return app;
    }

    /**
     * Fills memoryItems with one AppItem per running process whose name is also an installed
     * package name. Each item carries the app's icon, label, total PSS as text and process name.
     */
    public void collectMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();


        // Without the service the MemoryInfo keeps its default values, which are only logged.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }


        // Getting information about available RAM of your phone.
        Log.i("backService", " memoryInfo.availMem " + memoryInfo.availMem + "\n");
        //  Getting if phone in Low RAM.
        Log.i("backService", " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        //Threshold of RAM!..
        Log.i("backService", " memoryInfo.threshold " + memoryInfo.threshold + "\n");


        List<ActivityManager.RunningAppProcessInfo> pids = getRunningProcesses(getApplicationContext());

        // Keyed by pid, so entries come out in ascending pid order and a repeated pid keeps the
        // last name.
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pids) {
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
        }
        Collection<Integer> keys = pidMap.keySet();

        Log.i("iaminmg", "keys.size  = " + keys.size());

        for (int key : keys) {
            int singlePid[] = new int[1];
            singlePid[0] = key;
            // Asks for one pid at a time, so each returned array holds a single result.
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(singlePid);
            for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                Log.i("backService", String.format("** MEMINFO in pid %d [%s] **\n", singlePid[0], pidMap.get(singlePid[0])));
                // getTotalPrivateDirty(): This is the sum of RAM in a process which can not shared with other processes.
                Log.i("backService", " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                //getTotalPss(): This is the sum of ram per process.
                Log.i("iaminmg", " pidMemoryInfo.getTotalPss(): JzzAppRam Usage =  " + pidMemoryInfo.getTotalPss() + "\n");
                //This is memory for sum of shareable memory.
                Log.i("iaminmg", " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");



                PackageManager pm = getPackageManager();


                try {
                    // Treats the process name as a package name. A process such as
                    // "com.example:remote" is not one, so it throws NameNotFoundException and is
                    // left out.
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(pidMap.get(singlePid[0]), 0);

                    Drawable RunningAppIcon = pm.getApplicationIcon(ai);

                    String RunningAppName = pm.getApplicationLabel(ai).toString();

                    // Adding All Ram & its App Name in Array of Bean...
                    memoryItems.add(new AppItem(RunningAppIcon, RunningAppName, String.valueOf(pidMemoryInfo.getTotalPss()), pidMap.get(singlePid[0])));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }
        }

    }


    // Receives sticky battery level events from EventBus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBatteryLevelRec(Counter battryLevel) {

        batteryHolder.setCount(battryLevel.getCount());

    }


    @Override
    public void onCreate() {

        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Android O and later need a channel before a notification can be shown; creating one
            // whose id already exists leaves it as it is.
            NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel-01");

            builder.setSmallIcon(R.drawable.jzz_ic_launcherap);

            builder.setOngoing(true); // User can't swipe it away

            builder.setContentTitle("Smart Manager"); // Title

            builder.setContentText("Smart Manager running.");

            Intent launchIntent = new Intent(this, JzzAppMainActivit.class);
            launchIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 1 and this
            // intent, so the notification gets a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    1,
                    launchIntent ,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );

            builder.setContentIntent(pendingIntent);
            // Keeps the service in the foreground under notification id 1 while it runs.
            startForeground(1, builder.build());

        }

        //Eventbus regisying...
        EventBus.getDefault().register(this);



        Log.i("backService", "onCreate: BackSer Started.......");

        batteryReceiver = new BatteryNotificationReceiver();

         notificationReceiver = new NotificationDataReceiver();

        memoryItems = new ArrayList<>();

        backgroundApps = new ArrayList<>();

        batteryHolder = new Counter();

        notificationItems = new ArrayList<>();

        // Created on the main thread, so refreshTask and everything it starts run on the main
        // looper, even when posted from another thread.
        handler = new Handler();

        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // after it registers.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.miritra.smartmanager");
        registerReceiver(batteryReceiver, filter);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
        // Not exported, so only broadcasts from this app reach this receiver; the listener's
        // replies are sent with this app's package set.
        ContextCompat.registerReceiver(this, notificationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        intent.setPackage(getPackageName());
        intent.putExtra("comand", "listData");
        // Asks the listener for the current notifications at start. The replies fill
        // notificationItems, though the first refresh clears them before counting.
        sendBroadcast(intent);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command replaces the pending post of refreshTask, so one refresh chain runs.
        // The first refresh comes 30 minutes after the latest command.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Start the periodic refresh task
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 30*60*1000);

            }
        }).start();



        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent, which this method ignores.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {

        // The battery receiver's pending updater is removed before unregistering, so it does not
        // fire after the service is gone.
        if (batteryReceiver.handler != null) {
            batteryReceiver.handler.removeCallbacks(batteryReceiver.updater);
        }
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(notificationReceiver);
        // Stops this service's own refresh, so no stats task runs once it is gone.
        handler.removeCallbacks(refreshTask);


        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    /**
     * Turns each "getNameData" reply from the listener into an "off" ConfigEntry. Other messages
     * on the same action, such as "notification_removed", have no such extra and are ignored.
     */
    class NotificationDataReceiver extends BroadcastReceiver {

        String nameData = null;

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                if (intent.getStringExtra("getNameData") != null) {
                    nameData = intent.getStringExtra("getNameData");

                    // The system package "android" is never counted.
                    if (nameData != null && !nameData.equals("android")) {
                        ConfigEntry info = new ConfigEntry();
                        info.setPackageName(nameData);
                        info.setState("off");
                        notificationItems.add(info);
                    }
                }
            }catch (Exception e){

                Log.i("error", "onReceive: error="+e.toString() );
                e.printStackTrace();
            }
        }
    }





}
