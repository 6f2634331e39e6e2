/*
 * Runs a junk-cleaning screen that finds running or recently used apps, kills their background
 * processes and shows an animated result, with native and interstitial ads. Results come from one
 * of two sources: a background scan that onCreate starts when the "afterPermiss" extra is true
 * (usage stats on O and above, process memory below O), or a sticky EventBus list that getJunkList
 * handles otherwise. Either source puts the total size on the first JunkItem, fills the texts,
 * kills each package's background processes and posts hideRunnable after 2000 ms. hideRunnable
 * plays beforeFinalAnim, whose end listener reveals the success card. The static tasks share the
 * static junkList, totalCacheBytes, activityManager and storageStatsManager with the activity, so
 * these must be set in onCreate before a task runs.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import app.model.JunkItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JzzNewJunkCleaner extends AppCompatActivity {

TextView closeDoneText;

LinearLayout appsCooledLayout;
LinearLayout successCard;
TextView junkAppsText;
TextView appsFinalCloseText;
LottieAnimationView successLottie;
ImageView drawerIcon;
LottieAnimationView checkMarkLottie;
ScrollView scrollView;
TextView noJunkText;
TextView junkTotalText;
TextView toolbarHeading;
LottieAnimationView beforeFinalAnim;
/**
 * Static so the static AsyncTasks can fill it. onCreate replaces it with a fresh list each time.
 * After a scan, element 0 also carries the grand total size.
 */
static ArrayList<JunkItem> junkList;
LinearLayout testingLayout;
BlockerPrefs blockerPrefs;
/**
 * Set from the "afterPermiss" extra. When true, this screen runs its own scan and ignores the
 * EventBus list. Leaving the screen then opens JzzAppMainActivit instead of only finishing.
 */
boolean afterPermission=false;
UsageScanTask usageTask;
ProcessScanTask processTask;
Handler handler;
/**
 * Static so onPostExecute in the static tasks can kill processes. It is assigned in onCreate,
 * before either task is started.
 */
static ActivityManager activityManager;
/**
 * Assigned only on the O-and-above path in onCreate, just before UsageScanTask runs. On other
 * paths it stays unset.
 */
static StorageStatsManager storageStatsManager;
static StorageStats storageStats;
/**
 * Running byte total for the current scan, reset in each task's onPreExecute. It holds process PSS
 * on the process path and per-package cache bytes on the usage path.
 */
static long totalCacheBytes;
private NativeAdLayout nativeAdLayout;
InterstitialAd interstitialAd;
private LinearLayout adView;
private NativeAd nativeAd;


/**
 * From 5.1 on, process entries are built from the AndroidProcesses library. Each gets its name,
 * pid and uid, a null package list and default values in the other fields. Older releases use
 * ActivityManager.getRunningAppProcesses directly.
 */
public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context aContext) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        List<ActivityManager.RunningAppProcessInfo> results = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (AndroidAppProcess process : processes) {
            ActivityManager.RunningAppProcessInfo info =
                    new ActivityManager.RunningAppProcessInfo(process.name, process.pid, null);
            info.uid = process.uid;
            results.add(info);
        }
        return results;
    } else {
        ActivityManager activityManager =
                (ActivityManager) aContext.getSystemService(ACTIVITY_SERVICE);
        return activityManager.getRunningAppProcesses();
    }
}
/**
 * Runs off the main thread from ProcessScanTask. Appends one JunkItem per memory-info entry to the
 * shared static junkList and adds each process's total PSS, given in kB, to totalCacheBytes as
 * bytes.
 */
