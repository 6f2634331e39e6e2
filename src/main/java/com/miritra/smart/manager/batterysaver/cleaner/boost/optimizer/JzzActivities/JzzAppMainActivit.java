/*
 * Runs the home screen of a device-maintenance app. onCreate wires cards, drawer items and dialogs
 * to other screens and services, starts a native ad load, and starts JunkLoader only when the
 * current time is past a time stored in BlockerPrefs. Each onResume re-registers the battery
 * receiver and refreshes the icons of any open permission dialog. It also rebuilds the junk and
 * duplicate lists, reruns setupHomeScreen to animate the RAM, storage and battery rings, and
 * starts AppListLoader to count launchable apps. Static fields carry results between the
 * background tasks, the main thread and the EventBus sticky posts read by the next screens.
 * Runnables on their own Handlers re-check accessibility, overlay or usage access every 500 ms
 * while a waiting flag, set by the click handlers, stays true.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.model.AppItem;
import app.model.CacheEntry;
import app.model.CacheGroup;
import app.model.ConfigEntry;
import app.model.ItemGroup;
import app.model.JunkItem;
import app.model.NamedToggle;
import app.stats.PackageSizeLoader;
import app.util.AdManager;
import app.util.AppContext;
import app.util.CacheUtils;
import app.util.PackageNameHolder;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.navigation.NavigationView;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.BatteryPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzBattery;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.DuplicateModel;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzCustomRoomDatabase.ItemViewModel;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.DampedOscillationInterpolator;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.ItemListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzDuplicateDataService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.synetro.progressviews.CircleProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the navigation listener itself, and onCreate registers this instance with the
 * NavigationView. Most state lives in fields that onCreate sets once and onResume refreshes.
 */
