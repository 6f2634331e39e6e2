/*
 * Runs a junk-clean screen driven by integer codes sent to the static messageHandler on the main
 * thread. onCreate builds the list and header panel and starts a package size scan. A 4099 report
 * flattens the found cache entries into the list and starts a background clean 1.5 s later. A 4352
 * report reaches checkCleanFinish, which removes rows, empties the groups through finishCleanup
 * and can open the timed summary that ends on the success card. The static categories map is
 * shared by the scan callback, the adapter, the totals and the removal thread, and key 1 holds the
 * listed entries.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.ChangeBounds;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CacheEntry;
import app.model.CacheGroup;
import app.stats.PackageSizeLoader;
import app.util.AppContext;
import app.util.CacheUtils;
import app.util.CircleProgressAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.ItemListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.synetro.progressviews.CircleProgressBar;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class JzzAppJunkCleanActivit extends AppCompatActivity {
    RecyclerView junkList;
    RelativeLayout cleanedLayout;
    /**
     * Captured in showCleanedResult, before finishCleanup zeroes every group, so the summary can
     * still show the amount: 12 MB found still reads 12 MB in the summary after the header counter
     * has dropped to 0.
     */
    long cleanedSize;
    FrameLayout greenBackground;

    RelativeLayout celebrationLayout;
    LinearLayout testingLayout;
    LinearLayout successCard;
    ScrollView activeScroll;
    TextView doneButton, successText;
    LottieAnimationView successLottie, successLottieBefore;


    /**
     * Static so the callback built in static startScan can post to it; each onCreate replaces it
     * with a new Handler bound to the main thread.
     */
    public static Handler messageHandler;

    /**
     * Key 1 holds the cache entries shown in the list and key 0 a process group; initCategories
     * replaces the whole map.
     */
    private static HashMap<Integer, CacheGroup> categories;
    private JunkAdapter junkAdapter;
    private StorageHeaderView cleanPanel;
    private boolean processScanDone, apkScanDone, mediaScanDone, logScanDone;
    /**
     * Only messageHandler sets these. cacheScanDone gates the flatten-and-clean step in
     * showCleanedResult, and appScanDone gates checkCleanFinish.
     */
    private boolean cacheScanDone = false, appScanDone = false;
    private boolean scanStarted = false;

    /**
     * Volatile because the removal thread in checkCleanFinish reads it in its loop condition while
     * the main thread sets it in animateCleanBackground. Once it is true, no more rows are
     * removed.
     */
    volatile boolean animationDone = false;
    Handler delayHandler;
    /**
     * Final summary step: hides the celebration, shows the success card, plays successLottie and
     * makes the done button close the screen. It is posted on delayHandler 2 s after
     * successLottieBefore ends.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            celebrationLayout.setVisibility(View.GONE);
            activeScroll.setVisibility(View.VISIBLE);
            successCard.setVisibility(View.VISIBLE);
            successLottie.playAnimation();
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JzzAppJunkCleanActivit.this.finishActivity();
                }
            });
        }
    };


    /**
     * Does nothing until a 4352 message has set appScanDone; 4353 and 4354 also call it, but on
     * their own they stop at this check.
     */
    private void checkCleanFinish() {
        if (appScanDone) {
            // animationDone is still false on the scan's report; the clean that the summary starts
            // reports again and must not start the summary once more.
            final boolean scanReport = !animationDone;
            // With 50, animateCleanBackground sets animationDone after a 0 ms delay (50 - 50),
            // well before the removal thread's first 400 ms sleep ends.
            animateCleanBackground(50);
            cleanPanel.sizeCounter.setDuration(200);
            cleanPanel.sizeCounter.setEnableAnim(true);
            // Counts the panel number up from "0" to the total junk size, formatted by
            // JzzAppDetail.formatMegabytes, over the 200 ms set above.
            cleanPanel.sizeCounter.animateNumber("0", JzzAppDetail.formatMegabytes(getTotalJunkSize()));
            Log.i("totalSize", "checkCleanFinish: sizeee" + getTotalJunkSize());
            Handler handler = new Handler();
            // A background thread paces the row removal, one every 400 ms. The removals themselves
            // are posted to the main thread through a Handler created on it; at least one is
            // posted, so the end step runs even when the list is empty or the removal has ended.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    do {
                        try {
                            Thread.sleep(400);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the main thread, because the list or
                                    // animationDone can change between the post and its run.
                                    // Position 0 is always taken, so rows leave from the top.
                                    if (categories.get(1).children.size() != 0 && !animationDone) {
                                        junkAdapter.removeItem(0);
                                    } else {
                                        if (scanReport) startCleanAnimation();
                                        // Code 69632 makes messageHandler run finishCleanup.
                                        messageHandler.obtainMessage(69632).sendToTarget();
                                        Thread.interrupted();
                                    }
                                }
                            });
                        } catch (Exception e) {

                        }
                    } while (categories.get(1).children.size() != 0 && !animationDone);
                    // An empty list is reported here once more; finishCleanup then finds nothing
                    // left to clear.
                    if (categories.get(1).children.size() < 1) {
                        messageHandler.obtainMessage(69632).sendToTarget();
                        Thread.interrupted();
                    }
                }
            }).start();
        }
    }

    /**
     * Reached for codes 4099, 4115 and 4131. The list is refreshed every time, but flattening,
     * capturing the size and scheduling the clean happen only after 4099 has set cacheScanDone.
     */
    private void showCleanedResult() {
        junkAdapter.notifyDataSetChanged();
        if (cacheScanDone) {
            scanStarted = false;
            showCleanedText();
            CacheGroup cacheGroup = categories.get(1);
            ArrayList<CacheEntry> appCaches;
            appCaches = cacheGroup.children;
            // The old list is kept in appCaches while a new one is built, so each entry is
            // followed directly by its own sub-entries: A with [a1, a2] and B with none give A,
            // a1, a2, B.
            cacheGroup.children = new ArrayList<>();
            // Flatten each entry together with its sub-entries
            for (CacheEntry ce : appCaches) {
                cacheGroup.children.add(ce);
                if (ce.children != null) {
                    cacheGroup.children.addAll(ce.children);
                }
            }
            // Summed from the group sizes, not from the flattened rows, so the sub-entries added
            // above do not change the total.
            cleanedSize = getTotalJunkSize();
            String sizeText = CacheUtils.formatFileSize(this, cleanedSize);
            cleanPanel.sizeCounter.setText(sizeText);
            cleanPanel.cleanedText.setText(sizeText + " junk cleaned");
            cleanPanel.statusText.setText("");
            // The status text is left-aligned while scanning (set in onCreate) and centered from
            // here on.
            cleanPanel.statusText.setGravity(Gravity.CENTER);
            // The clean starts 1.5 s later, so the found list shows first while the screen keeps
            // running.
            messageHandler.postDelayed(new Runnable() {
                public void run() {
                    runCacheClean();
                }
            }, 1500);
        }
    }

    /**
     * Empties every group, so a later clean report finds no rows left to remove.
     */
    private void finishCleanup() {
        cleanPanel.statusText.setText("Cleanup completed");
        cleanPanel.sizeCounter.setText(CacheUtils.formatFileSize(getBaseContext(), 0));
        // Setting size as well as clearing the rows makes getTotalJunkSize return 0 from here on.
        for (CacheGroup cacheGroup : categories.values()) {
            cacheGroup.size = 0;
            cacheGroup.children.clear();
        }
        junkAdapter.notifyDataSetChanged();
    }

    /**
     * Runs CacheUtils.clearCaches off the main thread and passes it messageHandler, so its reports
     * arrive as messages for onCreate's switch; a failure is only printed.
     */
    private void runCacheClean() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheUtils.clearCaches(messageHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sums the size of every group. It is static so it can be called without an instance, but it
     * needs initCategories to have built the map first.
     */
    public static long getTotalJunkSize() {
        long totalSize = 0;
        for (CacheGroup cacheGroup : categories.values()) {
            totalSize += cacheGroup.size;
        }
        return totalSize;
    }

    /**
     * Clears the scan flags and builds a new map with an empty cache group at key 1 and an empty
     * process group at key 0. The adapter and the removal thread rely on key 1 existing with a
     * non-null list.
     */
    private void initCategories() {
        scanStarted = false;
        cacheScanDone = false;
        appScanDone = false;
        categories = new HashMap<>();
        CacheGroup cacheGroup = new CacheGroup();
        AppContext.getString(R.string.cache_clean);
        cacheGroup.children = new ArrayList<>();
        categories.put(1, cacheGroup);

        CacheGroup processGroup = new CacheGroup();
        AppContext.getString(R.string.process_clean);
        processGroup.children = new ArrayList<>();
        categories.put(0, processGroup);
    }

    /**
     * Gives PackageSizeLoader a callback that turns each event into a message: 4098 for a changed
     * entry, 4097 when data is cleared (the switch has no case for it) and 4099 after a batch is
     * loaded. messageHandler must exist before the callbacks fire.
     */
    public static void startScan() {
        ItemListener callback = new ItemListener() {
            @Override
            public void onItemChanged(CacheEntry entry) {
                Message msg = messageHandler.obtainMessage(4098);
                msg.obj = entry;
                msg.sendToTarget();
            }

            @Override
            public void onDataCleared() {
                messageHandler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheEntry> apps) {
                // Appends the batch, then sorts and reverses, which leaves the group in reverse of
                // CacheEntry's natural order. The size grows only by the new batch: 3 MB already
                // counted plus entries of 1 MB and 2 MB gives 6 MB.
                CacheGroup cacheGroup = categories.get(1);
                cacheGroup.children.addAll(apps);
                Collections.sort(cacheGroup.children);
                Collections.reverse(cacheGroup.children);
                for (CacheEntry ci : apps) {
                    cacheGroup.size += ci.cacheSize;
                }
                messageHandler.obtainMessage(4099).sendToTarget();
            }
        };
        new PackageSizeLoader(callback).execute();
    }

    /**
     * Stretches the header panel to fill the screen, then after 500 ms sets
     * JzzAppStorage.dataReady and opens the summary. It is called only from the removal step in
     * checkCleanFinish, and only on the scan's report.
     */
    public void startCleanAnimation() {
        ViewGroup.LayoutParams params = cleanPanel.panelLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Scene and TransitionManager are KitKat APIs, so on older versions the new size is set
        // without the 1 s animated bounds change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds transition = new ChangeBounds();
            transition.setDuration(1000);
            TransitionManager.go(new Scene(cleanPanel.panelLayout), transition);
            cleanPanel.panelLayout.requestLayout();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                JzzAppStorage.dataReady = true;
                showCleanedSummary();
            }
        }, 500);
    }

    /**
     * Runs the summary in timed steps. At once the tick ring fills from 0 to 100 over 1 s and the
     * check drawable starts. After 2 s the green background is hidden, a second clean starts and
     * the celebration fades in over 2 s while successLottieBefore plays. 2 s after that animation
     * ends, hideRunnable runs.
     */
    public void showCleanedSummary() {
        CircleProgressBar circleProgressBar = findViewById(R.id.tick_progress);
        circleProgressBar.setProgressColor(getResources().getColor(R.color.white));
        TextView textView = findViewById(R.id.tv_ram_cleaned);
        // Uses cleanedSize because finishCleanup has already zeroed the groups by the time this
        // runs.
        String sizeText = CacheUtils.formatFileSize(this, cleanedSize);
        textView.setText(sizeText + " junk cleaned");
        successText.setText(sizeText + " junk cleaned");
        Animation animation = new CircleProgressAnimation(circleProgressBar, 0, 100);
        animation.setDuration(1000);
        circleProgressBar.startAnimation(animation);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                greenBackground.setVisibility(View.GONE);
                new JunkCleanTask().execute();
                celebrationLayout.setVisibility(View.VISIBLE);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(celebrationLayout, "alpha", 0f, 1f);
                fadeIn.setDuration(2000);
                fadeIn.start();
                successLottieBefore.playAnimation();

            }
        }, 2000);

        // Added now, before the delayed runnable above starts this animation, so the listener is
        // in place when the animation ends.
        successLottieBefore.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                delayHandler.postDelayed(hideRunnable, 2000);
            }
        });