public static void scanProcesses(JzzNewJunkCleaner context){


    ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    if (activityManager != null) {
        activityManager.getMemoryInfo(mi);
    }


    List<ActivityManager.RunningAppProcessInfo> appProcesses = getRunningProcesses(context);

    // Keying by pid in a TreeMap collapses duplicate pids, keeping the last name seen. It also
    // makes the loop below visit pids in ascending order.
    Map<Integer, String> pidMap = new TreeMap<Integer, String>();
    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
        pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
    }
    Iterator<Integer> iter = pidMap.keySet().iterator();
    while (iter.hasNext()) {
        int pid = iter.next();
        // getProcessMemoryInfo takes an array of pids; a single-pid array yields at most one
        // entry, and pids[0] is that pid.
        int[] pids = new int[]{pid};
        // Starts as an empty array, so a null ActivityManager yields no entries and no items for
        // that pid.
        Debug.MemoryInfo[] memoryInfoArray = new Debug.MemoryInfo[0];
        if (activityManager != null) {
            memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
        }
        for(Debug.MemoryInfo pidMemoryInfo: memoryInfoArray) {
            JunkItem junkItem = new JunkItem();
            junkItem.setPackageName(pidMap.get(pids[0]));
            // getTotalPss is in kB, so multiplying by 1024L gives bytes in long arithmetic; for
            // example 2,048 kB adds 2,097,152.
            totalCacheBytes=totalCacheBytes+pidMemoryInfo.getTotalPss()*1024L;
            junkList.add(junkItem);
        }
    }

}

/**
 * Called from onAdLoaded. It unregisters earlier views, inflates fb_nativead_layout into
 * native_ad_container and puts an AdOptionsView first in ad_choices_container. It then binds the
 * ad texts and registers the media, icon and clickable views with the ad.
 */
private void populateNativeAd(com.facebook.ads.NativeAd nativeAd) {
    nativeAd.unregisterView();


    nativeAdLayout = findViewById(R.id.native_ad_container);
    LayoutInflater inflater = LayoutInflater.from(this);
    adView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_layout, nativeAdLayout, false);
    nativeAdLayout.addView(adView);


    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
    // Clearing first keeps a single options view when the method runs again.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adOptionsView, 0);

    MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

    // Set the Text.
    nativeAdTitle.setText(nativeAd.getAdvertiserName());
    nativeAdBody.setText(nativeAd.getAdBodyText());
    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
    // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no call to
    // action.
    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

    // Title and call to action are the clickable areas.
    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdTitle);
    clickableViews.add(nativeAdCallToAction);
    nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews);
}

/**
 * Creates the native ad from the facebook_native_id string resource and loads it asynchronously.
 * The only callback with behaviour is onAdLoaded.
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
            // Inflate Native Ad into Container
            populateNativeAd(nativeAd);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    // Request an ad
    nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build());
}


/**
 * Posted 2000 ms after results are shown. It swaps the found/cleaning texts for noJunkText and
 * starts beforeFinalAnim, whose end listener shows the success card. onDestroy removes it if still
 * pending.
 */
private Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
        junkTotalText.setVisibility(View.GONE);
        junkAppsText.setVisibility(View.GONE);
        noJunkText.setVisibility(View.VISIBLE);
        checkMarkLottie.setVisibility(View.GONE);
        beforeFinalAnim.playAnimation();
        // Five minutes ahead of now: 5*60*1000 = 300,000 ms, so at 1,000,000 ms the stored time is
        // 1,300,000.
        long time = System.currentTimeMillis()+5*60*1000;
        blockerPrefs.setTimeUsage(time);
    }
};
/**
 * Holds the activity weakly so the background work does not keep a finished activity reachable.
 * onCreate starts it only on O and above.
 */