public class JzzAppMainActivit extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Sum of both CacheGroup sizes, set by updateCacheSize from getTotalCacheSize and then shown
     * formatted in cacheUsedText.
     */
    public static long totalCacheSize;
    /**
     * Assigned in onCreate to the newest instance. Being static, it keeps that reference until
     * another instance is created.
     */
    public static JzzAppMainActivit instance;
    /**
     * Key 1 holds the cache group that the size loader fills and key 0 a second group.
     * initCacheGroups replaces the whole map on every setupHomeScreen, so entries from an earlier
     * load are dropped.
     */
    private static HashMap<Integer, CacheGroup> cacheGroups;
    /**
     * AppListLoader.doInBackground replaces this list with a new one, and its onPreExecute clears
     * the previous one on the main thread first.
     */
    public static ArrayList<ConfigEntry> launchableApps;
    /**
     * Rebuilt by the ItemViewModel observer set up in onResume, then posted sticky to the gallery
     * screen when the duplicate card is tapped.
     */
    static ArrayList<ItemGroup> duplicateGroups;
    /**
     * Byte total of the duplicate files that still exist. It is reset in onPause, onResume and
     * onDestroy before the observer adds to it again.
     */
    private static long duplicateTotal;
    /**
     * Filled either by collectProcessMemory through runOnUiThread or by loadForegroundUsage on the
     * main thread. The junk card posts it sticky through EventBus.
     */
    static ArrayList<JunkItem> junkItems;
    /**
     * collectProcessMemory adds PSS values into this total, and loadForegroundUsage adds cache
     * byte counts. The junk card copies it onto the first junk item before opening the cleaner.
     */
    static long junkTotal;
    TextView secureText;
    AppListLoader appListLoader;
    LinearLayout ramLayout;
    JunkLoader junkLoader;
    LinearLayout storageLayout;
    ArrayList<ConfigEntry> configEntries;
    LinearLayout batteryLayout;
    CacheTask cacheTask;
    LinearLayout securityLayout;
    LinearLayout restLayout;
    LinearLayout discoverLayout;
    LinearLayout adsLayout;
    LinearLayout cleanCacheLayout;
    LinearLayout testingLayout;
    LinearLayout shutAppLayout;
    LinearLayout gpsLayout;
    Handler adReadyHandler;
    Handler finishHandler;
    Handler adRequestedHandler;
    Handler sizeHandler;
    androidx.appcompat.app.AlertDialog guideDialog;
    private boolean finishFlag;
    androidx.appcompat.app.AlertDialog accessDialog;
    androidx.appcompat.app.AlertDialog overlayDialog;
    TextView feedbackText;
    TextView rateText;
    LinearLayout shareLayout;
    boolean overlayWaiting;
    Handler coolerAccessHandler;
    Handler boosterAccessHandler;
    private CircleProgressBar storageProgress;
    Handler coolerOverlayHandler;
    private CircleProgressBar ramProgressBar;
    Handler boosterOverlayHandler;
    private CircleProgressBar batteryProgressBar;
    private Runnable ramTask;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    private Runnable storageTask;
    ImageView privacyIcon;
    private Runnable batteryTask;
    private Handler ramHandler;
    SharedPreferences.Editor prefsEditor;
    androidx.appcompat.app.AlertDialog privacyDialog;
    private Handler storageHandler;
    Dialog readPermissionDialog;
    private Handler batteryHandler;
    Dialog usagePermissionDialog;
    private Handler messageHandler;
    ItemViewModel itemViewModel;
    TextView duplicateCountText;
    BatteryPrefs batteryPrefs;
    SharedPreferences smartPrefs;
    BlockerPrefs blockerPrefs;
    CardView batteryCard;
    TextView junkAppsText;
    StorageStatsManager storageStatsManager;
    StorageStats lastStorageStats;
    ImageView accessRadio;
    ImageView floatRadio;
    Handler mainHandler;
    CircleProgressBar homeRamProgress;
    CircleProgressBar homeBatteryProgress;
    DrawerLayout drawerLayout;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    private SharedPreferences adPrefs;
    TextView usedRamText;
    TextView freeRamInfoText;
    TextView boosterAppsText;
    TextView coolAppsText;
    TextView freeStorageText;
    TextView freeRamText;
    TextView optimisedAppText;
    ImageView securityImage;
    ImageView discoverImage;
    ImageView gpsImage;
    Button cleanAllButton;
    TextView cacheUsedText;
    /**
     * Current step of each ring animation. Each tick raises its counter by one until it passes the
     * target percent.
     */
    protected int ramCounter = 0;
    protected int storageCounter = 0;
    protected int batteryCounter = 0;
    /**
     * Set true only by requestOverlayPermission when overlays are already allowed. Nothing in this
     * class sets it back to false.
     */
    boolean overlayGranted = false;
    /**
     * Request code used when the overlay permission screen is started for a result.
     */
    int overlayRequestCode = 2525;
    /**
     * Stays false until messageHandler receives message 4099, and updateCacheSize does nothing
     * while it is false.
     */
    private boolean cacheLoaded = false;
    String cacheSizeText = null;
    /**
     * Running sum of the per-process PSS values added by collectProcessMemory during the single
     * JunkLoader run in onCreate.
     */
    long usedMemory = 0L;
    private boolean adReady = false;
    private boolean adRequested = false;
    /**
     * These flags keep the matching polling Runnable reposting itself. Card and dialog buttons set
     * them, and each task clears its own flag once it sees the permission it waits for.
     */
    boolean boosterAccessWaiting = false;
    boolean coolerAccessWaiting = false;
    boolean coolerOverlayWaiting = false;
    /**
     * True while the write permission request for the uninstaller is open, which stops onResume
     * from closing the drawer. Only a granted result clears it.
     */
    boolean awaitingStoragePermission = false;
    /**
     * One entry per process that has a matching package, added by collectProcessMemory;
     * killProcesses walks this list.
     */
    ArrayList<AppItem> appItems;

    CardView junkCard;
    CardView ramCard;
    CardView dupliCard;
    CardView boosterCard;
    CardView coolerCard;
    CardView advanceCard;
    CardView deviceStatusCard;
    CardView settingsCard;
    CardView moreAppsCard;

    /**
     * True only when both read and write storage are granted.
     */
    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Called from messageHandler after the size loader reports completion with message 4099. It
     * flattens group 1 and refreshes the displayed cache total.
     */
    private void updateCacheSize() {
        // cacheLoaded is set just before the 4099 call, so this guard only skips calls that come
        // before loading has finished.
        if (cacheLoaded) {
            CacheGroup cacheGroup = cacheGroups.get(1);
            // The old children are set aside and the group gets a fresh list, so the loop below
            // appends to a list it is not iterating. For example, entry A with children a1 and a2,
            // followed by entry B with none, becomes A, a1, a2, B.
            ArrayList<CacheEntry> expandables = null;
            if (cacheGroup != null) {
                expandables = cacheGroup.children;
            }
            if (cacheGroup != null) {
                cacheGroup.children = new ArrayList<>();
            }
            // Flatten the nested cache entries into the group's list
            if (expandables != null) {
                for (CacheEntry expandable : expandables) {
                    cacheGroup.children.add(expandable);
                    if (expandable.children != null)
                        cacheGroup.children.addAll(expandable.children);
                }
            }

            try {
                // The total comes from the group size fields, not from the flattened list, so
                // flattening does not change the number shown.
                totalCacheSize = getTotalCacheSize();
                cacheSizeText = CacheUtils.formatFileSize(this, totalCacheSize);
                cacheUsedText.setText(cacheSizeText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on CacheTask's background thread and hands each process name from collectProcessMemory
     * to CacheUtils.killBackgroundProcess. When JunkLoader was skipped or found nothing, appItems
     * is empty and the loop does nothing.
     */
    private void killProcesses() {
        for (AppItem appItem : appItems) {
            CacheUtils.killBackgroundProcess(appItem.getProcessName());
        }
    }

    /**
     * Compares the state against the literal string that Environment.MEDIA_MOUNTED holds.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static long getFreeInternalBytes() {
        // Free bytes on the data partition are block size times available blocks. Both factors are
        // cast to long before multiplying, because 4,096 times 2,000,000 blocks is 8,192,000,000,
        // which would overflow int arithmetic.
        StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long bytesAvailable = (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
        long megAvailable = bytesAvailable / (1024 * 1024);
        return bytesAvailable;
    }

    public static long getTotalInternalBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Total bytes on the data partition, computed as block size times block count in long
        // arithmetic for the same overflow reason as the free-space method.
        long totalBytes = (long) statFs.getBlockSize() * ((long) statFs.getBlockCount());
        long megTotal = totalBytes / (1024 * 1024);
        return totalBytes;
    }

    /**
     * From API 22 the list comes from the AndroidProcesses library. Each process is copied into a
     * RunningAppProcessInfo carrying its name, pid and uid, so every caller gets one type back.
     * Below API 22, ActivityManager supplies the list directly.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            List<ActivityManager.RunningAppProcessInfo> ret = new ArrayList<>();
            for (AndroidAppProcess process : processes) {
                // The package list argument is null, so these copies carry only name, pid and uid.
                // Their other fields keep the values the constructor gives them.
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process.name, process.pid, null);
                info.uid = process.uid;
                ret.add(info);
            }
            return ret;
        }
        return ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
    }

    /**
     * Measures the data partition with StatFs while external storage reports mounted, and returns
     * 1 otherwise. In getStorageUsagePercent that 1 becomes 0 MB, the division there throws, and
     * that method falls back to "1".
     */
    public static long getTotalStorageBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = stat.getBlockSize();
            return stat.getBlockCount() * blockSize;
        }
        return 1;
    }

    /**
     * Queries every activity that answers MAIN with the LAUNCHER category and keeps apps whose APK
     * sits under /data/app. It then drops stopped apps, a fixed list of package names, anything
     * that starts with com.google, and the package named by R.string.package_name. Each matching
     * launcher activity gives one entry, so a package with two launcher activities is counted
     * twice in the Apps labels.
     */
    public static ArrayList<ConfigEntry> getLaunchableApps(Context context) {
        ArrayList<ConfigEntry> launchableApps = new ArrayList<>();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);

        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            ResolveInfo resolveInfo = (ResolveInfo) i.next();
            Drawable icon = context.getPackageManager().getApplicationIcon(resolveInfo.activityInfo.applicationInfo);
            String sourceDir = resolveInfo.activityInfo.applicationInfo.publicSourceDir.toString();
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName.toString();
            String appName = ((resolveInfo != null) ? context.getPackageManager().getApplicationLabel(resolveInfo.activityInfo.applicationInfo) : "???").toString();

            // A publicSourceDir under /data/app marks a user-installed package, so preinstalled
            // apps, whose APKs live on other paths, are skipped.
            if (sourceDir.startsWith("/data/app/")) {
                try {
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);

                    // Skip stopped apps and a fixed set of common packages
                    if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                        Log.i("iamin", "Package : " + packageName);
                        // Besides the exact names listed here, the startsWith check excludes every
                        // package whose name begins with com.google.
                        if (!packageName.equals("com.google.android.gms") && !packageName.equals("com.android.vending") && !packageName.equals("com.google.android.apps.plus") && !packageName.equals("com.skyfire.browser.jzz_apptoolbar") && !packageName.equals("com.android.chrome") && !packageName.equals("com.whatsapp") && !packageName.equals("com.facebook.orca") && !packageName.equals("com.facebook.katana") && !packageName.equals("com.linkedin.android") && !packageName.equals("com.google.android.gm") && !packageName.startsWith("com.google")) {
                            if (!packageName.equals(context.getString(R.string.package_name))) {
                                ConfigEntry entry = new ConfigEntry();
                                entry.setPackageName(packageName);
                                entry.setIcon(icon);
                                launchableApps.add(entry);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return launchableApps;
    }

    /**
     * Adds the size of every group in the map, which holds keys 0 and 1. initCacheGroups must have
     * run first, because cacheGroups is null until then.
     */
    public static long getTotalCacheSize() {
        long total = 0;
        for (CacheGroup group : cacheGroups.values()) {
            total += group.size;
        }
        return total;
    }

    /**
     * Runs from JunkLoader.doInBackground, off the main thread. It appends to the activity's
     * appItems, and through the main thread to the static junkItems and junkTotal, which onResume
     * clears and fills there.
     */
    public static void collectProcessMemory(JzzAppMainActivit activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(activity);

        // A TreeMap keyed by pid visits processes in ascending pid order, and a repeated pid keeps
        // only the last name seen.
        Map<Integer, String> processNames = new TreeMap<>();
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            processNames.put(processInfo.pid, processInfo.processName);
        }
        for (Integer i : processNames.keySet()) {
            // getProcessMemoryInfo takes an array of pids. Passing one pid per call ties each
            // result to its name through data[0].
            int[] data = new int[1];
            data[0] = i;
            // The empty default means a missing ActivityManager adds nothing for this pid, and the
            // loop below does not run.
            Debug.MemoryInfo[] memoryInfos = new Debug.MemoryInfo[0];
            if (manager != null) {
                memoryInfos = manager.getProcessMemoryInfo(data);
            }
            for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                // PSS is added to usedMemory before the package lookup, so a process without a
                // matching package still counts toward the total even though it is not listed.
                activity.usedMemory += memoryInfo.getTotalPss();
                Drawable icon;
                String appName;
                PackageManager pm = activity.getApplicationContext().getPackageManager();

                try {
                    // The process name is used as the package name. A process whose name has a
                    // suffix such as ":remote" matches no package, throws NameNotFoundException,
                    // and is skipped.
                    ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(processNames.get(data[0]), 0);
                    icon = pm.getApplicationIcon(applicationInfo);
                    appName = pm.getApplicationLabel(applicationInfo).toString();
                    // appItems is appended from this background thread directly, while junkItems
                    // and junkTotal change only inside the runOnUiThread block below.
                    activity.appItems.add(new AppItem(icon, appName, String.valueOf(memoryInfo.getTotalPss()), processNames.get(data[0])));

                    JunkItem item = new JunkItem();
                    item.setPackageName(processNames.get(data[0]));
                    // Posted to the main thread, which is also where loadForegroundUsage and the
                    // junk card read and rebuild these static fields.
                    activity.runOnUiThread(() -> {
                        junkTotal += memoryInfo.getTotalPss();
                        junkItems.add(item);
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from onAdLoaded. It inflates the ad layout into native_ad_container, fills the
     * advertiser, body, social and sponsored texts, and registers the views for interaction.
     */
    private void bindNativeAd(NativeAd ad) {
        // Detaches the ad from any views it was bound to before binding the new ones.
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // The AdChoices container is emptied first so that exactly one options view sits at index
        // 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action in clickableViews react to taps. The media and icon
        // views are handed over as the ad's own media and icon slots.
        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Called once from onCreate after messageHandler exists. It creates the ring Handlers on the
     * main thread's looper, styles the three rings, finds the home tiles, and starts the bounce
     * animation. setupHomeScreen uses these handlers and views, so this must run first.
     */
    private void initViews() {
        ramHandler = new Handler();
        storageHandler = new Handler();
        batteryHandler = new Handler();
        AppContext.context = getApplicationContext();
        storageProgress = findViewById(R.id.storage_progress);
        storageProgress.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Every ring starts drawing at 270 degrees, the top of the circle, with square ends and
        // the same text size.
        if (storageProgress != null) {
            storageProgress.setRoundEdgeProgress(false);
            storageProgress.setTextSize((52));
            storageProgress.setStartPositionInDegrees(270);
        }

        ramProgressBar = findViewById(R.id.ram_progress);
        ramProgressBar.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (ramProgressBar != null) {
            ramProgressBar.setRoundEdgeProgress(false);
            ramProgressBar.setTextSize((52));
            ramProgressBar.setStartPositionInDegrees(270);
        }

        batteryProgressBar = findViewById(R.id.battry_progress);
        batteryProgressBar.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (batteryProgressBar != null) {
            batteryProgressBar.setRoundEdgeProgress(false);
            batteryProgressBar.setTextSize((52));
            batteryProgressBar.setStartPositionInDegrees(270);
        }

        freeStorageText = findViewById(R.id.free_storage);

        freeRamText = findViewById(R.id.free_ram);

        optimisedAppText = findViewById(R.id.optimised_app);
        secureText = findViewById(R.id.txtsecure);
        cacheUsedText = findViewById(R.id.mTxtCacheUsed);

        ramLayout = findViewById(R.id.ram_card);
        storageLayout = findViewById(R.id.storage_layout);
        batteryLayout = findViewById(R.id.battery_layout);
        securityLayout = findViewById(R.id.security_layout);
        discoverLayout = findViewById(R.id.mDiscover);
        gpsLayout = findViewById(R.id.gps_layout);
        cleanCacheLayout = findViewById(R.id.mCleanCache);
        shutAppLayout = findViewById(R.id.mShutapp);
        securityImage = findViewById(R.id.securityimg);
        discoverImage = findViewById(R.id.mDiscoverimg);
        gpsImage = findViewById(R.id.gpsimg);
        cleanAllButton = findViewById(R.id.mCleanAll);
        feedbackText = findViewById(R.id.mFeedback);
        rateText = findViewById(R.id.mRate);
        shareLayout = findViewById(R.id.mRecommendtoFriend);


        // A single Animation object drives both images, so they bounce in step on an endless
        // 4-second cycle.
        Animation storageAnimation = AnimationUtils.loadAnimation(this, R.anim.jzz_bounce);
        DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.2, 50);
        storageAnimation.setInterpolator(interpolator);
        storageAnimation.setRepeatCount(Animation.INFINITE);
        storageAnimation.setDuration(4000);
        discoverImage.startAnimation(storageAnimation);
        gpsImage.startAnimation(storageAnimation);

        // The shut-app tile either starts the accessibility service with a boost pending or, when
        // accessibility is off, opens accessibility settings together with JzzGuideService. From
        // API 23 it first needs overlay permission.
        shutAppLayout.setOnClickListener(view -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // requestOverlayPermission sets overlayGranted only when overlays are already
                    // allowed. On a first tap without permission, the settings screen opens and
                    // nothing else happens; a later tap after the grant continues.
                    requestOverlayPermission();
                    if (overlayGranted) {
                        Log.i("oreo", "onClick: error overlay yesssssssss");
                        if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            Log.i("entered in access", "onClick: " + JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()));
                            JzzAppAccessibilityService.boostPending = true;
                            BatteryPrefs.defaultEnabled = true;
                            startService(new Intent(this, JzzAppAccessibilityService.class));
                        } else {
                            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                            // On API 26 and above the guide service is started with
                            // startForegroundService, which obliges that service to call
                            // startForeground within the platform's time limit.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(new Intent(this, JzzGuideService.class));
                            } else {
                                startService(new Intent(this, JzzGuideService.class));
                            }
                        }

                    } else {
                        Log.i("oreo", "onClick: error overlay");
                    }
                } else {
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                        JzzAppAccessibilityService.boostPending = true;
                        startService(new Intent(getBaseContext(), JzzAppAccessibilityService.class));
                    } else {
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        startService(new Intent(getBaseContext(), JzzGuideService.class));
                    }
                }
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                startActivity(intent);
            }
        });

    }

    /**
     * Compares the class name against getRunningServices. From API 26 that call reports only this
     * app's own services, which is all this check needs for JzzNewBakNotificationServ.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only for an active network that reports connected. A missing
     * ConnectivityManager counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Creates a NativeAd with the placement id from resources and binds it when it loads. The
     * error, click, impression and media callbacks do nothing.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one currently held in nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                bindNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    // Returns true while usage stats access is not granted (also when the lookup fails)
    public static boolean needsUsageAccess(Context context) {
        try {
            int mode;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            // Below API 21 the mode is forced to MODE_ALLOWED, so this returns false there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The op string equals AppOpsManager.OPSTR_GET_USAGE_STATS. Any mode other than
                // MODE_ALLOWED, including MODE_DEFAULT and MODE_IGNORED, makes this method return
                // true.
                mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            } else {
                mode = AppOpsManager.MODE_ALLOWED;
            }
            return mode != AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Builds the cooler's permission dialog, with the same layout and icon logic as
     * showBoosterPermissionDialog, and stores it in overlayDialog. onResume can then refresh its
     * icons or close it once both permissions are on. Its button arms the cooler polling tasks.
     */
    private void showCoolerPermissionDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            final View view = inflater.inflate(R.layout.jzz_accesspermis_dialog, null);
            Button accessPermisButton = view.findViewById(R.id.accessPermisButton);
            accessRadio = view.findViewById(R.id.accessRadio);
            // accessRadio and floatRadio are fields shared with the booster dialog. Whichever
            // dialog was built last owns them, and onResume updates those views.
            floatRadio = view.findViewById(R.id.floatRadio);
            Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
            TextView accessText = view.findViewById(R.id.fontAccess);
            TextView floatText = view.findViewById(R.id.fontFloat);
            floatText.setTypeface(boldFont);
            accessText.setTypeface(boldFont);

            // Overlay permission exists only from API 23, so older devices hide the overlay row
            // and show only the accessibility state.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LinearLayout floatLin = view.findViewById(R.id.floatLin);
                floatLin.setVisibility(View.GONE);
            }
            // The icons show the current accessibility and overlay states, as in the booster
            // dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this) && Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                    overlayDialog.dismiss();
                } else {
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                        accessRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        accessRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                    if (Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                        floatRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        floatRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                }

            } else {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                    accessRadio.setImageResource(R.drawable.jzz_access_on);
                } else {
                    accessRadio.setImageResource(R.drawable.jzz_access_off);
                }
            }
            try {
                dialogBuilder.setView(view);
                overlayDialog = dialogBuilder.create();
                if (overlayDialog != null) {
                    if (overlayDialog.getWindow() != null) {
                        overlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            accessPermisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both cooler flags must be true before the tasks are posted, because each
                    // task reposts itself only while its flag is set.
                    coolerAccessWaiting = true;
                    coolerOverlayWaiting = true;
                    // All four polling tasks are removed first, so repeated taps or a switch from
                    // the booster dialog leave at most one pending chain per task.
                    if (coolerOverlayHandler != null) {
                        coolerOverlayHandler.removeCallbacks(coolerOverlayTask);
                    }
                    if (coolerAccessHandler != null) {
                        coolerAccessHandler.removeCallbacks(coolerAccessTask);
                    }
                    if (boosterOverlayHandler != null) {
                        boosterOverlayHandler.removeCallbacks(boosterOverlayTask);
                    }
                    if (boosterAccessHandler != null) {
                        boosterAccessHandler.removeCallbacks(boosterAccessTask);
                    }

                    // Below API 23 only accessibility is polled. From 23 the overlay screen is
                    // requested and both tasks start checking 500 ms later.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (coolerAccessHandler != null) {
                            coolerAccessHandler.postDelayed(coolerAccessTask, 500);
                        }
                    } else {
                        requestOverlayPermission();
                        coolerOverlayHandler.postDelayed(coolerOverlayTask, 500);
                        coolerAccessHandler.postDelayed(coolerAccessTask, 500);
                    }
                }
            });
            if (overlayDialog != null) {
                overlayDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the booster's two-permission dialog and keeps it in accessDialog. Its button sets
     * overlayWaiting and boosterAccessWaiting and posts the booster polling tasks.
     */
    private void showBoosterPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.jzz_accesspermis_dialog, null);
        Button accessPermisButton = view.findViewById(R.id.accessPermisButton);
        accessRadio = view.findViewById(R.id.accessRadio);
        floatRadio = view.findViewById(R.id.floatRadio);
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        TextView accessText = view.findViewById(R.id.fontAccess);
        TextView floatText = view.findViewById(R.id.fontFloat);
        floatText.setTypeface(boldFont);
        accessText.setTypeface(boldFont);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LinearLayout floatLin = view.findViewById(R.id.floatLin);
            floatLin.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(this) && Settings.canDrawOverlays(this)) {
                accessDialog.dismiss();
            } else {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(this)) {
                    accessRadio.setImageResource(R.drawable.jzz_access_on);
                } else {
                    accessRadio.setImageResource(R.drawable.jzz_access_off);
                }
                if (Settings.canDrawOverlays(this)) {
                    floatRadio.setImageResource(R.drawable.jzz_access_on);
                } else {
                    floatRadio.setImageResource(R.drawable.jzz_access_off);
                }
            }
        } else {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(this)) {
                accessRadio.setImageResource(R.drawable.jzz_access_on);
            } else {
                accessRadio.setImageResource(R.drawable.jzz_access_off);
            }
        }

        accessPermisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the flags that the booster tasks check before reposting; the cooler
                // flags stay untouched.
                overlayWaiting = true;
                boosterAccessWaiting = true;
                if (coolerOverlayHandler != null) {
                    coolerOverlayHandler.removeCallbacks(coolerOverlayTask);
                }
                if (coolerAccessHandler != null) {
                    coolerAccessHandler.removeCallbacks(coolerAccessTask);
                }
                if (boosterOverlayHandler != null) {
                    boosterOverlayHandler.removeCallbacks(boosterOverlayTask);
                }
                if (boosterAccessHandler != null) {
                    boosterAccessHandler.removeCallbacks(boosterAccessTask);
                }

                // Below API 23 only the accessibility poll runs. From 23 the overlay screen is
                // requested first and both polls start 500 ms later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (boosterAccessHandler != null) {
                        boosterAccessHandler.postDelayed(boosterAccessTask, 500);
                    }
                } else {
                    requestOverlayPermission();
                    boosterOverlayHandler.postDelayed(boosterOverlayTask, 500);
                    boosterAccessHandler.postDelayed(boosterAccessTask, 500);
                }
            }
        });
        // The dialog is created after the listener is set. If creation throws, accessDialog keeps
        // its previous value and the check below decides whether anything is shown.
        try {
            dialogBuilder.setView(view);
            accessDialog = dialogBuilder.create();

            if (accessDialog != null) {
                if (accessDialog.getWindow() != null) {
                    accessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accessDialog != null) {
            accessDialog.show();
        }
    }

    /**
     * Called from onResume on API 26 and above when usage access is granted and the current time
     * is past the stored BlockerPrefs time. It rebuilds junkItems from packages seen in the usage
     * window and adds their cache bytes from StorageStatsManager into junkTotal.
     */
    private void loadForegroundUsage(long currTime) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            String manufacturer = Build.MANUFACTURER;

            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            // Looks only at usage in the last 10 seconds before currTime, with the daily interval.
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currTime - 10 * 1000, currTime);
            if (stats != null && stats.size() > 0) {
                Log.i("adapter", "Current App in foreground is size: " + stats.size() + "\n" + currTime + "\n");
                // Rebuilt on every resume, so a return to home doesn't list the same apps again.
                junkItems.clear();
                junkTotal = 0;
                for (UsageStats usageStats : stats) {
                    // These are substring tests. Any package with "android" anywhere in its name
                    // is dropped, and so is any name containing the lowercased manufacturer; with
                    // a manufacturer value of Acme, com.acme.notes is skipped.
                    if (!usageStats.getPackageName().contains("android") && !usageStats.getPackageName().contains(manufacturer.toLowerCase())) {
                        if (junkItems != null) {
                            JunkItem item = new JunkItem();
                            item.setPackageName(usageStats.getPackageName());
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // queryStatsForPackage throws for packages it cannot read. The
                                    // catch logs that case, and the item is still added below
                                    // without any size.
                                    lastStorageStats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, usageStats.getPackageName(), android.os.Process.myUserHandle());
                                    long size = lastStorageStats.getCacheBytes();
                                    JzzAppMainActivit.junkTotal += size;
                                    Log.i("statsWhatsApp", "getJunkList:  sizee " + JzzAppMainActivit.junkTotal);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            junkItems.add(item);
                        }
                        Log.i("adapter", "printForegroundTask: " + usageStats.getPackageName() + "\n");
                    }
                }
                // The label counts list items, including those whose cache size lookup failed.
                if (junkItems != null && junkItems.size() > 0) {
                    junkAppsText.setText(junkItems.size() + " Apps");
                } else {
                    junkAppsText.setText("No Junk Found");
                }
            }

        }

    }

    /**
     * Builds the privacy dialog and starts a new thread running a PrivacyTextLoader, which
     * receives the StringBuilder and the privacyData text view. The dialog is then shown.
     */
    private void showPrivacyDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.jzz_privacy_dialog, null);
        builder.setView(dialogLayout);
        TextView textView = dialogLayout.findViewById(R.id.privacyData);
        final StringBuilder sb = new StringBuilder();
        Thread thread = new Thread(new PrivacyTextLoader(this, sb, textView));
        thread.start();
        try {

            privacyDialog = builder.create();
            if (privacyDialog != null) {
                if (privacyDialog.getWindow() != null) {
                    privacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView okButton = dialogLayout.findViewById(R.id.privacyButton);
        Typeface okFont = Typeface.createFromAsset(this.getAssets(), "font/jzz_droidsans_bold.ttf");
        okButton.setTypeface(okFont);
        // privacyDialog was just created, so isShowing is false here and the else branch shows it.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        } else if (privacyDialog != null) {
            privacyDialog.show();
        }
        // The listener is attached after show, which still takes effect because taps are handled
        // later on the main thread.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                privacyDialog.dismiss();
            }
        });

    }

    /**
     * Explains why storage access is needed for duplicate scanning. The button starts
     * JzzDuplicateDataService when both storage permissions are held, or requests them with code
     * 453, whose result onRequestPermissionsResult handles.
     */
    private void showReadPermissionDialog() {
        readPermissionDialog = new Dialog(JzzAppMainActivit.this);
        readPermissionDialog.setContentView(R.layout.jzz_newreadpermis_dialog);
        if (readPermissionDialog.getWindow() != null) {
            readPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        Button accessPermisButton = readPermissionDialog.findViewById(R.id.allowRead);
        TextView permisRequired = readPermissionDialog.findViewById(R.id.permissRequired);
        permisRequired.setTypeface(boldFont);
        accessPermisButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(JzzAppMainActivit.this, JzzDuplicateDataService.class));
                        } else {
                            startService(new Intent(JzzAppMainActivit.this, JzzDuplicateDataService.class));
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 453);
                    }
                } else {
                    startService(new Intent(JzzAppMainActivit.this, JzzDuplicateDataService.class));
                }
                // The dialog is dismissed in every branch, including while the system permission
                // prompt opens.
                readPermissionDialog.dismiss();
            }
        });
        readPermissionDialog.show();
    }

    /**
     * Clears cacheLoaded and replaces the map with two empty groups. Key 1 receives the size
     * loader's entries, and key 0 still counts in getTotalCacheSize.
     */
    private void initCacheGroups() {
        cacheLoaded = false;
        cacheGroups = new HashMap<>();
        CacheGroup group = new CacheGroup();
        AppContext.getString(R.string.cache_clean);
        group.children = new ArrayList<>();
        cacheGroups.put(1, group);
        CacheGroup pgroup = new CacheGroup();
        AppContext.getString(R.string.process_clean);
        pgroup.children = new ArrayList<>();
        cacheGroups.put(0, pgroup);
    }

    /**
     * Shown by the junk card when usage access is missing on API 26 and above. The button opens
     * the usage access settings screen with request code 237 and then closes the dialog.
     */
    private void showUsagePermissionDialog() {
        usagePermissionDialog = new Dialog(JzzAppMainActivit.this);
        usagePermissionDialog.setContentView(R.layout.jzz_usagepermis_dialog);

        if (usagePermissionDialog.getWindow() != null) {
            usagePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        Button accessPermisButton = usagePermissionDialog.findViewById(R.id.allowUsage);
        TextView permisRequired = usagePermissionDialog.findViewById(R.id.permissRequired);
        permisRequired.setTypeface(boldFont);
        accessPermisButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (needsUsageAccess(JzzAppMainActivit.this)) {
                        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                        // NO_HISTORY drops the settings screen from the back stack once it is
                        // left. The usageCheckTask already posted by the junk card notices the
                        // grant and opens the cleaner.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivityForResult(intent, 237);
                    }
                }
                usagePermissionDialog.dismiss();
            }
        });
        usagePermissionDialog.show();

    }

    /**
     * Runs on every onResume. It resets the ring counters, starts a fresh cache size load, fills
     * the RAM and storage texts, starts the three ring animations with their colours, and sets the
     * tile click listeners again, each new listener replacing the old one.
     */
    private void setupHomeScreen() {
        ramCounter = 0;
        storageCounter = 0;
        batteryCounter = 0;
        // initCacheGroups must run before loadCacheSizes, because the loader's onItemsLoaded adds
        // into group 1 of the new map.
        initCacheGroups();
        try {
            loadCacheSizes();
        } catch (Exception e) {
            Log.i("entered", "action: asasa" + e.toString());
        }


        try {
            // Both percent methods return whole numbers as strings, so parseInt fails only if they
            // return something else. The catch below then skips all the texts that follow.
            startRamAnimation(Integer.parseInt(getRamUsagePercent()));
            startStorageAnimation(Integer.parseInt(getStorageUsagePercent()));

            freeStorageText.setText(JzzAppDetail.formatSize(getFreeInternalBytes()) + " " + getString(R.string.free));

            // The regex keeps digits and dots, removing letters, spaces, commas and any dot not
            // followed by a digit. A formatted value such as 12.5 GB becomes 12.5.
            float storageTotal = Float.valueOf(JzzAppDetail.formatSize(getTotalInternalBytes()).replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
            float storageFree = Float.valueOf(JzzAppDetail.formatSize(getFreeInternalBytes()).replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
            // The unit is recovered separately by keeping only letters, so 12.5 GB yields GB.
            String storageType = JzzAppDetail.formatSize(getTotalInternalBytes() - getFreeInternalBytes()).replaceAll("[^A-Za-z]+", "");

            float ramFree = Float.valueOf(JzzAppDetail.formatSize(getAvailableRam()).replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
            float ramUsed = Float.valueOf((JzzAppDetail.formatSize(getTotalRam() - getAvailableRam())).replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
            String ramType = JzzAppDetail.formatSize(getTotalRam() - getAvailableRam()).replaceAll("[^A-Za-z]+", "");

            usedRamText.setText("Used: " + ramUsed + " " + ramType);

            // The percentage uses raw byte counts. With 4,000,000,000 total and 1,000,000,000
            // available, 3,000,000,000 / 4,000,000,000 × 100 gives 75, and the int cast truncates
            // any fraction.
            int usedRamPercent = (int) (((float) (getTotalRam() - getAvailableRam()) / (float) getTotalRam()) * 100);
            homeRamProgress.setText(usedRamPercent + "%");
            homeRamProgress.setProgress(usedRamPercent);
            String freeRamType = JzzAppDetail.formatSize(getAvailableRam()).replaceAll("[^A-Za-z]+", "");

            freeRamInfoText.setText("Free: " + ramFree + " " + freeRamType);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            int storagePercent = Integer.parseInt(getStorageUsagePercent());
            // Storage above 75% turns its ring red, otherwise yellow. The RAM ring below uses the
            // same threshold, with the primary colour instead of yellow.
            if (storagePercent > 75) {
                storageProgress.setProgressColor(getResources().getColor(R.color.red));
            } else {
                storageProgress.setProgressColor(getResources().getColor(R.color.yellow_color));
            }
        } catch (NumberFormatException | Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            int ramPercent = Integer.parseInt(getRamUsagePercent());
            if (ramPercent > 75) {
                ramProgressBar.setProgressColor(getResources().getColor(R.color.red));
            } else {
                ramProgressBar.setProgressColor(getResources().getColor(R.color.colorPrimary));
            }
        } catch (NumberFormatException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The ring uses level directly as a percent. With no sticky intent, level is 0, which
        // leaves the ring empty and also picks the red colour below.
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 0;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        startBatteryAnimation(level);

        // A battery level below 15 colours the ring red.
        if (level < 15) {
            batteryProgressBar.setProgressColor(getResources().getColor(R.color.red));
        } else {
            batteryProgressBar.setProgressColor(getResources().getColor(R.color.colorPrimary));
        }

        ramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppRam.class);
                startActivity(intent);
            }
        });
        securityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        gpsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        rateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tries the store app's market scheme first and falls back to the web listing when
                // no app handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String app_url = "Download this Application from https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        feedbackText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Smart Manager");
                // Starts only when some app can handle mailto, so a device without a mail client
                // simply does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        cleanCacheLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On API 23 and above, shows a guide dialog whose button opens internal storage
                // settings. Older versions open JzzAppJunkCleanActivit directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TranslateAnimation animate = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(JzzAppMainActivit.this);
                    final View dialogLayout = getLayoutInflater().inflate(R.layout.jzz_appaccessguide_cache, null);
                    builder.setView(dialogLayout);
                    TextView ok = dialogLayout.findViewById(R.id.button3);
                    Typeface okFont = Typeface.createFromAsset(getAssets(), "font/jzz_droidsans_bold.ttf");
                    ok.setTypeface(okFont);
                    final ImageView gif = dialogLayout.findViewById(R.id.guideImage);
                    final ImageView hand = dialogLayout.findViewById(R.id.handImage);
                    gif.setVisibility(View.VISIBLE);
                    hand.setVisibility(View.VISIBLE);
                    // Both images share one TranslateAnimation, so they move together.
                    gif.setAnimation(animate);
                    hand.setAnimation(animate);
                    guideDialog = builder.show();
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                            guideDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(getBaseContext(), JzzAppJunkCleanActivit.class);
                    startActivity(intent);
                }
            }
        });
        batteryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzBattery.class);
                startActivity(intent);
                // Finishes the home screen right after launching the battery screen, so this
                // activity does not stay on the back stack behind it.
                finish();
            }
        });
        cleanAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An AsyncTask can execute only once, so any task that is no longer PENDING is
                // replaced before execute. The first tap uses the task created in onCreate.
                if (cacheTask.getStatus() != AsyncTask.Status.PENDING)
                    cacheTask = new CacheTask();
                cacheTask.execute();
            }
        });

        try {
            // Starts the notification service only when the BlockerPrefs toggle is on and no
            // instance is running. Any failure to start is logged.
            if (blockerPrefs.isNotiToggle() && !isServiceRunning(JzzNewBakNotificationServ.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, JzzNewBakNotificationServ.class));

                } else {
                    startService(new Intent(this, JzzNewBakNotificationServ.class));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any pending tick from the previous resume before building a new Runnable, so two
     * chains never advance the same counter.
     */
    private void startBatteryAnimation(int level) {
        batteryHandler.removeCallbacks(batteryTask);
        batteryTask = new Runnable() {
            @Override
            public void run() {
                // The first tick runs after 100 ms, then one step every 50 ms. Reaching 75% takes
                // 100 + 74 * 50 = 3,800 ms, and the ring stops there. The counters are zeroed in
                // setupHomeScreen, so each resume replays the fill from 0.
                if (++batteryCounter <= level) {
                    // The handler posts on the main thread, so runOnUiThread runs this block right
                    // away.
                    JzzAppMainActivit.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            batteryProgressBar.setProgress(batteryCounter);
                            batteryProgressBar.setText(String.valueOf(batteryCounter) + "%");
                        }
                    });
                    batteryHandler.postDelayed(this, 50);
                }
            }
        };
        batteryHandler.postDelayed(batteryTask, 100);
    }

    /**
     * Uses the same scheme as the battery ring. A 62% target finishes at 100 + 61 × 50 = 3,150 ms.
     */
    private void startRamAnimation(int ram) {
        ramHandler.removeCallbacks(ramTask);
        ramTask = new Runnable() {
            @Override
            public void run() {
                if (++ramCounter <= ram) {
                    JzzAppMainActivit.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ramProgressBar.setProgress(ramCounter);
                            ramProgressBar.setText(String.valueOf(ramCounter) + "%");
                        }
                    });
                    ramHandler.postDelayed(this, 50);
                }
            }
        };
        ramHandler.postDelayed(ramTask, 100);
    }

    /**
     * Uses the same tick scheme. A target of 0 stops at the first tick and leaves the ring as it
     * was.
     */
    private void startStorageAnimation(int storage) {
        storageHandler.removeCallbacks(storageTask);
        storageTask = new Runnable() {
            @Override
            public void run() {
                if (++storageCounter <= storage) {
                    JzzAppMainActivit.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            storageProgress.setProgress(storageCounter);
                            storageProgress.setText(String.valueOf(storageCounter) + "%");
                        }
                    });
                    storageHandler.postDelayed(this, 50);
                }
            }
        };
        storageHandler.postDelayed(storageTask, 100);
    }

    /**
     * Maps the level into 10-point bands and stores a fixed estimate string in BatteryPrefs; level
     * 57 falls in the 50–59 band and stores 19h 00m. A level of -1 from an intent without the
     * extra falls into the lowest band.
     */
    private void updateBatteryEstimate(int level) {
        if (level >= 90) {
            batteryPrefs.setBatteryHour("30h 20m");
        } else if (level < 90 && level >= 80) {
            batteryPrefs.setBatteryHour("27h 30m");
        } else if (level < 80 && level >= 70) {
            batteryPrefs.setBatteryHour("24h 56m");
        } else if (level < 70 && level >= 60) {
            batteryPrefs.setBatteryHour("22h 45m");
        } else if (level < 60 && level >= 50) {
            batteryPrefs.setBatteryHour("19h 00m");
        } else if (level < 50 && level >= 40) {
            batteryPrefs.setBatteryHour("16h 25m");
        } else if (level < 40 && level >= 30) {
            batteryPrefs.setBatteryHour("12h 55m");
        } else if (level < 30 && level >= 20) {
            batteryPrefs.setBatteryHour("9h 50m");
        } else if (level < 20 && level >= 10) {
            batteryPrefs.setBatteryHour("6h 20m");
        } else if (level < 10) {
            batteryPrefs.setBatteryHour("3h 38m");
        }
    }

    /**
     * Reads availMem in bytes from a fresh MemoryInfo. Without an ActivityManager the struct is
     * never filled.
     */
    long getAvailableRam() {
        long percent;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }
        long availMem = mi.availMem;
        percent = availMem / mi.totalMem;
        return availMem;
    }

    /**
     * Integer percent of used RAM, truncated. For 3,100 used out of 4,000, (3,100 × 100) / 4,000
     * gives 77.
     */
    String getRamUsagePercent() {
        return String.valueOf((getTotalRam() - getAvailableRam()) * 100 / getTotalRam());
    }

    /**
     * Works in whole megabytes. 64,000 MB total and 16,000 MB free give 48,000 × 100 / 64,000 =
     * 75. Any exception, such as division by zero when the total rounds to 0 MB, shows a toast and
     * returns "1".
     */
    public String getStorageUsagePercent() {
        try {
            long totalStorageMB = getTotalStorageBytes() / 1048576;
            long freeStorageMB = getFreeInternalBytes() / 1048576;
            return String.valueOf((totalStorageMB - freeStorageMB) * 100 / totalStorageMB);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.storagenotavailable), Toast.LENGTH_SHORT).show();
            return "1";
        }
    }

    /**
     * Total RAM in bytes from MemoryInfo.totalMem. It is also the divisor in getRamUsagePercent
     * and setupHomeScreen.
     */
    long getTotalRam() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }
        return mi.totalMem;
    }

    /**
     * Returns true when the uninstaller may open right away. Otherwise it requests write
     * permission with code 284, and onRequestPermissionsResult opens the uninstaller if that
     * permission is granted.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i("iaminfgf", "Permission is granted");
            return true;
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            awaitingStoragePermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 284);
            return false;
        }
    }

    /**
     * Starts a PackageSizeLoader and forwards its callbacks to messageHandler as messages: 4098
     * for each item, 4097 when data is cleared, and 4099 once all items are in.
     */
    public void loadCacheSizes() {
        PackageSizeLoader loader = new PackageSizeLoader(new ItemListener() {
            @Override
            public void onItemChanged(CacheEntry obj) {
                // handleMessage has no case for 4098, so per-item progress only reaches the
                // default branch.
                Message msg = messageHandler.obtainMessage(4098);
                msg.obj = obj;
                msg.sendToTarget();
                Log.i("entered", "onBegin: progresss");
            }

            @Override
            public void onDataCleared() {
                messageHandler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheEntry> items) {
                // Items and their sizes are added to group 1 of the current map before 4099 is
                // sent, so updateCacheSize finds the full list when that message arrives.
                CacheGroup group = cacheGroups.get(1);
                group.children.addAll(items);
                for (CacheEntry item : items) group.size += item.size;

                messageHandler.obtainMessage(4099).sendToTarget();
                Log.i("entered", "onBegin: finishhhhh");
            }
        });
        loader.execute();
    }

    /**
     * Handles drawer taps and returns true so the item shows as selected. Only the home item
     * closes the drawer here; for the others, onResume closes it on return unless a storage
     * permission request is pending.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (id == R.id.nav_home) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_uninstaller) {
            // Opens the uninstaller only when permission is already held. Otherwise the permission
            // result opens it.
            if (checkStoragePermission()) {
                Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                intent.putExtra("key", "app");
                startActivity(intent);
            }
        } else if (id == R.id.nav_rate) {
            try {
                // Checks connectivity first, and shows a toast when offline instead of opening the
                // store listing.
                if (isNetworkAvailable()) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_exit) {
            JzzAppMainActivit.this.showExitDialog();
        } else if (id == R.id.nav_share) {
            try {
                String shareBodyText = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommended for you!");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, JzzAppSettings.class));
        } else if (id == R.id.nav_recommended) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.exampleapps.smartmanager.batterysaver.memory.cleaner.free");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Sticky main-thread subscriber, so it also fires when onCreate registers if a
     * PackageNameHolder was posted earlier. The name is read and not kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBackConfirmation(PackageNameHolder holder) {
        holder.getName();
    }

    /**
     * With ServiceRunning at 1, back only stops the boost once SuccessEnd is also 1, and otherwise
     * does nothing. With it at 0, every open dialog and the usage poll are cleared before the exit
     * dialog appears. super.onBackPressed is not called, so back never finishes the activity
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (smartPrefs.getInt("ServiceRunning", 0) == 1) {
            if (smartPrefs.getInt("SuccessEnd", 0) == 1) {
                JzzAppAccessibilityService.stopBoost();
                prefsEditor.putInt("ServiceRunning", 0).apply();
            }
        } else if (smartPrefs.getInt("ServiceRunning", 0) == 0) {
            if (readPermissionDialog != null && readPermissionDialog.isShowing()) {
                readPermissionDialog.dismiss();
            }
            if (mainHandler != null)
                mainHandler.removeCallbacks(usageCheckTask);
            if (overlayDialog != null && overlayDialog.isShowing())
                overlayDialog.dismiss();
            if (accessDialog != null && accessDialog.isShowing())
                accessDialog.dismiss();
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
            if (privacyDialog != null && privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            showExitDialog();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_appactivity_main1);

        // Registration here is paired with unregister in onDestroy. Registering early lets the
        // sticky subscriber receive its event while the activity is being built.
        EventBus.getDefault().register(this);

        adPrefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        smartPrefs = getSharedPreferences("SmartManager", MODE_PRIVATE);
        blockerPrefs = new BlockerPrefs(this);
        duplicateCountText = findViewById(R.id.totalDupliFiles);
        mainHandler = new Handler();
        // The ad loads asynchronously, and onAdLoaded binds it into native_ad_container whenever
        // loading completes.
        loadNativeAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // StorageStatsManager exists from API 26, the only level at which loadForegroundUsage
            // reads it.
            storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
        }
        // junkItems and duplicateGroups are static, so each new instance starts them as empty
        // lists.
        junkItems = new ArrayList<>();
        junkItems.clear();

        duplicateGroups = new ArrayList<>();
        duplicateGroups.clear();
        junkAppsText = findViewById(R.id.junkApps);
        itemViewModel = ViewModelProviders.of(this).get(ItemViewModel.class);
        NotificationManager notifier = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        prefsEditor = smartPrefs.edit();
        // ServiceRunning and cacheFirst start at 0 on every launch. onBackPressed reads
        // ServiceRunning to decide what back does.
        prefsEditor.putInt("ServiceRunning", 0).apply();
        prefsEditor.putInt("cacheFirst", 0).apply();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Handler handler = new Handler();
        privacyIcon = findViewById(R.id.privacyIco);
        privacyIcon.setOnClickListener(v -> {
            showPrivacyDialog();
        });

        homeRamProgress = findViewById(R.id.ramProgress);
        homeRamProgress.setRoundEdgeProgress(false);
        homeRamProgress.setTextSize(32);
        homeRamProgress.setTextColor(getResources().getColor(R.color.main_card_color));
        homeRamProgress.setStartPositionInDegrees(270);
        homeRamProgress.setProgressColor(getResources().getColor(R.color.main_card_color));

        homeBatteryProgress = findViewById(R.id.batteryProgress);
        homeBatteryProgress.setRoundEdgeProgress(false);
        homeBatteryProgress.setTextSize(32);
        homeBatteryProgress.setTextColor(getResources().getColor(R.color.main_card_color));
        homeBatteryProgress.setStartPositionInDegrees(270);
        homeBatteryProgress.setProgressColor(getResources().getColor(R.color.main_card_color));

        // These handlers are created on the main thread. The booster and cooler tasks repost
        // themselves to them, so they must exist before any card can be tapped.
        coolerAccessHandler = new Handler();
        coolerOverlayHandler = new Handler();
        boosterAccessHandler = new Handler();
        boosterOverlayHandler = new Handler();
        Handler securityHandler = new Handler();
        configEntries = new ArrayList<>();
        adReadyHandler = new Handler();
        finishHandler = new Handler();
        adRequestedHandler = new Handler();
        sizeHandler = new Handler();
        launchableApps = new ArrayList<>();
        appItems = new ArrayList<>();
        // The first CacheTask is PENDING, so the first Clean All tap executes it without creating
        // a replacement.
        cacheTask = new CacheTask();


        restLayout = findViewById(R.id.restLayout);
        adsLayout = findViewById(R.id.adsLayout);
        testingLayout = findViewById(R.id.testingLayout);
        usedRamText = findViewById(R.id.usedRam);
        freeRamInfoText = findViewById(R.id.freeRam);
        boosterAppsText = findViewById(R.id.boosterApps);
        coolAppsText = findViewById(R.id.coolApps);
        instance = this;
        batteryPrefs = new BatteryPrefs(this);

        batteryCard = findViewById(R.id.batteryCard);
        junkCard = findViewById(R.id.junkCard);
        ramCard = findViewById(R.id.ramCard);
        dupliCard = findViewById(R.id.dupliCard);
        boosterCard = findViewById(R.id.boosterCard);
        coolerCard = findViewById(R.id.coolerCard);
        advanceCard = findViewById(R.id.advanceCard);
        deviceStatusCard = findViewById(R.id.deviceStatusCard);
        settingsCard = findViewById(R.id.settingsCard);
        moreAppsCard = findViewById(R.id.moreAppsCard);
        // The advance, device status and settings cards open their screens with a fade transition.
        advanceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(JzzAppMainActivit.this, JzzAdvanceTabActivity.class));
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            }
        });
        deviceStatusCard.setOnClickListener(view -> {

            startActivity(new Intent(JzzAppMainActivit.this, JzzDeviceStatus.class));
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);

        });
        settingsCard.setOnClickListener(view -> {
            startActivity(new Intent(JzzAppMainActivit.this, JzzAppSettings.class));
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
        });
        moreAppsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isNetworkAvailable()) {
                        String url = "https://play.google.com/store/apps/developer?id=Example+Apps+Studio";
                        Uri uri = Uri.parse(url);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);

                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Interstitial gating by a counter in the ad preferences. Below 3 it tries
        // AdManager.showInterstitial, opens JzzBattery itself only if that returns false, and
        // raises the counter only if it returned true. From 3 onward it tries the ad only at
        // counts 4 and 6 and raises the counter on every tap, so counts 3 to 7 go no ad, ad, no
        // ad, ad, no ad.
        batteryCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (adPrefs.getInt("admobIntersCount", 0) >= 3) {
                    if (adPrefs.getInt("admobIntersCount", 0) == 4 || adPrefs.getInt("admobIntersCount", 0) == 6) {
                        if (!AdManager.showInterstitial(JzzAppMainActivit.this, JzzBattery.class, false)) {
                            Intent intent = new Intent(JzzAppMainActivit.this, JzzBattery.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(JzzAppMainActivit.this, JzzBattery.class);
                        startActivity(intent);
                    }
                    int last = adPrefs.getInt("admobIntersCount", 0) + 1;
                    SharedPreferences.Editor editor = adPrefs.edit();
                    editor.putInt("admobIntersCount", last).apply();
                } else if (!AdManager.showInterstitial(JzzAppMainActivit.this, JzzBattery.class, false)) {
                    Intent intent = new Intent(JzzAppMainActivit.this, JzzBattery.class);
                    startActivity(intent);
                } else {
                    int last = adPrefs.getInt("admobIntersCount", 0) + 1;
                    SharedPreferences.Editor editor = adPrefs.edit();
                    editor.putInt("admobIntersCount", last).apply();
                }
            }
        });
        // On API 26 and above without usage access, it shows the permission dialog and starts the
        // usageCheckTask poll one second later. Otherwise, and on older versions, it hands
        // junkItems to the cleaner.
        junkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (needsUsageAccess(JzzAppMainActivit.this)) {
                        mainHandler.postDelayed(usageCheckTask, 1000);
                        showUsagePermissionDialog();
                    } else {
                        // The first item carries the combined junkTotal; the list is passed to
                        // EventBus.getDefault().postSticky before the cleaner starts.
                        if (junkItems != null && junkItems.size() > 0) {
                            junkItems.get(0).setSize(JzzAppMainActivit.junkTotal);
                        }
                        EventBus.getDefault().postSticky(junkItems);
                        startActivity(new Intent(JzzAppMainActivit.this, JzzNewJunkCleaner.class));
                    }
                } else {
                    if (junkItems != null && junkItems.size() > 0) {
                        junkItems.get(0).setSize(JzzAppMainActivit.junkTotal);
                    }
                    EventBus.getDefault().postSticky(junkItems);
                    startActivity(new Intent(JzzAppMainActivit.this, JzzNewJunkCleaner.class));
                }
            }
        });
        ramCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), JzzAppRam.class);
                startActivity(intent);
            }
        });
        // Sets both booster flags. On API 26 and above it shows the dialog if accessibility is
        // off; on API 23 to 25 it skips the dialog only when accessibility and overlay are both
        // on. Below 23 it starts the access poll and opens accessibility settings with the guide
        // service when needed.
        boosterCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    boosterAccessWaiting = true;
                    overlayWaiting = true;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                                showBoosterPermissionDialog();
                            } else {
                                // requestOverlayPermission opens settings only when overlays are
                                // missing. Both polls then check every 500 ms until their
                                // permission is seen or their flag is cleared.
                                requestOverlayPermission();
                                boosterOverlayHandler.postDelayed(boosterOverlayTask, 500);
                                boosterAccessHandler.postDelayed(boosterAccessTask, 500);
                            }
                        } else {
                            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this) && Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                                requestOverlayPermission();
                                boosterOverlayHandler.postDelayed(boosterOverlayTask, 500);
                                boosterAccessHandler.postDelayed(boosterAccessTask, 500);
                            } else {
                                showBoosterPermissionDialog();
                            }
                        }
                    } else {
                        boosterAccessHandler.postDelayed(boosterAccessTask, 500);
                        if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                            startService(new Intent(getBaseContext(), JzzGuideService.class));

                        }
                    }

                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }
            }
        });
        // Without both storage permissions it shows the read permission dialog. Otherwise it posts
        // duplicateGroups sticky and opens the gallery selection screen.
        dupliCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!hasStoragePermission()) {
                    showReadPermissionDialog();
                } else {
                    EventBus.getDefault().postSticky(duplicateGroups);
                    startActivity(new Intent(JzzAppMainActivit.this, JzzGalleryImagesSel.class));
                }
            }
        });
        // Follows the booster card's branches with the cooler flags, tasks and dialog. The end
        // result is JzzCpuCooler opening once accessibility is on.
        coolerCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    coolerAccessWaiting = true;
                    coolerOverlayWaiting = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                                showCoolerPermissionDialog();
                            } else {
                                requestOverlayPermission();
                                coolerOverlayHandler.postDelayed(coolerOverlayTask, 500);
                                coolerAccessHandler.postDelayed(coolerAccessTask, 500);
                            }
                        } else {
                            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this) && Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                                requestOverlayPermission();
                                coolerOverlayHandler.postDelayed(coolerOverlayTask, 500);
                                coolerAccessHandler.postDelayed(coolerAccessTask, 500);
                            } else {
                                showCoolerPermissionDialog();
                            }
                        }
                    } else {
                        coolerAccessHandler.postDelayed(coolerAccessTask, 500);
                        if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                            startService(new Intent(getBaseContext(), JzzGuideService.class));

                        }
                    }

                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer. onPostCreate calls syncState to set
        // the icon's first state.
        drawerToggle = new ActionBarDrawerToggle(JzzAppMainActivit.this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        getApplicationContext().getPackageManager();
        getSharedPreferences("jzz_settings", MODE_PRIVATE);

        // Created before initViews and before the first onResume, since the loadCacheSizes
        // callbacks post into it. Only 4099 changes state, by setting cacheLoaded and calling
        // updateCacheSize.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4097:
                        Log.i("entered", "handleMessage: cache beginnnn ");
                        break;
                    case 4099:
                        cacheLoaded = true;
                        updateCacheSize();
                        break;
                    default:
                        break;
                }

            }
        };

        // Must come before onResume, whose setupHomeScreen uses the handlers and views that
        // initViews sets.
        initViews();
        try {
            long currTime = System.currentTimeMillis();
            // Scans processes only once the current time is past the BlockerPrefs time. Before
            // that, the rest layout fades in over 2 seconds and the junk label reports none found.
            if (currTime > blockerPrefs.getTimeUsage()) {
                junkLoader = new JunkLoader(this);
                junkLoader.execute();
            } else {
                restLayout.setVisibility(View.VISIBLE);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(restLayout, "alpha", 0f, 1f);
                fadeIn.setDuration(2000);
                fadeIn.start();
                junkAppsText.setText("No Junk Found");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // These totals are static, so without the reset they would carry over into the next
        // instance of this activity.
        duplicateTotal = 0L;
        junkTotal = 0L;
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (readPermissionDialog != null && readPermissionDialog.isShowing()) {
            readPermissionDialog.dismiss();
        }
        if (mainHandler != null)
            mainHandler.removeCallbacks(usageCheckTask);

        // cancel(true) interrupts the background thread, and a cancelled AsyncTask gets
        // onCancelled instead of onPostExecute. Its label and sizeHandler code then do not run
        // against this destroyed activity.
        if (junkLoader != null)
            junkLoader.cancel(true);
        if (appListLoader != null && !appListLoader.isCancelled())
            appListLoader.cancel(true);
        if (cacheTask != null && !cacheTask.isCancelled())
            cacheTask.cancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (adRequestedHandler != null) {
                adRequestedHandler.removeCallbacks(setAdRequestedTask);
            }
        }
        if (adReadyHandler != null) {
            adReadyHandler.removeCallbacks(setAdReadyTask);
        }
        if (finishHandler != null) {
            finishHandler.removeCallbacks(finishLoadTask);
        }
        if (sizeHandler != null) {
            sizeHandler.removeCallbacks(sizeCheckTask);
        }
        // Removes the pending ring ticks so they stop touching this activity's views after it is
        // destroyed.
        ramHandler.removeCallbacks(ramTask);
        storageHandler.removeCallbacks(storageTask);
        batteryHandler.removeCallbacks(batteryTask);
        if (overlayDialog != null && overlayDialog.isShowing())
            overlayDialog.dismiss();
        if (accessDialog != null && accessDialog.isShowing())
            accessDialog.dismiss();
        EventBus.getDefault().unregister(this);
        InterstitialAdHelper.destroy();
        super.onDestroy();
    }

    /**
     * Paired with the registerReceiver in onResume. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, so the two calls must stay balanced.
     */
    @Override
    protected void onPause() {
        super.onPause();
        duplicateTotal = 0L;
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Code 453 is the read-and-write request from the duplicate dialog. Code 284 is the write
     * request from checkStoragePermission for the uninstaller.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 453) {
            // grantResults follows the order of the request, so index 0 is read and index 1 is
            // write.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                boolean permission = hasStoragePermission();
                if (permission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(this, JzzDuplicateDataService.class));
                    } else startService(new Intent(this, JzzDuplicateDataService.class));
                }
            }
        } else if (requestCode == 284) {
            // For 284 the permission is checked again instead of trusting grantResults. On denial
            // awaitingStoragePermission stays true, so later resumes leave the drawer open.
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        awaitingStoragePermission = false;
                        Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                        intent.putExtra("key", "app");
                        startActivity(intent);
                    }
                } else {
                    awaitingStoragePermission = false;
                    Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                    intent.putExtra("key", "app");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Rebuilds every piece of home-screen data each time the activity comes to the foreground,
     * including after the user returns from a permission settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        configEntries.clear();
        duplicateTotal = 0L;
        // Leaves the drawer as it is while a storage permission request is still pending.
        if (!awaitingStoragePermission) {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }
        // Registering for the sticky battery intent delivers the current value right away, so the
        // home battery ring fills without waiting for a change.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // On API 23 and above, an open permission dialog closes once accessibility and overlay are
        // both on, and otherwise shows their current states. Below 23, accessibility alone
        // decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (accessDialog != null && accessDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this) && Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                    accessDialog.dismiss();
                } else {
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                        accessRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        accessRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                    if (Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                        floatRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        floatRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                }
            }
            if (overlayDialog != null && overlayDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this) && Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                    overlayDialog.dismiss();
                } else {
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                        accessRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        accessRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                    if (Settings.canDrawOverlays(JzzAppMainActivit.this)) {
                        floatRadio.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        floatRadio.setImageResource(R.drawable.jzz_access_off);
                    }
                }
            }
        } else {
            if (accessDialog != null && accessDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                    accessRadio.setImageResource(R.drawable.jzz_access_on);
                    accessDialog.dismiss();
                } else {
                    accessRadio.setImageResource(R.drawable.jzz_access_off);
                }
            }
            if (overlayDialog != null && overlayDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                    accessRadio.setImageResource(R.drawable.jzz_access_on);
                    overlayDialog.dismiss();
                } else {
                    accessRadio.setImageResource(R.drawable.jzz_access_off);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!needsUsageAccess(JzzAppMainActivit.this)) {
                long currTime = System.currentTimeMillis();
                if (currTime > blockerPrefs.getTimeUsage()) {
                    loadForegroundUsage(currTime);
                } else {
                    junkAppsText.setText("No Junk Found");
                }
            }
        }

        try {
            long currTime = System.currentTimeMillis();
            // While the current time is still before the stored BlockerPrefs time, the junk list
            // is emptied and the label reports none found.
            if (currTime < blockerPrefs.getTimeUsage()) {
                junkAppsText.setText("No Junk Found");
                junkItems.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observer rebuilds duplicateGroups and the label from the stored duplicate records
        // whenever they change.
        itemViewModel.getAllItems().observe(this, new Observer<List<DuplicateModel>>() {
            @Override
            public void onChanged(List<DuplicateModel> models) {
                duplicateTotal = 0L;
                duplicateGroups.clear();
                if (models != null && models.size() > 0) {
                    for (DuplicateModel model : models) {
                        ItemGroup group = new ItemGroup();
                        group.setSelected(false);
                        ArrayList<NamedToggle> list = new ArrayList<>();
                        for (String path : model.getImagesPaths()) {
                            NamedToggle toggle = new NamedToggle();
                            toggle.setPath(path);
                            toggle.setSelected(false);
                            File f = new File(path);
                            // Files deleted since the scan are left out, and their sizes are not
                            // added to duplicateTotal.
                            if (f.exists()) {
                                duplicateTotal += f.length();
                                list.add(toggle);
                            }
                        }
                        // Keep only groups that still have at least two existing files
                        if (list.size() > 1) {
                            group.setItems(list);
                            group.setKey(model.getImageName());
                            duplicateGroups.add(group);
                        } else {
                            // A record with fewer than two remaining files is deleted through the
                            // view model, so it does not come back on the next load.
                            itemViewModel.delete(model);
                        }
                    }
                    // An empty or null model list skips this block and leaves the previous label
                    // as it was.
                    if (duplicateGroups.size() > 0) {
                        duplicateCountText.setText(duplicateGroups.size() + " Files");
                    } else {
                        duplicateCountText.setText("No Data Found");
                    }
                }
            }
        });
        setupHomeScreen();
        try {
            // A new AppListLoader is created on each resume, since an AsyncTask can execute only
            // once.
            appListLoader = new AppListLoader(this);
            appListLoader.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's overlay permission screen when overlays are not allowed, and otherwise
     * records overlayGranted. The polling tasks detect a grant rather than a result callback.
     * Every caller reaches this method only on API 23 and above paths, as the annotation assumes.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, overlayRequestCode);
        } else overlayGranted = true;
    }

    /**
     * Shows a platform AlertDialog and then swaps its window content for a custom layout. The
     * close icon dismisses it, the confirm button cancels it and finishes the activity, and the
     * remaining tiles each open a fixed store listing.
     */
    public void showExitDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show runs before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            window.setContentView(R.layout.new_layout);
            ImageView closeIcon = window.findViewById(R.id.button11);
            TextView confirmButton = window.findViewById(R.id.button12);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    JzzAppMainActivit.this.finish();
                }
            });
            window.findViewById(R.id.smart_manager).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampleapps.smartmanager.batterysaver.memory.cleaner.free")));
                }
            });
            window.findViewById(R.id.alwaysondisplay).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampleapps.callername.sms.announcer.callerid.free")));
                }
            });
            window.findViewById(R.id.earthmaplive).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.exampleapps.auto.phone.callrecorder.free")));
                }
            });
            window.findViewById(R.id.smart_locker).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.callerid.mobile.location.tracker.numberlocator")));
                }
            });
            window.findViewById(R.id.screen_recorder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.colorphonecalling.callerscreen.incomingcallscreen.dialer")));
                }
            });
            window.findViewById(R.id.speedometer).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.alwaysondisplay.amoled.screen")));
                }
            });
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so the pending task does not keep
     * the activity itself alive.
     */
    public static class AppListLoader extends AsyncTask<Void, Void, Void> {
        WeakReference<JzzAppMainActivit> activityRef;

        public AppListLoader(JzzAppMainActivit activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("iaminiop", "lodalistview preExecute");
            // Clears the shared list on the main thread before doInBackground replaces it.
            launchableApps.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Assigns a new list instead of filling the old one, so readers of the field see
            // either the old or the new list.
            launchableApps = getLaunchableApps(activityRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Writes the same count into the booster, cooler and optimised-app labels.
            activityRef.get().boosterAppsText.setText(launchableApps.size() + " Apps");
            activityRef.get().coolAppsText.setText(launchableApps.size() + " Apps heat");
            activityRef.get().optimisedAppText.setText("Apps:" + launchableApps.size());
        }
    }

    /**
     * An inner, non-static task, so it reaches appItems through killProcesses. Its pre- and
     * post-execute steps only call the superclass.
     */
    public class CacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            killProcesses();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Runs collectProcessMemory off the main thread, then schedules sizeCheckTask one second later
     * and sets the junk label.
     */
    private static class JunkLoader extends AsyncTask<Void, Void, Void> {
        WeakReference<JzzAppMainActivit> activityRef;

        JunkLoader(JzzAppMainActivit activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            collectProcessMemory(activityRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            activityRef.get().sizeHandler.postDelayed(activityRef.get().sizeCheckTask, 1000L);
            TextView text = activityRef.get().findViewById(R.id.junkApps);
            // collectProcessMemory queued its item posts on the main thread before doInBackground
            // returned, so they have run by the time this counts junkItems.
            if (junkItems != null && junkItems.size() > 0) {
                text.setText(junkItems.size() + " Apps");
            } else {
                text.setText("No Junk Found");
            }
        }
    }

    // Polls until usage access is granted, then reopens the junk cleaner
    private Runnable usageCheckTask = new Runnable() {
        @Override
        public void run() {
            boolean flagFinish = false;
            if (!JzzAppMainActivit.needsUsageAccess(JzzAppMainActivit.this)) {
                // Brings the existing home instance forward with CLEAR_TOP, then opens the cleaner
                // with the afterPermiss extra set.
                startActivity(new Intent(JzzAppMainActivit.this, JzzAppMainActivit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                Intent junkIntent = new Intent(JzzAppMainActivit.this, JzzNewJunkCleaner.class);
                junkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                junkIntent.putExtra("afterPermiss", true);
                startActivity(junkIntent);
                flagFinish = true;
                mainHandler.removeCallbacks(usageCheckTask);

            }

            // Until access appears it reposts every 500 ms. onBackPressed and onDestroy remove it.
            if (!flagFinish)
                mainHandler.postDelayed(this, 500);

        }
    };
    /**
     * On each battery change it updates the home battery ring and the estimate stored in
     * BatteryPrefs. The level stays -1 when the intent carries no level extra.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        int level = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean plugged = false;
            int plugState = intent.getIntExtra("plugged", -1);
            if (plugState == BatteryManager.BATTERY_PLUGGED_AC || plugState == BatteryManager.BATTERY_PLUGGED_USB) {
                plugged = true;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && !plugged) {

            }
            // Stored in the receiver's own field and then passed to the ring and to
            // updateBatteryEstimate.
            this.level = intent.getIntExtra("level", -1);
            intent.getIntExtra("scale", -1);
            homeBatteryProgress.setText(String.valueOf(level) + "%");
            homeBatteryProgress.setProgress(level);
            updateBatteryEstimate(level);
        }
    };

    /**
     * Sets adReady. onDestroy removes this task from adReadyHandler.
     */
    private Runnable setAdReadyTask = new Runnable() {
        @Override
        public void run() {
            adReady = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (adReady) {
                }
            } else {
                if (adReady && adRequested) {

                }
            }
        }
    };
    /**
     * Sets finishFlag. onDestroy removes this task from finishHandler.
     */
    private Runnable finishLoadTask = new Runnable() {

        @Override
        public void run() {
            finishFlag = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (adReady) {

                }
            } else {
                if (adReady && adRequested) {

                }
            }
        }
    };
    /**
     * Sets adRequested. onDestroy removes this task from adRequestedHandler only below API 23.
     */
    private Runnable setAdRequestedTask = new Runnable() {
        @Override
        public void run() {
            adRequested = true;
        }
    };
    /**
     * Posted by JunkLoader one second after the scan. It reads configEntries, cacheSizeText and
     * usedMemory; a cacheSizeText that is not a plain number makes parseFloat throw, and that is
     * logged.
     */
    private Runnable sizeCheckTask = new Runnable() {
        @Override
        public void run() {
            try {
                int configEntriesSize = configEntries.size();
                if (cacheSizeText != null) {
                    float cache = Float.parseFloat(cacheSizeText);
                }
                long usedMem = usedMemory;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Polls every 500 ms while boosterAccessWaiting is true. Once accessibility is on, it marks a
     * boost pending, brings this activity forward, starts the service and clears the flag, which
     * ends the chain.
     */
    private Runnable boosterAccessTask = new Runnable() {
        @Override
        public void run() {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzAppMainActivit.this)) {
                try {
                    JzzAppAccessibilityService.boostPending = true;
                    BatteryPrefs.defaultEnabled = true;
                    startActivity(new Intent(JzzAppMainActivit.this, JzzAppMainActivit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    startService(new Intent(JzzAppMainActivit.this, JzzAppAccessibilityService.class));
                } catch (Exception ex) {
                    Log.i("oreo", "onClick: error access" + ex.toString());
                    ex.printStackTrace();
                }
                boosterAccessWaiting = false;

            } else if (boosterAccessWaiting) {
                boosterAccessHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Waits for overlay permission while overlayWaiting is true. Once overlays are allowed and
     * accessibility is still off, it opens accessibility settings, adding JzzGuideService below
     * API 26, and then clears the flag.
     */
    private Runnable boosterOverlayTask = new Runnable() {
        @Override
        public void run() {
            if (Settings.canDrawOverlays(JzzAppMainActivit.this) && overlayWaiting) {
                if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()) && overlayWaiting) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        startService(new Intent(JzzAppMainActivit.this, JzzGuideService.class));
                    }
                }
                overlayWaiting = false;

            } else if (overlayWaiting) {
                boosterOverlayHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Polls the same way as the booster access task. Once accessibility is on, it brings this
     * activity forward, opens JzzCpuCooler and clears coolerAccessWaiting.
     */
    private Runnable coolerAccessTask = new Runnable() {

        @Override
        public void run() {
            Log.i("running", "run: runnn NLService");
            if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                try {
                    startActivity(new Intent(JzzAppMainActivit.this, JzzAppMainActivit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    Intent intent = new Intent(JzzAppMainActivit.this, JzzCpuCooler.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.i("oreo", "onClick: error access" + ex.toString());
                    ex.printStackTrace();
                }
                coolerAccessWaiting = false;
            } else if (coolerAccessWaiting) {
                coolerAccessHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Works like the booster overlay task but uses coolerOverlayWaiting and coolerOverlayHandler,
     * so the two chains do not stop each other.
     */
    private Runnable coolerOverlayTask = new Runnable() {
        @Override
        public void run() {
            Log.i("running", "run: runnn DrawOverlay");
            if (Settings.canDrawOverlays(JzzAppMainActivit.this) && coolerOverlayWaiting) {
                if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()) && coolerOverlayWaiting) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        startService(new Intent(JzzAppMainActivit.this, JzzGuideService.class));
                    }
                }
                coolerOverlayWaiting = false;
            } else if (coolerOverlayWaiting) {
                coolerOverlayHandler.postDelayed(this, 500);
            }
        }
    };

}
