/*
 * Shows a memory boost screen that lists running app processes with their memory use, removes them
 * one at a time while counting the total down, and then shows a success card. On creation it
 * compares the open time with a saved next-scan time. If that time has passed, a background task
 * measures the running processes and fills the item list and adapter; otherwise the screen goes
 * straight to the cooled view. The boost button asks each listed process to be killed, then a
 * worker thread ticks every 400 ms and posts list removals to the main thread until it stops and
 * saves a new next-scan time. A native ad loads at the same time, is bound into its container when
 * it arrives, and is destroyed with the activity.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppItem;
import app.util.CacheUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.AppListAdapter;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JzzMemoryBoosts extends AppCompatActivity {
    LinearLayout testingLayout;
    ScrollView scrollView;
    LinearLayout successCard, appsCooled;
    LinearLayout topCardView;
    Button boostButton;
    private AppListAdapter adapter;
    RecyclerView junkList;
    ImageView drawerIcon;
    LottieAnimationView cooledCheckAnim, successAnim;
    LottieAnimationView circularAnim;
    //top card textviews
    private TextView totalTrashText, runningAppsText, boostText, appsMemCleanText, successMemCleanText, successDoneText, toolbarHeading;
    private NativeAdLayout adContainer;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private String logTag = "Boost";
    private PackageManager packageManager = null;
    //handlers to show delayed animations
    Handler animHandler, resetHandler;
    /**
     * Incremented by the cleaner thread once per 400 ms sleep and compared with 4 to stop it;
     * nothing in this class resets it.
     */
    int elapsedTicks;
    /**
     * Preferences object holding the next allowed scan time; onCreate reads it and the cleaner
     * thread writes it.
     */
    BlockerPrefs cleanScheduler;
    /**
     * Creation time in epoch milliseconds. Both the next-scan check in onCreate and the next-scan
     * time saved after a boost are based on it, not on when the boost ends.
     */
    long startTime;
    /**
     * Filled by loadRunningApps on the background thread, handed to the adapter in onPostExecute,
     * and shrunk from the front by the cleaner's main-thread runnables.
     */
    ArrayList<AppItem> appItems;
    private List<ApplicationInfo> installedApps;
    LinearLayout centerText;
    LinearLayout restLayout;
    /**
     * Running total in kilobytes of PSS. loadRunningApps adds every measured process, and each
     * boost tick subtracts the first item's memory before that item is removed.
     */
    long cleanedMemory = 0;
    /**
     * Set by the worker thread and read by runnables on the main thread to decide between removing
     * an item and showing the cooled view.
     */
    boolean cleanStopped = false;


    /**
     * Keeps, in their original order, only the apps for which the package manager returns a launch
     * intent. If one app throws, the exception is printed and that app is left out. packageManager
     * must already be set, which onCreate does before the loading task starts.
     */
    private List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> installedApps) {
        List<ApplicationInfo> filteredApps = new ArrayList<>();

        for (ApplicationInfo appInfo : installedApps) {
            try {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                if (launchIntent != null) {
                    filteredApps.add(appInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filteredApps;
    }


    /**
     * On Lollipop MR1 and later, builds process entries from the AndroidProcesses library, copying
     * name, pid and uid and leaving the package list null; on older releases it returns the
     * ActivityManager list directly. Callers here read only pid and processName.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
            List<ActivityManager.RunningAppProcessInfo> processInfos = new ArrayList<>();
            for (AndroidAppProcess androidAppProcess : processes) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo(androidAppProcess.name, androidAppProcess.pid, null);
                runningAppProcessInfo.uid = androidAppProcess.uid;
                processInfos.add(runningAppProcessInfo);
            }
            return processInfos;
        } else {

            return ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        }
    }


    /**
     * Called from onAdLoaded with the loaded ad. It detaches earlier view registrations, inflates
     * the ad layout into the native ad container, and fills in the advertiser name, body, social
     * context, call to action and sponsored label. It then registers the title and call-to-action
     * button as click targets, together with the media and icon views.
     */
    private void bindNativeAd(NativeAd nativeAd) {
// Unregister last ad
        nativeAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(JzzMemoryBoosts.this);

// Add the Ad view into the ad container.
        adView = (LinearLayout) inflater.inflate(
                R.layout.fb_nativead_layout, adContainer, false);
        adContainer.addView(adView);

// Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // Cleared first so that the ad options view is the only child, at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

// Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }


    /**
     * Starts an asynchronous load using the placement id from string resources. The listener binds
     * the ad only when the loaded ad is the one still held in nativeAd, so a callback for a
     * replaced or cleared ad is ignored. Errors, clicks and impressions get no handling.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
// Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
// Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
// Inflate Native Ad into Container
                bindNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
// Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Native ad impression
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activitymemory_boost);
        cleanScheduler = new BlockerPrefs(this);
        // Captured once per creation; it is compared below with the stored next-scan time.
        startTime = System.currentTimeMillis();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        loadNativeAd();
        //bring the center text to the front
        centerText = findViewById(R.id.centerText);
        centerText.bringToFront();


        appItems = new ArrayList<AppItem>();

        // Must be set before LoadAppsTask runs, because doInBackground and filterLaunchableApps
        // both use this field.
        packageManager = getPackageManager();
        restLayout = findViewById(R.id.restLayout);
        appsCooled = findViewById(R.id.appsCooled);
        appsMemCleanText = findViewById(R.id.appsMemClean);
        cooledCheckAnim = findViewById(R.id.checkMarkDoneCooled);
        successAnim = findViewById(R.id.successLottie);
        testingLayout = findViewById(R.id.testingLayout);
        successDoneText = findViewById(R.id.successDone);
        drawerIcon = findViewById(R.id.iv_drawer);
        toolbarHeading = findViewById(R.id.toolbar_heading);
        toolbarHeading.setTypeface(typeface);
        circularAnim = findViewById(R.id.circular_anim);
        // The drawer icon acts as a back button and closes the screen.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //init recycler view
        junkList = findViewById(R.id.junk_list);
        junkList.setLayoutManager(new LinearLayoutManager(this));

        //initialize scroll view and the success card
        scrollView = findViewById(R.id.scrollView);
        successCard = findViewById(R.id.successCard);
        topCardView = findViewById(R.id.topCardView);


        //initialize boost button
        boostButton = findViewById(R.id.boostClick);
        totalTrashText = findViewById(R.id.totalTrash);
        runningAppsText = findViewById(R.id.runningApps);
        boostText = findViewById(R.id.boostText);

        successMemCleanText = findViewById(R.id.successMemClean);
        animHandler = new Handler();
        resetHandler = new Handler();


        successDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When the check animation ends, the success card is shown 500 ms later. This listener
        // covers the paths that play the animation directly; showCooledRunnable installs an
        // equivalent one for the empty-scan path.
        cooledCheckAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animHandler.postDelayed(showRestRunnable, 500);
            }
        });

        // Boost entry point: it marks the items, asks each process to be killed, and then either
        // shows the cooled view at once or starts the ticking cleaner thread.
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the summary "on" on every item that has a process name and refreshes the
                // adapter once for each such item. The adapter is created in onPostExecute, which
                // is also where the button is enabled.
                for (AppItem p : appItems) {
                    if (p.getProcessName() != null) {
                        int pos = appItems.indexOf(p);
                        appItems.get(pos).setProcessName(p.getProcessName());
                        appItems.get(pos).setSummary("on");
                        adapter.notifyDataSetChanged();
                    }
                }

                // One try wraps the whole loop, so an exception on one item ends the loop and the
                // remaining processes are not asked to be killed.
                try {
                    for (AppItem processInfo : appItems) {
                        CacheUtils.killBackgroundProcess(processInfo.getProcessName());
                    }

                } catch (Exception e) {
                    Log.i("error", "onClick: error" + e.toString());
                    e.printStackTrace();
                }
                // With nothing listed, the ticking thread is skipped and the cooled view fades in
                // over 2000 ms while the check animation plays; that animation's end listener then
                // brings in the success card.
                if (appItems.size() == 0) {
                    //hide top layout and show already cleaned
                    totalTrashText.setText("0");
                    boostText.setText("Boost " + "0 MB");
                    boostButton.setEnabled(false);
                    restLayout.setVisibility(View.GONE);
                    appsCooled.setVisibility(View.VISIBLE);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(appsCooled, "alpha", 0f, 1f);
                    anim.setDuration(2000);
                    anim.start();
                    cooledCheckAnim.playAnimation();

                } else {
                    // Created on the main thread inside the click, so runnables the worker posts
                    // to it run on the main thread, where the list and views are touched.
                    Handler handler = new Handler();
                    Thread cleanerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Trace with two items: ticks 1 and 2 each post a removal. On tick 3
                            // the list is normally already empty, so the thread saves the
                            // next-scan time, stops, and its posted runnable schedules the cooled
                            // view. Any exception inside a tick is swallowed and the loop goes on.
                            while (!cleanStopped) {

                                try {
                                    Thread.sleep(400);
                                    elapsedTicks++;
                                    // After four 400 ms ticks (about 1.6 s), or once the list is
                                    // empty, the cleaning stops. The next allowed scan time is
                                    // saved as startTime plus 300000 ms, i.e. five minutes after
                                    // this screen opened.
                                    if (elapsedTicks == 4 || appItems.isEmpty()) {
                                        long timeToStop = startTime + 300000;
                                        cleanScheduler.setTimeMemUsage(timeToStop);
                                        cleanStopped = true;

                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This rechecks the state because cleanStopped may
                                            // have been set after this runnable was posted. The
                                            // stopping tick always takes the else branch, so at
                                            // most three items are removed per boost.
                                            if (appItems.size() > 0 && !cleanStopped) {
                                                // The memory string holds the item's PSS in
                                                // kilobytes, as written by loadRunningApps. For
                                                // example, a total of 80000 with a first item of
                                                // 50000 leaves 30000, which is shown by passing
                                                // 30000 × 1024 = 30720000 to formatMegabytes.
                                                cleanedMemory -= Long.parseLong(appItems.get(0).getMemory());

                                                // This code already runs on the main thread, so
                                                // runOnUiThread runs the text update immediately
                                                // rather than queueing it.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        totalTrashText.setText(JzzAppDetail.formatMegabytes(cleanedMemory * 1024));
                                                        boostText.setText("Boost " + JzzAppDetail.formatMegabytes(cleanedMemory * 1024) + " MB");
                                                    }
                                                });

                                                boostButton.setEnabled(false);
                                                // Removes the head item, which is the same item
                                                // whose memory was just subtracted.
                                                adapter.removeItem(0);
                                                runningAppsText.setText(appItems.size() + " Running Apps");

                                            } else {

                                                //then hide rest layout and show the cooled layout
                                                Handler handler = new Handler();
                                                // Shows the cooled view after 1000 ms; the end
                                                // listener of its check animation then schedules the
                                                // success card.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        totalTrashText.setText("0");
                                                        boostText.setText("Boost " + "0 MB");
                                                        boostButton.setEnabled(false);
                                                        restLayout.setVisibility(View.GONE);
                                                        appsCooled.setVisibility(View.VISIBLE);

                                                        ObjectAnimator anim = ObjectAnimator.ofFloat(appsCooled, "alpha", 0f, 1f);
                                                        anim.setDuration(2000);
                                                        anim.start();
                                                        cooledCheckAnim.playAnimation();
                                                    }
                                                }, 1000);
                                                Thread.interrupted();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                            if (appItems.size() < 1) {
                                Thread.interrupted();
                            }
                        }
                    });
                    cleanerThread.start();
                }
            }
        });

        // Scans only when the saved next-scan time has passed. Example: a boost in a screen opened
        // at 900000 saved 900000 + 300000 = 1200000. A screen opened at 1000000 fails the check
        // and shows the cooled view, labelled Already Cleaned, after 1000 ms.
        if (startTime > cleanScheduler.getTimeMemUsage()) {
            new LoadAppsTask().execute();
        } else {
            appsMemCleanText.setText("Already Cleaned");
            successMemCleanText.setText("Already Cleaned");
            //then hide rest layout and show the cooled layout
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    totalTrashText.setText("0");
                    boostText.setText("Boost " + "0 MB");
                    boostButton.setEnabled(false);
                    restLayout.setVisibility(View.GONE);
                    appsCooled.setVisibility(View.VISIBLE);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(appsCooled, "alpha", 0f, 1f);
                    anim.setDuration(2000);
                    anim.start();
                    cooledCheckAnim.playAnimation();
                }
            }, 1000);

        }
    }

    //load running and background apps
    public void loadRunningApps() {
        // Runs on the LoadAppsTask background thread. It gathers running processes and measures
        // each one by pid, adding its PSS to cleanedMemory. For each process whose name resolves
        // as an installed package other than this app, it appends an item holding the icon, label,
        // PSS and process name.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        if (am != null)
            am.getMemoryInfo(mInfo);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfolist = getRunningAppProcesses(this);

        // A TreeMap keyed by pid puts processes in ascending pid order, and if a pid repeats, the
        // last name seen is kept.
        Map<Integer, String> pids = new TreeMap<Integer, String>();

        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfolist)
            pids.put(Integer.valueOf(info.pid), info.processName);

        Iterator pidIterator = pids.keySet().iterator();

        while (pidIterator.hasNext()) {
            int pid = (Integer) pidIterator.next();
            // Memory is queried one pid at a time so that each result maps back to a single
            // process name.
            int[] pidArray = new int[]{pid};

            // Starts empty so that, without an ActivityManager, no measurement is made and the pid
            // is skipped.
            android.os.Debug.MemoryInfo[] memInfo = new android.os.Debug.MemoryInfo[0];
            if (am != null)
                memInfo = am.getProcessMemoryInfo(pidArray);

            android.os.Debug.MemoryInfo[] memInfoArray = memInfo;
            int memInfoCount = memInfo.length;

            for (int i = 0; i < memInfoCount; ++i) {
                android.os.Debug.MemoryInfo pidMemoryInfo = memInfoArray[i];
                // getTotalPss reports kilobytes, which is why every display multiplies the total
                // by 1024.
                long processPss = pidMemoryInfo.getTotalPss();
                //adding the process PSS to total memory
                cleanedMemory = cleanedMemory + processPss;

                // Posts one UI refresh per measured process. Each runnable reads cleanedMemory and
                // the list size when it runs, so the screen can show a later total than this
                // iteration's.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        totalTrashText.setText(JzzAppDetail.formatMegabytes(cleanedMemory * 1024));
                        appsMemCleanText.setText(JzzAppDetail.formatMegabytes(cleanedMemory * 1024) + "MB Memory Cleaned");
                        successMemCleanText.setText(JzzAppDetail.formatMegabytes(cleanedMemory * 1024) + "MB Memory\nCleaned");
                        boostText.setText("Boost " + JzzAppDetail.formatMegabytes(cleanedMemory * 1024) + " MB");
                        runningAppsText.setText(appItems.size() + " Running apps");
                    }
                });

                PackageManager pm = this.getApplicationContext().getPackageManager();

                try {
                    // The process name is used as a package name. If it is not an installed
                    // package, NameNotFoundException is thrown and no item is added, although this
                    // process's PSS is already in the total.
                    ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(pids.get(Integer.valueOf(pidArray[0])), 0);

                    Drawable icon = pm.getApplicationIcon(appInfo);
                    String name = pm.getApplicationLabel(appInfo).toString();


                    // Excludes this app's own process by comparing the name with the package_name
                    // string resource.
                    if (pids.get(Integer.valueOf(pidArray[0])) != null && !pids.get(Integer.valueOf(pidArray[0])).equals(getResources().getString(R.string.package_name))) {
                        // Stores the PSS as a decimal string, which the boost ticks parse back
                        // with Long.parseLong.
                        AppItem app = new AppItem(icon, name, String.valueOf(pidMemoryInfo.getTotalPss()), pids.get(Integer.valueOf(pidArray[0])));
                        appItems.add(app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches call finish, so back always closes the screen, and the superclass handler
        // is never called.
        if (successCard != null && successCard.isShown()) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Final success state: hides the top card, the list and the cooled view, shows the rest layout
     * with the success card, plays the success animation, and slides in the testing layout using
     * the move animation.
     */
    private Runnable showRestRunnable = new Runnable() {
        @Override
        public void run() {
            restLayout.setVisibility(View.VISIBLE);
            topCardView.setVisibility(View.GONE);
            junkList.setVisibility(View.GONE);
            appsCooled.setVisibility(View.GONE);
            successCard.setVisibility(View.VISIBLE);
            successAnim.playAnimation();

            TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);
            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(animation);
        }
    };

    /**
     * This replaces onCreate's listener on the check animation with one that posts the same 500 ms
     * success transition, so the transition runs once when the animation ends.
     */
    private Runnable showCooledRunnable = new Runnable() {
        @Override
        public void run() {
            // Used when the scan finds no apps. It shows the cooled view and also starts the
            // testing layout's slide right away, before the success card appears.
            restLayout.setVisibility(View.GONE);
            appsCooled.setVisibility(View.VISIBLE);

            ObjectAnimator anim = ObjectAnimator.ofFloat(appsCooled, "alpha", 0f, 1f);
            anim.setDuration(2000);
            anim.start();
            cooledCheckAnim.playAnimation();
            cooledCheckAnim.removeAllAnimatorListeners();
            cooledCheckAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animHandler.postDelayed(showRestRunnable, 500);
                }
            });

            TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);
            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(animation);
        }
    };


    /**
     * Runs the process scan off the main thread. onPreExecute disables the boost button,
     * doInBackground fills appItems and the list of launchable apps, and onPostExecute builds the
     * adapter, enables the button and stops the loading animation.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {

            loadRunningApps();
            // GET_META_DATA asks for each app's meta-data bundle along with its info.
            installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);


            // Filter out apps without a launch intent
            installedApps = filterLaunchableApps(installedApps);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            boostButton.setEnabled(true);

            adapter = new AppListAdapter(JzzMemoryBoosts.this, appItems);
            Log.i(logTag, "onPostExecute: size" + appItems.size());

            runningAppsText.setText(appItems.size() + " Running Apps");
            junkList.setAdapter(adapter);
            // An empty scan gets the same zero and Already Cleaned texts as the already-cleaned
            // path, and the cooled view appears after 1000 ms.
            if (appItems != null && appItems.size() < 1) {
                totalTrashText.setText("0");
                boostText.setText("Boost 0 MB");
                appsMemCleanText.setText("Already Cleaned");
                successMemCleanText.setText("Already Cleaned");
                resetHandler.postDelayed(showCooledRunnable, 1000);
            }
            // The loading animation is stopped after the adapter is set, whether or not any apps
            // were found.
            circularAnim.cancelAnimation();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boostButton.setEnabled(false);

        }
    }


    @Override
    protected void onDestroy() {
        // Releases the ad started in onCreate before the activity goes away.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