private static class UsageScanTask extends AsyncTask<Void, Void, Void> {
    WeakReference<JzzNewJunkCleaner> cleanerRef;
    public UsageScanTask (JzzNewJunkCleaner cleaner){
        cleanerRef = new WeakReference<>(cleaner);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the list and total start empty for
        // this scan.
        junkList.clear();
        totalCacheBytes = 0;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The activity is passed as the Context for the system service lookups.
        scanUsageStats(System.currentTimeMillis(),cleanerRef.get());

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (junkList != null && junkList.size() > 0) {
            // The whole total goes on element 0 only. For example, cache sizes 1,000, 2,000 and
            // 500 give element 0 a size of 3,500, and the other items are not sized here.
            junkList.get(0).setSize(totalCacheBytes);

            // The two branches do the same work, except that the pre-O branch also logs after each
            // kill.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                cleanerRef.get().handler = new Handler();
                cleanerRef.get().junkAppsText.setText("Cleaning Junk Files");
                cleanerRef.get().appsFinalCloseText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                cleanerRef.get().noJunkText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                cleanerRef.get().junkTotalText.setText("Found  " + JzzAppDetail.formatSize(junkList.get(0).getSize()));

                for (JunkItem item : junkList) {
                    if (activityManager != null) {
                        // Kills background processes once per collected package name. A name seen
                        // twice is killed twice.
                        activityManager.killBackgroundProcesses(item.getPackageName());
                        Log.i("doneYes", "getJunkList: yessss");
                    }
                }
                // The 2000 ms delay leaves the "Found" and "Cleaning" texts on screen before
                // hideRunnable switches views.
                cleanerRef.get().handler.postDelayed(cleanerRef.get().hideRunnable, 2000);
                if (activityManager != null) {
                    activityManager.killBackgroundProcesses("com.android.settings");
                }
            } else {
                cleanerRef.get().handler = new Handler();
                cleanerRef.get().junkAppsText.setText("Cleaning Junk Files");
                cleanerRef.get().appsFinalCloseText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                cleanerRef.get().noJunkText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                cleanerRef.get().junkTotalText.setText("Found  " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                for (JunkItem item : junkList) {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(item.getPackageName());
                    }
                }
                cleanerRef.get().handler.postDelayed(cleanerRef.get().hideRunnable, 2000);
                if (activityManager != null) {
                    activityManager.killBackgroundProcesses("com.android.settings");
                }
            }
        } else {
            // With an empty list, the no-junk state is shown and no processes are killed.
            cleanerRef.get().showNoJunk();
        }
    }
}
/**
 * Collects packages with usage records in the ten seconds before now. Example: end =
 * 50,000 ms gives start = 40,000 ms. Package names containing "android" or the lowercased
 * manufacturer string are skipped.
 */
private static void scanUsageStats(long now,Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String manufacturer = Build.MANUFACTURER;
            String platform = "android";
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

            // apps used within the last ten seconds
            long mEnd = now;
            long mStart = mEnd - 1000*10;
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, mStart, mEnd);

            if (usageStatsList != null && usageStatsList.size()>0) {
                for (UsageStats p : usageStatsList) {
                    if (!p.getPackageName().contains(platform)) {
                        if(!p.getPackageName().contains(manufacturer.toLowerCase())){
                            if (junkList != null) {
                                JunkItem junkItem = new JunkItem();
                                junkItem.setPackageName(p.getPackageName());
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        // Queries per-package storage for the current user on the
                                        // default volume. Any exception is printed and the item is
                                        // still added, with no cache counted for it.
                                        storageStats = storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, p.getPackageName(), android.os.Process.myUserHandle());
                                        totalCacheBytes=totalCacheBytes+storageStats.getCacheBytes();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                junkList.add(junkItem);
                            }
                        }
                    }
                }
            }
        }

}
/**
 * Sticky, so the last posted list is delivered on registration in onResume, on the main thread.
 * The parameter shadows the static junkList, so this method reads only the event's list. It does
 * nothing when afterPermission is true, because the screen's own scan handles that case.
 */