// Get the device's display metrics
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

// Get the desired image size from the dimension resource
        int imageWidth = getResources().getDimensionPixelSize(R.dimen._100sdp);


        ImageView checkImageView = findViewById(R.id.check);

// Get the drawable from the ImageView
        Drawable drawable = checkImageView.getDrawable();
        Animatable animatable = (Animatable) drawable;
// Start the animation
        animatable.start();


        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            public void run() {
            }
        }, 1000);
    }

    /**
     * Fades the panel and its status text through five colors (main_card_color, f5, f2, f1, f0)
     * over duration ms. At duration - 50 ms it sets animationDone and slides the list 1600 px up
     * over 1 s.
     */
    public void animateCleanBackground(int duration) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                getResources().getColor(R.color.main_card_color),
                getResources().getColor(R.color.f5),
                getResources().getColor(R.color.f2),
                getResources().getColor(R.color.f1),
                getResources().getColor(R.color.f0)
        );
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                cleanPanel.panelLayout.setBackgroundColor((int) animator.getAnimatedValue());
                cleanPanel.statusText.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                animationDone = true;
                ObjectAnimator swipeUpAnimation = ObjectAnimator.ofFloat(junkList, "translationY", -1600);
                swipeUpAnimation.setDuration(1000);
                swipeUpAnimation.start();
            }
        }, duration - 50);
    }

    public void finishActivity() {
        this.finish();
    }

    void showScanning() {
        cleanPanel.scanningView.setVisibility(View.VISIBLE);
    }

    void showCleanedText() {
        cleanPanel.scanningView.setVisibility(View.GONE);
        cleanPanel.sizeCounter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.jzz_contentjunk_clean);
        cleanedLayout = findViewById(R.id.rel_cleaned);
        delayHandler = new Handler();
        greenBackground = findViewById(R.id.greenBack);
        Log.i("imainfg", " siz e= "+JzzAppMainActivit.totalCacheSize/1024);
        long sizeCache=JzzAppMainActivit.totalCacheSize/1024;
        celebrationLayout = findViewById(R.id.rel_celebration);
        testingLayout = findViewById(R.id.testingLayout);
        successCard = findViewById(R.id.successCard);
        activeScroll = findViewById(R.id.scrollActive);
        doneButton = findViewById(R.id.successDone);
        successText = findViewById(R.id.successText);
        successLottie = findViewById(R.id.successLottie);
        successLottieBefore = findViewById(R.id.successLottieBefore);


        // messageHandler is created before initCategories and startScan, because the scan
        // callbacks post to it.
        AppContext.context = getApplicationContext();
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes 4098, 4114 and 4130 show progress from msg.obj, which must be a
                // CacheEntry. Codes 4099, 4115 and 4131 go to showCleanedResult, 4352, 4353 and
                // 4354 go to checkCleanFinish, and 69632 runs finishCleanup.
                switch (msg.what) {
                    case 4099:
                        // A 4099 report also marks the process and media scans done.
                        cacheScanDone = true;
                        processScanDone = true;
                        mediaScanDone = true;
                        showCleanedResult();
                        break;

                    case 69632:
                        finishCleanup();
                        break;
                    case 4114:
                        cleanPanel.statusText.setText("Scanning:" + ((CacheEntry) msg.obj).packageName);
                        cleanPanel.sizeCounter.setText(CacheUtils.formatFileSize(JzzAppJunkCleanActivit.this, getTotalJunkSize()));
                        break;
                    case 4115:
                        processScanDone = true;
                        showCleanedResult();
                        break;
                    case 4098:
                        cleanPanel.statusText.setText("Scanning:" + ((CacheEntry) msg.obj).packageName);
                        cleanPanel.sizeCounter.setText(CacheUtils.formatFileSize(JzzAppJunkCleanActivit.this, getTotalJunkSize()));
                        break;
                    case 4130:
                        cleanPanel.statusText.setText("Scanning:" + ((CacheEntry) msg.obj).path);
                        cleanPanel.sizeCounter.setText(CacheUtils.formatFileSize(JzzAppJunkCleanActivit.this, getTotalJunkSize()));
                        break;
                    case 4131:
                        mediaScanDone = true;
                        showCleanedResult();
                        break;
                    case 4353:
                        apkScanDone = true;
                        checkCleanFinish();
                        break;
                    case 4352:
                        appScanDone = true;
                        checkCleanFinish();
                        break;
                    case 4354:
                        logScanDone = true;
                        checkCleanFinish();
                        break;
                }
            }
        };


        // Must come before setAdapter, because getItemCount reads group 1 of the map.
        initCategories();
        RecyclerViewHeader header = findViewById(R.id.header);
        junkList = findViewById(R.id.junk_list);
        junkList.setItemAnimator(new SlideInRightAnimator());
        junkList.setLayoutManager(new LinearLayoutManager(this));
        junkAdapter = new JunkAdapter(this);
        // The panel is built around junkList and attached through RecyclerViewHeader, so it
        // scrolls with the list.
        cleanPanel = new StorageHeaderView(this, junkList);
        cleanPanel.statusText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        header.addView(cleanPanel);
        header.attachTo(junkList);
        junkList.setAdapter(junkAdapter);
        showScanning();
        // initCategories has just cleared scanStarted, so each onCreate starts one scan.
        if (!scanStarted) {
            scanStarted = true;
            startScan();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hideRunnable so it does not touch this screen's views after it is
        // destroyed.
        delayHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }


    /**
     * Binds group 1's list directly, with no copy of its own; removeItem, finishCleanup and
     * showCleanedResult notify it after changing that list.
     */
    public class JunkAdapter extends RecyclerView.Adapter<JunkAdapter.JunkViewHolder> {
        public JunkAdapter(Context context) {

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return categories.get(1).children != null ? categories.get(1).children.size() : 0;
        }

        @Override
        public void onBindViewHolder(JunkViewHolder junkViewHolder, int i) {
            // Sub-entries added by flattening are bound the same way as top-level entries.
            CacheEntry cache = categories.get(1).children.get(i);
            junkViewHolder.typeText.setText(cache.appName);
            junkViewHolder.sizeText.setText(CacheUtils.formatFileSize(JzzAppJunkCleanActivit.this,
                    cache.cacheSize));
            try {
                // If the package is not found, the icon view keeps whatever background it had,
                // which for a recycled holder is the previous row's icon.
                Drawable d = getPackageManager().getApplicationIcon(cache.packageName);
                junkViewHolder.iconView.setBackgroundDrawable(d);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        @Override
        public JunkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null root means the item layout's own root layout attributes are
            // not applied against the list.
            View itemView = LayoutInflater.from(JzzAppJunkCleanActivit.this).inflate(R.layout.jzz_level2item_list,
                    null);
            return new JunkViewHolder(itemView);
        }

        public void removeItem(int position) {
            // The list is changed before the notify call, so getItemCount already reflects the
            // removal when SlideInRightAnimator animates the row out.
            categories.get(1).children.remove(position);
            notifyItemRemoved(position);
        }

        class JunkViewHolder extends RecyclerView.ViewHolder {
            public TextView typeText, sizeText;
            public ImageView iconView;

            public JunkViewHolder(View itemView) {
                super(itemView);
                typeText = itemView.findViewById(R.id.junk_type);
                sizeText = itemView.findViewById(R.id.junk_size);
                iconView = itemView.findViewById(R.id.appicon);
            }
        }
    }

    /**
     * Runs the second CacheUtils.clearCaches, started by showCleanedSummary, on the AsyncTask
     * executor; its reports reach messageHandler just like the first clean's.
     */
    private class JunkCleanTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            CacheUtils.clearCaches(messageHandler);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
