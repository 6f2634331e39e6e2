/*
 * Shows internal storage usage as a ring that counts up to the used percent, beside total, free,
 * used and cache-size labels, and routes taps to category detail screens, system storage settings
 * and the other tabs. onCreate finds the views, fills the size labels, builds the two cache groups
 * and starts a package size scan. The loader's callbacks post messages to a static handler; its
 * finish message flattens the scanned entries, shows their summed size and starts the ring
 * animation. On API 24 and newer a delayed runnable also reveals the result after three seconds.
 * Category taps pass a write-permission check first, and the permission result callback opens the
 * detail screen once access is granted.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.model.CacheEntry;
import app.model.CacheGroup;
import app.stats.PackageSizeLoader;
import app.util.AppContext;
import app.util.CacheUtils;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers.ItemListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.synetro.progressviews.CircleProgressBar;
import com.todddavies.components.progressbar.ProgressWheel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class JzzAppStorage extends AppCompatActivity {
    /**
     * Static, so its value outlives this activity; it is cleared in initCategories and
     * showScanResult, and onResume reads it to pick the unnecessary-data text.
     */
    public static boolean dataReady;
    /**
     * Static map of cache groups: key 1 collects the scan results, key 0 is created empty;
     * getTotalUnnecessarySize sums the size of every group in it.
     */
    private static HashMap<Integer, CacheGroup> categories = null;
    /**
     * Static target for the scan listener's messages; it is replaced each time initViews runs, so
     * messages reach the handler created by the latest instance.
     */
    private static Handler scanHandler = null;
    AlertDialog dialog;
    ImageView drawerIcon;
    Handler delayHandler;
    TextView toolbarHeading;
    TextView totalSpaceText, availableSpaceText, systemDataText, unnecessaryDataText, unnecessaryDeleteButton;
    LinearLayout videosLayout, audioLayout, imagesLayout, documentLayout, applicationLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Shared counter for both ring animations; it is never reset here, so a second animation
     * continues from wherever the first one stopped.
     */
    protected int progress = 0;
    /**
     * Category key passed to the detail screen as the "key" extra; it must hold the last tapped
     * category when the permission result arrives.
     */
    String selectedCategory = "doc";
    Button storageDetailButton, userDataButton;
    private LinearLayout homeLayout, advanceLayout, statusLayout, settingsLayout;
    private CircleProgressBar storageProgress;
    private Runnable runnable;
    private Handler handler;
    private RelativeLayout storageAnimLayout, storageInfoLayout;
    ProgressWheel spinner;
    /**
     * Set only by the finish message, so showScanResult does nothing if it is reached before the
     * scan reports.
     */
    private boolean scanFinished = false;

    /**
     * Fills the total, free and used labels from the same two byte counts, styles the ring and
     * wires the three storage buttons; onResume calls it again so the figures stay current. Used
     * space is total minus free, e.g. 64 GB total and 20 GB free shows 44 GB.
     */
    private void initStorageViews() {
        totalSpaceText.setText("Total Space:  " + JzzAppDetail.formatSize(JzzAppMainActivit.getTotalInternalBytes()));
        availableSpaceText.setText("Available Space: " + JzzAppDetail.formatSize(JzzAppMainActivit.getFreeInternalBytes()) + " ");
        Resources res = getResources(); // retrieve resources from app
        systemDataText.setText(getString(R.string.systemuserdata) + " " + JzzAppDetail.formatSize(JzzAppMainActivit.getTotalInternalBytes() - JzzAppMainActivit.getFreeInternalBytes()));

        storageProgress.setProgressColor(res.getColor(R.color.yellow_color));
        storageProgress.setTextColor(res.getColor(R.color.white));

        // Opens the system internal storage screen; the request code 0 is not handled anywhere in
        // this class.
        storageDetailButton.setOnClickListener(v -> startActivityForResult(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), 0));

        userDataButton.setOnClickListener(v -> startActivity(new Intent(getBaseContext(), JzzAppUsersData.class)));
        // The cache button has three paths: below API 23 it opens storage settings directly, API
        // 23 to 25 shows the guide dialog, and API 26 and newer shows the three-step dialog.
        unnecessaryDeleteButton.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Within this branch the SDK is at least O, so both inner version checks resolve
                // to the manage-applications settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TranslateAnimation anim1 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefirst_cache);
                    TranslateAnimation anim2 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movesecond_cache);
                    TranslateAnimation anim3 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movethird_cache);
                    TranslateAnimation anim4 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefourth_cache);
                    TranslateAnimation anim5 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefifth_cache);

                    // A fresh dialog is inflated on every tap and stored in the dialog field so
                    // the dismiss listener below closes this instance.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    View layoutView = getLayoutInflater().inflate(R.layout.jzz_cacheoreo_dialog, null);
                    dialogBuilder.setView(layoutView);
                    RelativeLayout firstStep = layoutView.findViewById(R.id.firstCacheDialog);
                    RelativeLayout secondStep = layoutView.findViewById(R.id.secondCacheDialog);
                    RelativeLayout thirdStep = layoutView.findViewById(R.id.thirdCacheDialog);
                    ImageView mainImage = layoutView.findViewById(R.id.mainImageO);
                    ImageView handFirst = layoutView.findViewById(R.id.handImageF);
                    ImageView handSecond = layoutView.findViewById(R.id.handImageS);
                    ImageView handThird = layoutView.findViewById(R.id.handImageT);
                    TextView textview = layoutView.findViewById(R.id.mainTextO);


                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    try {
                        dialog = dialogBuilder.create();
                        if (dialog != null && dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    TextView dismissButton = layoutView.findViewById(R.id.cachePermisButton);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/jzz_droidsans_bold.ttf");
                    dismissButton.setTypeface(typeface);


                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        // A stored cacheFirst value of 1 means the guide was already confirmed, so
                        // the tap goes straight to settings and the dialog is never shown.
                        if (prefs.getInt("cacheFirst", 0) == 1) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0);
                            } else {
                                startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                            }

                        } else {

                            // First use: show the dialog, make every step visible and start each
                            // slide-in animation.
                            dialog.show();
                            firstStep.setVisibility(View.VISIBLE);
                            secondStep.setVisibility(View.VISIBLE);
                            thirdStep.setVisibility(View.VISIBLE);
                            mainImage.setVisibility(View.VISIBLE);
                            textview.setVisibility(View.VISIBLE);
                            handFirst.setVisibility(View.VISIBLE);
                            handSecond.setVisibility(View.VISIBLE);
                            handThird.setVisibility(View.VISIBLE);
                            mainImage.setAnimation(anim1);
                            textview.setAnimation(anim2);
                            firstStep.setAnimation(anim3);
                            secondStep.setAnimation(anim4);
                            thirdStep.setAnimation(anim5);
                            // anim5 is one Animation object set on the button and all three hands,
                            // so they move in step with the third step.
                            dismissButton.setAnimation(anim5);
                            handFirst.setAnimation(anim5);
                            handSecond.setAnimation(anim5);
                            handThird.setAnimation(anim5);


                        }

                    }


                    // Confirming stores cacheFirst as 1 before leaving, so later taps skip the
                    // guide; apply() writes it asynchronously.
                    dismissButton.setOnClickListener(v1 -> {
                        prefsEditor.putInt("cacheFirst", 1).apply();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0);
                        } else {
                            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                        }

                        dialog.dismiss();
                    });
                } else {
                    // API 23 to 25 path: same flow with a single-image guide layout; here the SDK
                    // is below O, so the inner checks open internal storage settings.
                    TranslateAnimation anim1 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefirst_cache);
                    TranslateAnimation anim2 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movesecond_cache);
                    TranslateAnimation anim3 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movethird_cache);
                    TranslateAnimation anim4 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefourth_cache);
                    TranslateAnimation anim5 = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_movefifth_cache);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    View layoutView = getLayoutInflater().inflate(R.layout.jzz_appaccessguide_cache, null);
                    dialogBuilder.setView(layoutView);
                    TextView dismissButton = layoutView.findViewById(R.id.button3);
                    ImageView guideImage = layoutView.findViewById(R.id.guideImage);
                    ImageView handImage = layoutView.findViewById(R.id.handImage);
                    ImageView mainImage = layoutView.findViewById(R.id.mainImage);
                    LinearLayout mainText = layoutView.findViewById(R.id.headerLinSecond);


                    try {
                        dialog = dialogBuilder.create();
                        if (dialog != null && dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // Same rule as the other branch: after the guide has been confirmed once, the
                    // tap opens settings without showing it.
                    if (prefs.getInt("cacheFirst", 0) == 1) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0);
                        } else {
                            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                        }

                    } else {

                        dialog.show();
                        guideImage.setVisibility(View.VISIBLE);
                        handImage.setVisibility(View.VISIBLE);
                        mainImage.setVisibility(View.VISIBLE);
                        mainText.setVisibility(View.VISIBLE);
                        dismissButton.setVisibility(View.VISIBLE);
                        mainImage.setAnimation(anim1);
                        mainText.setAnimation(anim2);
                        guideImage.setAnimation(anim3);
                        handImage.setAnimation(anim4);
                        dismissButton.setAnimation(anim5);


                    }


                    // Saves the flag, opens settings and closes the guide, matching the API 26
                    // listener.
                    dismissButton.setOnClickListener(v1 -> {
                        prefsEditor.putInt("cacheFirst", 1).apply();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 0);
                        } else {
                            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                        }

                        dialog.dismiss();
                    });
                }
            } else {
                // Below API 23 no guide is shown at all.
                startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
            }

        });
    }

    /**
     * Each category tile records its key and then calls openDetail; the tiles are found in
     * initCategoryViews, which must run first or these calls fail on null views.
     */
    private void setupCategoryClicks() {
        documentLayout.setOnClickListener(v -> {
            selectedCategory = "doc";
            openDetail();
        });
        applicationLayout.setOnClickListener(v -> {
            selectedCategory = "app";
            openDetail();
        });
        videosLayout.setOnClickListener(v -> {
            selectedCategory = "vid";
            openDetail();

        });
        audioLayout.setOnClickListener(v -> {
            selectedCategory = "audio";
            openDetail();

        });
        imagesLayout.setOnClickListener(v -> {
            selectedCategory = "img";
            openDetail();

        });

    }

    /**
     * Opens the detail screen only when permission is already held; otherwise hasStoragePermission
     * has requested it and onRequestPermissionsResult finishes the navigation.
     */
    public void openDetail() {
        if (hasStoragePermission()) {
            Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
            intent.putExtra("key", selectedCategory);
            startActivity(intent);
        }

    }

    /**
     * Returns true when write access is held. On API 23 and newer a missing grant triggers a
     * runtime request with code 147 and returns false; earlier versions grant it at install, so
     * true is returned.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED) {
                Log.i("iaminfgf", "Permission is granted");
                return true;
            } else {
                Log.i("iaminfgf", "Permission is revoked");
                // 147 must match the case in onRequestPermissionsResult, or the detail screen
                // never opens after a grant.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 147);
                return false;
            }
        } else {
            Log.i("iaminfgf", "Permission is granted");
            return true;
        }
    }

    /**
     * Counts the ring up by one percent per tick: first tick after 100 ms, then every 50 ms. For a
     * target of 3 from progress 0, ticks show 1, 2 and 3, then stop. If progress already equals or
     * exceeds the target, one tick increments it without drawing and no more are scheduled.
     */
    private void animateProgressTo(int percent) {

        runnable = new Runnable() {
            @Override
            public void run() {

                ++progress;
                if (progress <= percent) {
                    // The redraw is posted to the UI thread; the runnable itself runs on the
                    // looper of the thread that created the handler in initViews.
                    runOnUiThread(() -> {
                        storageProgress.setProgress(progress);
                        storageProgress.setText(String.valueOf(progress) + "%");
                    });
                }
                // Reschedules only until the target is reached, so the ticks stop there.
                if (progress < percent) handler.postDelayed(this, 50);
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Same tick loop as animateProgressTo, driven by the three-second fallback; both share
     * progress and handler, so overlapping runs advance one counter.
     */
    private void animateProgressToLimit(int limit) {

        runnable = new Runnable() {
            @Override
            public void run() {

                ++progress;
                if (progress <= limit) {
                    runOnUiThread(() -> {
                        storageProgress.setProgress(progress);
                        storageProgress.setText(String.valueOf(progress) + "%");
                    });
                }
                if (progress < limit) handler.postDelayed(this, 50);
            }
        };
        handler.postDelayed(runnable, 100);
    }

    void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the spinner area for the info panel and ring; called by both the scan result and the
     * fallback runnable.
     */
    void hideLoading() {
        storageAnimLayout.setVisibility(View.GONE);
        storageInfoLayout.setVisibility(View.VISIBLE);
        spinner.stopSpinning();
        spinner.setVisibility(View.GONE);
        storageProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_storage_layout);
        // The same preference file holds the "cacheFirst" flag.
        prefs = getSharedPreferences("SmartManager", MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused by the cache-guide listeners.
        prefsEditor = prefs.edit();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        homeLayout = findViewById(R.id.homeLin);
        advanceLayout = findViewById(R.id.advanceLin);
        statusLayout = findViewById(R.id.statusLin);
        settingsLayout = findViewById(R.id.settingLin);
        drawerIcon = findViewById(R.id.iv_drawer);
        toolbarHeading = findViewById(R.id.toolbar_heading);
        toolbarHeading.setTypeface(typeface);
        delayHandler = new Handler();

        // Each bottom tab highlights itself, starts its screen with a fade and finishes this
        // activity, so tabs replace one another instead of stacking.
        homeLayout.setOnClickListener(v -> {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingsLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

            // CLEAR_TOP returns to an existing main screen in the back stack instead of stacking a
            // new copy on top.
            Intent intent = new Intent(this, JzzAppMainActivit.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();

        });

        advanceLayout.setOnClickListener(v -> {

            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingsLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

            Intent intent = new Intent(this, JzzAdvanceTabActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();

        });

        statusLayout.setOnClickListener(v -> {

            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            settingsLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

            Intent intent = new Intent(this, JzzDeviceStatus.class);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();

        });

        settingsLayout.setOnClickListener(v -> {

            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingsLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            Intent intent = new Intent(this, JzzAppSettings.class);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        });

        // The drawer icon here only closes this screen.
        drawerIcon.setOnClickListener(v -> {
            finish();
        });

        // Order matters: initViews finds the views and creates the handlers that initStorageViews
        // and startScan use.
        initViews();
        initStorageViews();

        // Groups must exist before the scan starts, because onItemsLoaded writes into group 1.
        initCategories();
        showLoading();
        startScan();

        // Tiles are looked up after the scan starts but before their click listeners are set.
        initCategoryViews();
        setupCategoryClicks();
    }

    /**
     * Creates the ring handler, finds and styles the views, starts the spinner and installs the
     * static scan handler.
     */
    private void initViews() {
        handler = new Handler();
        // AppContext.context is assigned here, ahead of the AppContext.getString calls in
        // initCategories.
        AppContext.context = getApplicationContext();
        storageProgress = findViewById(R.id.storage_progress);
        storageProgress.setRoundEdgeProgress(false);
        storageProgress.setTextSize(52);
        storageProgress.setStartPositionInDegrees(270);


        storageProgress.setTextColor(getResources().getColor(R.color.white));
        storageProgress.setProgressColor(getResources().getColor(R.color.yellow_color));

        storageDetailButton = findViewById(R.id.storage_detail);
        userDataButton = findViewById(R.id.btn__userdata);
        unnecessaryDeleteButton = findViewById(R.id.btnunnecessary_delete);
        totalSpaceText = findViewById(R.id.txttotalstorage);
        availableSpaceText = findViewById(R.id.txtfreestorage);
        systemDataText = findViewById(R.id.txtsys_userdata);
        unnecessaryDataText = findViewById(R.id.txtunnecessarydata);
        loadingIndicator = findViewById(R.id.avloadingIndicatorView);
        storageInfoLayout = findViewById(R.id.StorageInfoLayout);
        storageAnimLayout = findViewById(R.id.StorageanimLayout);
        spinner = findViewById(R.id.pw_spinner);
        spinner.startSpinning();
        spinner.setDelayMillis(1);


        // Handler created with no looper argument, so it is bound to the creating thread's looper
        // and handleMessage runs there, where touching views is allowed.
        scanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code 4099 is acted on; the other codes the listener sends reach this method
                // and are ignored.
                if (msg.what == 4099) { // scan finished
                    scanFinished = true;
                    showScanResult();
                }
            }
        };

        findViewById(R.id.vv_bottom);
        findViewById(R.id.vv_top);
    }

    /**
     * Runs on the finish message: hides loading, flattens group 1, shows the formatted total and
     * starts the ring.
     */
    private void showScanResult() {

        // Guards against running before the scan has reported.
        if (!scanFinished) return;
        dataReady = false;
        hideLoading();

        // flatten the cache entries and their children into one list
        CacheGroup cacheGroup = categories.get(1);
        // Flattening puts each entry before its own children, e.g. A with children a1, a2 and B
        // with none becomes A, a1, a2, B; the group's size is left unchanged.
        ArrayList<CacheEntry> oldChildren = cacheGroup.children;
        cacheGroup.children = new ArrayList<>();
        for (CacheEntry entry : oldChildren) {
            cacheGroup.children.add(entry);
            if (entry.children != null) {
                cacheGroup.children.addAll(entry.children);
            }
        }

        // The size comes from the group totals, not from the flattened list, so the flattening
        // does not change the figure.
        String unnecessaryData = CacheUtils.formatFileSize(this, getTotalUnnecessarySize());
        // An empty formatted string falls back to the fixed zero text.
        if (unnecessaryData.length() > 0) {
            unnecessaryDataText.setText(getString(R.string.unnecessarydata) + " " + unnecessaryData);
        } else {
            unnecessaryDataText.setText("Unnecessary data: 0 MB");
        }
        storageAnimLayout.setVisibility(View.GONE);
        storageInfoLayout.setVisibility(View.VISIBLE);
        // getUsedPercent returns whole-number text, so parseInt gets digits only.
        animateProgressTo(Integer.parseInt(getUsedPercent()));
    }

    private void initCategoryViews() {
        imagesLayout = findViewById(R.id.images_layout);
        videosLayout = findViewById(R.id.videos_layout);
        audioLayout = findViewById(R.id.audio_layout);
        applicationLayout = findViewById(R.id.application_layout);
        documentLayout = findViewById(R.id.document_layout);

    }

    /**
     * Handles the reply to the request made in hasStoragePermission; the grant is checked again
     * instead of reading grantResults directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 147:
                // An empty result array, such as an interrupted request, leads to no navigation.
                if (grantResults.length > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writePermission == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(getBaseContext(), JzzAppDetail.class);
                            intent.putExtra("key", selectedCategory);
                            startActivity(intent);
                        }
                    }
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending fallback so hideLoading is not run on a destroyed activity.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(finishScanRunnable);
        }
        // Drops the ring's pending ticks, which would otherwise keep this activity reachable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Resets the flags and rebuilds the static group map, discarding results from any earlier
     * instance.
     */
    private void initCategories() {
        dataReady = false;
        scanFinished = false;
        categories = new HashMap<>();
        CacheGroup cacheCategory = new CacheGroup();
        AppContext.getString(R.string.cache_clean);
        cacheCategory.children = new ArrayList<>();
        // Key 1 receives scan items in onItemsLoaded and is read back in showScanResult.
        categories.put(1, cacheCategory);
        CacheGroup cleanCategory = new CacheGroup();
        AppContext.getString(R.string.process_clean);
        cleanCategory.children = new ArrayList<>();
        // Key 0 is created with an empty list and zero size; nothing here adds to it.
        categories.put(0, cleanCategory);
    }

    /**
     * On API 24 and newer this reveals the result layout after 3 s whether or not the scan has
     * reported. It then counts the ring up to the used percent.
     */
    private Runnable finishScanRunnable = new Runnable() {
        @Override
        public void run() {

            // Runs independently of scanFinished, so on API 24 and newer the panel appears even if
            // the loader never reports.
            hideLoading();
            animateProgressToLimit(Integer.parseInt(getUsedPercent()));
        }
    };

    /**
     * Schedules the fallback reveal on API 24 and newer, then starts the loader whose callbacks
     * send messages to scanHandler.
     */
    public void startScan() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delayHandler.postDelayed(finishScanRunnable, 3000);
        }
        // The listener touches no views; it forwards events as messages so display work happens in
        // scanHandler.
        new PackageSizeLoader(new ItemListener() {
            @Override
            public void onItemChanged(CacheEntry obj) {
                Message msg = scanHandler.obtainMessage(4098);
                msg.obj = obj;
                msg.sendToTarget();
            }

            @Override
            public void onDataCleared() {
                scanHandler.obtainMessage(4097).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheEntry> mData) {
                CacheGroup cacheCategory = categories.get(1);
                cacheCategory.children.addAll(mData);

                for (CacheEntry entry : mData) {
                    cacheCategory.size += entry.size;
                }
                // Sent only after the list and total are updated, so showScanResult reads complete
                // data.
                scanHandler.obtainMessage(4099).sendToTarget();
            }
        }).execute();
    }

    /**
     * Returns the used share of internal storage as whole-percent text for the ring.
     */
    public String getUsedPercent() {
        // Both counts are converted to whole megabytes before the subtraction.
        long total = JzzAppMainActivit.getTotalInternalBytes() / (1024 * 1024);
        long free = JzzAppMainActivit.getFreeInternalBytes() / (1024 * 1024);

        long used = total - free;
        long usedTimesHundred = used * 100;
        // Integer division truncates: 64000 MB total and 16000 MB free gives 48000 × 100 / 64000 =
        // 75.
        long percent = usedTimesHundred / total;
        return String.valueOf(percent);
    }

    /**
     * Refreshes the size labels each time the screen returns and highlights the home tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initStorageViews();
        homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
        advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        settingsLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

        // When dataReady is true the label shows the formatted size of zero bytes instead of the
        // scanned total.
        if (dataReady) {
            String unnecessaryData = CacheUtils.formatFileSize(this, 0L);
            if (unnecessaryData.length() > 0) {
                unnecessaryDataText.setText(getString(R.string.unnecessarydata) + " " + unnecessaryData);
            } else {
                unnecessaryDataText.setText("Unnecessary data: 0 MB");
            }
        }
    }

    /**
     * Adds the size of every group in the static map; it reads the map built by initCategories, so
     * it must not be called before that runs.
     */
    public static long getTotalUnnecessarySize() {

        long size = 0;

        for (CacheGroup g : categories.values()) {
            size += g.size;
        }

        return size;
    }
}