@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
public void getJunkList(ArrayList<JunkItem> junkList) {
    if(!afterPermission) {
        if (junkList != null && junkList.size() > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                handler = new Handler();
                junkAppsText.setText("Cleaning Junk Files");
                // Shows element 0's size as the total, in the same place the scan tasks store
                // their totals.
                appsFinalCloseText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                noJunkText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                junkTotalText.setText("Found  " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                // The pre-O and later branches are the same apart from the log line.
                for (JunkItem item : junkList) {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(item.getPackageName());
                        Log.i("doneYes", "getJunkList: yessss");
                    }
                }
                // The same 2000 ms delay as the scan tasks use before switching to the final view.
                handler.postDelayed(hideRunnable, 2000);
                if (activityManager != null) {
                    activityManager.killBackgroundProcesses("com.android.settings");
                }
            } else {
                handler = new Handler();
                junkAppsText.setText("Cleaning Junk Files");
                appsFinalCloseText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                noJunkText.setText("Cleaned   " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                junkTotalText.setText("Found  " + JzzAppDetail.formatSize(junkList.get(0).getSize()));
                for (JunkItem item : junkList) {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(item.getPackageName());
                    }
                }
                handler.postDelayed(hideRunnable, 2000);
                if (activityManager != null) {
                    activityManager.killBackgroundProcesses("com.android.settings");
                }
            }

        } else {
            showNoJunk();
        }
    }
}
/**
 * The result state when the scan found no junk: both result texts read "No Junk Found".
 */
private void showNoJunk() {
    junkTotalText.setVisibility(View.GONE);
    noJunkText.setText("No Junk Found");
    junkAppsText.setVisibility(View.GONE);
    noJunkText.setVisibility(View.VISIBLE);
    appsFinalCloseText.setText("No Junk Found");
    checkMarkLottie.setVisibility(View.GONE);
    // Playing this animation leads, through its end listener, to the success card, as in the
    // found-junk path.
    beforeFinalAnim.playAnimation();
}
@Override
public void onBackPressed() {

    // A loaded, still-valid interstitial is shown first, and navigation then happens in
    // onInterstitialDismissed. Otherwise the screen leaves at once.
    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
        interstitialAd.show();
    }
else if(afterPermission) {
    Intent intent = new Intent(JzzNewJunkCleaner.this, JzzAppMainActivit.class);
    // CLEAR_TOP returns to an existing JzzAppMainActivit instance, removing the activities above
    // it, instead of stacking another one.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
        finish();
    }
else{
        finish();
    }
}

    /**
     * Order matters: the static activityManager, junkList and every view must be set before a scan
     * task starts, because onPostExecute reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jzz_activitynewjunk_cleaner);

        loadNativeAd();
        // The interstitial loads alongside the native ad, and both loads are asynchronous. The
        // back key and the close text only show it if it has loaded and is still valid.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener;
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if(afterPermission) {
                    Intent intent = new Intent(JzzNewJunkCleaner.this, JzzAppMainActivit.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                    finish();
                }
                else{
                    finish();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());




        blockerPrefs = new BlockerPrefs(this);
    activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    appsCooledLayout = findViewById(R.id.appsCooled);
    successCard = findViewById(R.id.successCard);
    junkAppsText = findViewById(R.id.junkApps);
    appsFinalCloseText = findViewById(R.id.appsFinalClose);
    successLottie = findViewById(R.id.successLottie);
    closeDoneText = findViewById(R.id.closeDone);

    drawerIcon = findViewById(R.id.iv_drawer);
    checkMarkLottie = findViewById(R.id.checkMarkDoneCooled);
    beforeFinalAnim = findViewById(R.id.beforeFinalAnim);
    noJunkText = findViewById(R.id.noJunkText);
    junkTotalText = findViewById(R.id.junkTotalText);
    testingLayout = findViewById(R.id.testingLayout);
    toolbarHeading = findViewById(R.id.toolbar_heading);
    scrollView = findViewById(R.id.scrollActive);
    // A new list per creation replaces the static one that the tasks and earlier instances used.
    junkList = new ArrayList<>();

    if(getIntent().getExtras()!=null){

        // Only a true extra starts a scan; without it the screen waits for the sticky EventBus
        // list.
        if(getIntent().getBooleanExtra("afterPermiss", false)){
            afterPermission = getIntent().getBooleanExtra("afterPermiss",false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // Must be set before UsageScanTask runs, because scanUsageStats reads this static
                // field for per-package cache sizes.
                storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
                usageTask = new UsageScanTask(this);
                usageTask.execute();
            }else {
                // Below O, the process-memory scan is used instead of usage stats.
                processTask = new ProcessScanTask(this);
                processTask.execute();
            }
        }
    }
        // Loads the bold font from assets for the toolbar title.
        Typeface typeface = Typeface.createFromAsset(getAssets(),  "font/jzz_josefinsans_bold.ttf");
        toolbarHeading.setTypeface(typeface);

        // When beforeFinalAnim ends, the scanning layout is hidden and the success card appears.
        // testingLayout then slides in using jzz_move_animation.
        beforeFinalAnim.addAnimatorListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            scrollView.setVisibility(View.VISIBLE);
            appsCooledLayout.setVisibility(View.GONE);
            successCard.setVisibility(View.VISIBLE);
            successLottie.playAnimation();

            TranslateAnimation moveAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.jzz_move_animation);
            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(moveAnimation);

        }
    });
        // The drawer icon leaves without offering the interstitial.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(afterPermission) {
                Intent intent = new Intent(JzzNewJunkCleaner.this, JzzAppMainActivit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
            else{
                finish();
            }

        }
    });
        // Like the back key: show a ready interstitial first, otherwise leave straight away.
        closeDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
               else {
                    if (afterPermission) {
                        Intent intent = new Intent(JzzNewJunkCleaner.this, JzzAppMainActivit.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                        finish();
                    } else {
                        finish();
                    }
                }


            }
        });
}
/**
 * The pre-O scanner, holding the activity weakly. Its onPreExecute resets only the total, and the
 * list starts empty from onCreate.
 */
private static class ProcessScanTask extends AsyncTask<Void, Void, Void> {
    WeakReference<JzzNewJunkCleaner> cleanerRef;
    ProcessScanTask (JzzNewJunkCleaner cleaner){
        cleanerRef = new WeakReference<>(cleaner);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        scanProcesses(cleanerRef.get());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Result handling runs only below O. It puts the total on element 0, fills the texts,
        // kills each package and posts hideRunnable after 2000 ms.
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.O)){
            junkList.get(0).setSize(totalCacheBytes);
            cleanerRef.get().handler = new Handler();
            cleanerRef.get().junkAppsText.setText("Cleaning Junk Files");
            cleanerRef.get().appsFinalCloseText.setText("Cleaned   "+JzzAppDetail.formatSize(junkList.get(0).getSize()));
            cleanerRef.get().noJunkText.setText("Cleaned   "+JzzAppDetail.formatSize(junkList.get(0).getSize()));
            cleanerRef.get().junkTotalText.setText("Found  "+JzzAppDetail.formatSize(junkList.get(0).getSize()));
            for(JunkItem item: junkList){
                if(activityManager != null){
                    activityManager.killBackgroundProcesses(item.getPackageName());
                }
            }
            cleanerRef.get().handler.postDelayed(cleanerRef.get().hideRunnable,2000);
            if(activityManager != null){
                activityManager.killBackgroundProcesses("com.android.settings");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        totalCacheBytes = 0;
    }
}
/**
 * Cancelling the scan tasks and removing the pending hideRunnable keep them from touching views,
 * the static list or prefs after the activity is gone. The ad objects are released here too.
 */
@Override
protected void onDestroy() {
    if (usageTask != null) {
        usageTask.cancel(true);
    }
    if (processTask != null) {
        processTask.cancel(true);
    }
    if (handler != null) {
        handler.removeCallbacks(hideRunnable);
    }
    if (nativeAd != null) {
        nativeAd.destroy();
    }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    super.onDestroy();
}
@Override
protected void onPause() {
    super.onPause();

    // Unregistering while paused stops sticky list delivery until the next onResume.
    if(EventBus.getDefault().isRegistered(this)){
        EventBus.getDefault().unregister(this);
    }
}

@Override
protected void onResume() {
    super.onResume();

    // Registering here makes EventBus deliver any sticky list to getJunkList as soon as the
    // activity is resumed.
    if(!EventBus.getDefault().isRegistered(this)){
        EventBus.getDefault().register(this);
    }

}
}
