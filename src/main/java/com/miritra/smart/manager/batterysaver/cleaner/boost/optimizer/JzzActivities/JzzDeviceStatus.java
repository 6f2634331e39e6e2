/*
 * Shows a device status screen with battery temperature, RAM use and internal storage use, each as
 * a rounded progress bar with text, plus a native ad and navigation tiles. onCreate finds the
 * views, creates two Handlers, starts the ad load and wires the click listeners. onResume
 * registers the battery receiver, which onPause unregisters, and refreshes the RAM and storage
 * bars each time the screen returns. The cool-down tile starts a permission flow. It sets two
 * awaiting flags and, either directly or through a dialog, posts two runnables that poll every 500
 * ms until accessibility and overlay access are granted. The runnables then open the cooler screen
 * or the accessibility settings, and onDestroy removes any that are still pending.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import app.util.AdManager;

import java.util.ArrayList;
import java.util.List;

public class JzzDeviceStatus extends AppCompatActivity {
    /**
     * Bars for battery temperature, RAM and storage. Only their colour, maximum and progress are
     * set here; the temperature bar only ever gets a colour.
     */
    RoundCornerProgressBar tempProgress, ramProgress, storageProgress;
    TextView toolbarHeading, batteryText, ramText, internalStorageText;
    ScrollView scrollView;
    private LinearLayout homeLayout, statusLayout, advanceLayout, settingLayout;
    ImageView drawerIcon, accessRadio, floatRadio;
    BlockerPrefs temperatureUnitHelper;
    SharedPreferences prefs;
    AlertDialog accessDialog;
    /**
     * Created in onCreate on the main thread. cpuHandler runs cpuCoolerWatcher and overlayHandler
     * runs overlayWatcher, so each can be cancelled on its own.
     */
    Handler cpuHandler, overlayHandler;
    /**
     * Request code passed to startActivityForResult when the overlay settings screen is opened.
     */
    int overlayRequestCode = 2525;
    TextView coolDownButton, ramBoosterText, storageCleanText;
    /**
     * Set true when the user starts the permission flow. Each watcher reposts itself only while
     * its flag is true and clears the flag once done, so clearing a flag ends that polling loop.
     */
    boolean awaitingAccessGrant = false, awaitingOverlayGrant = false;
    /**
     * Holds the "admobIntersCount" counter, which the RAM and storage tiles share to decide when
     * to try an interstitial.
     */
    private SharedPreferences adPrefs;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    /**
     * Receives ACTION_BATTERY_CHANGED while registered between onResume and onPause. It recolours
     * the temperature bar and rewrites the battery text in the chosen unit.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Last reading kept on the receiver; -1 until the first broadcast arrives.
        int celsius = -1, fahrenheit = -1;
        @Override
        public void onReceive(Context context, Intent intent) {
            // The temperature extra is in tenths of a degree Celsius, and integer division
            // truncates. For example, 347 becomes 34, and a missing extra gives 0.
            celsius = intent.getIntExtra("temperature",0)/10;
            // For example, 34 °C gives 34*9/5+32 = 93.2, which is truncated to 93 °F.
            fahrenheit=celsiusToFahrenheit(celsius);
            // A unit of "f" or "c" selects the branch. Null or any other value falls to the last
            // branch, which shows Fahrenheit, so Fahrenheit is the default.
            if(temperatureUnitHelper.getTempUnit()!=null && temperatureUnitHelper.getTempUnit().equals("f")){

                // 104 °F is 40 °C, so both units turn red at the same temperature. Because
                // Fahrenheit is derived from the truncated Celsius value, the two branches always
                // agree.
                if(fahrenheit >= 104){
                    tempProgress.setProgressColor(getResources().getColor(R.color.red));
                }else {
                    tempProgress.setProgressColor(getResources().getColor(R.color.status_green_progress));
                }
                batteryText.setText("Battery:"+fahrenheit+"°F");
            }else if(temperatureUnitHelper.getTempUnit()!=null && temperatureUnitHelper.getTempUnit().equals("c")) {
                if (celsius >= 40) {
                    tempProgress.setProgressColor(getResources().getColor(R.color.red));
                } else {
                    tempProgress.setProgressColor(getResources().getColor(R.color.status_green_progress));
                }
                batteryText.setText("Battery:" + celsius + "°C");
            }
            else{
                if(fahrenheit >= 104){
                    tempProgress.setProgressColor(getResources().getColor(R.color.red));
                }else {
                    tempProgress.setProgressColor(getResources().getColor(R.color.status_green_progress));
                }
                batteryText.setText("Battery:"+fahrenheit+"°F");
            }
        }
    };

    /**
     * Free bytes on the data partition, computed as available blocks times block size. Both counts
     * are held in long before multiplying, so 1,000,000 blocks of 4096 bytes gives 4,096,000,000
     * without int overflow.
     */
    private long getAvailableStorage() {
        StatFs externalStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long externalAvailableBlocks, externalBlockSize;
        long result = 0L;
        externalBlockSize = externalStatFs.getBlockSize();
        externalAvailableBlocks = externalStatFs.getAvailableBlocks();
        result = externalAvailableBlocks * externalBlockSize;
        return result;
    }

    /**
     * Total bytes on the data partition, computed as block count times block size in long
     * arithmetic, like getAvailableStorage.
     */
    private long getTotalStorage() {
        StatFs externalStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long externalTotalBlocks, externalBlockSize;
        long result = 0L;
        externalBlockSize = externalStatFs.getBlockSize();
        externalTotalBlocks = externalStatFs.getBlockCount();
        result = externalTotalBlocks * externalBlockSize;
        return result;
    }
    /**
     * Called from onAdLoaded. It inflates the ad layout into the container and adds a single
     * options view after clearing the choices container. It then fills the title, body, social
     * context, call to action and sponsored label, and registers the title and button as the
     * clickable views.
     */
    private void bindNativeAd(NativeAd ad) {

        // Detaches the ad from any views it was registered with before registering it with the
        // freshly inflated layout.
        ad.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(JzzDeviceStatus.this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(JzzDeviceStatus.this, ad, nativeAdLayout);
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

        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
    /**
     * Creates the ad with the id from the string resource and loads it asynchronously. Only a
     * successful load does anything: the listener binds the ad, and errors, clicks, impressions
     * and media downloads are ignored.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(JzzDeviceStatus.this, JzzDeviceStatus.this.getResources().getString(R.string.facebook_native_id));
        final NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one currently held in the field.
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
    /**
     * Builds and shows a dialog with one status icon for accessibility and one for overlay
     * permission, on or off. Its button starts the watchers that wait for the user to grant
     * access.
     */
    private void showAccessDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.jzz_accesspermis_dialog, null);

        Button accessPermisButton = dialogView.findViewById(R.id.accessPermisButton);
        accessRadio = dialogView.findViewById(R.id.accessRadio);
        floatRadio = dialogView.findViewById(R.id.floatRadio);

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        TextView fontAccessPer = dialogView.findViewById(R.id.fontAccess);
        TextView fontFloatPer = dialogView.findViewById(R.id.fontFloat);
        fontFloatPer.setTypeface(myCustomFont);
        fontAccessPer.setTypeface(myCustomFont);


        // Overlay permission is only requested on API 23 and up, so its row is hidden on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LinearLayout floatLayout = dialogView.findViewById(R.id.floatLin);
            floatLayout.setVisibility(View.GONE);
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

        // The dialog background is made transparent so only the inflated layout's own shape and
        // colour show.
        try {
            build.setView(dialogView);
            accessDialog = build.create();
            if (accessDialog != null && accessDialog.getWindow() != null) {
                accessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes any pending watchers before reposting, so repeated taps do not start extra
        // polling loops. Below API 23 only the accessibility watcher runs. From 23 up, the overlay
        // settings screen is opened if needed and both watchers start.
        accessPermisButton.setOnClickListener(view1 -> {
            awaitingAccessGrant = true;
            awaitingOverlayGrant = true;
            if(cpuHandler!=null){
                cpuHandler.removeCallbacks(cpuCoolerWatcher);
            }
            if(overlayHandler!=null){
                overlayHandler.removeCallbacks(overlayWatcher);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (cpuHandler != null){
                    cpuHandler.postDelayed(cpuCoolerWatcher, 500);
                }
            } else {
                requestOverlayPermission();
                overlayHandler.postDelayed(overlayWatcher, 500);
                cpuHandler.postDelayed(cpuCoolerWatcher, 500);
            }
        });
        accessDialog.show();
    }
    /**
     * Opens the system overlay-permission screen for this package only when it is not yet granted,
     * so calling it after a grant does nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }
    /**
     * Polls accessibility every 500 ms while awaitingAccessGrant is true. Once accessibility is
     * on, it brings this activity to the top with CLEAR_TOP, opens JzzCpuCooler on top of it and
     * clears the flag, ending the loop.
     */
    private Runnable cpuCoolerWatcher = new Runnable() {
        @Override
        public void run() {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                try {
                    startActivity((new Intent(JzzDeviceStatus.this, JzzDeviceStatus.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    startActivity(new Intent(JzzDeviceStatus.this, JzzCpuCooler.class));
                } catch (Exception e) {
                    Log.i("oreo", "onClick: error access" + e.toString());
                    e.printStackTrace();
                }
                awaitingAccessGrant = false;
            } else {
                if (awaitingAccessGrant) {
                    cpuHandler.postDelayed(this, 500);
                }
                // tick back with delay
            }
        }
    };
    /**
     * Polls overlay permission every 500 ms while awaitingOverlayGrant is true. Once the
     * permission is granted and accessibility is still off, it opens the accessibility settings,
     * then clears the flag and stops. Below API 26 it also starts JzzGuideService.
     */
    private Runnable overlayWatcher = new Runnable() {
        @Override
        public void run() {
            if (Settings.canDrawOverlays(JzzDeviceStatus.this)) {
                // granted
                if (awaitingOverlayGrant) {
                    if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()) && awaitingOverlayGrant) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            // NO_HISTORY keeps the settings screen out of the back stack once the
                            // user leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);

                            startService(new Intent(JzzDeviceStatus.this, JzzGuideService.class));
                        }

                    }
                    awaitingOverlayGrant = false;
                    return;
                }
            }
            // This is reached when overlay permission is not granted yet, or when it is granted
            // but the flag is already false; only the first case reposts.
            if (awaitingOverlayGrant) {
                overlayHandler.postDelayed(this, 500);
            }
            // tick back with delay
        }
    };

    /**
     * Available memory from ActivityManager.MemoryInfo. If the service is unavailable, the
     * untouched MemoryInfo gives 0.
     */
    long getAvailableRam() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo.availMem;
    }

    /**
     * Total memory from ActivityManager.MemoryInfo, with the same 0 fallback as getAvailableRam.
     */
    long getTotalRam() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        return memoryInfo.totalMem;
    }

    /**
     * With the dialog open, back only dismisses it. Otherwise it returns to JzzAppMainActivit with
     * CLEAR_TOP and a fade, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if(accessDialog!=null&&accessDialog.isShowing()){
            accessDialog.dismiss();
        }else {
            Intent intent = new Intent(JzzDeviceStatus.this, JzzAppMainActivit.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activitydevice_status);
        temperatureUnitHelper = new BlockerPrefs(this);
        prefs = getSharedPreferences("SmartManager", Context.MODE_PRIVATE);
        prefs.edit();
        adPrefs = this.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        // Both Handlers must exist before any click listener can post the watchers to them.
        cpuHandler = new Handler();
        overlayHandler = new Handler();


        // The load is asynchronous, so binding happens later in onAdLoaded, after the views below
        // have been found.
        loadNativeAd();
        tempProgress = findViewById(R.id.tempProgress);
        ramProgress = findViewById(R.id.ramProgress);
        storageProgress = findViewById(R.id.storageProgress);
        toolbarHeading = findViewById(R.id.toolbar_heading);
        toolbarHeading.setTypeface(myCustomFont);
        scrollView = findViewById(R.id.scrollActive);
        batteryText = findViewById(R.id.tempId);
        // This text is shown until the first battery broadcast after onResume replaces it.
        batteryText.setText("Battery "+"104°F");
        homeLayout = findViewById(R.id.homeLin);
        advanceLayout = findViewById(R.id.advanceLin);
        statusLayout = findViewById(R.id.statusLin);
        settingLayout = findViewById(R.id.settingLin);
        ramText = findViewById(R.id.ramData);
        internalStorageText = findViewById(R.id.internalData);

        coolDownButton = findViewById(R.id.coolDown);
        ramBoosterText = findViewById(R.id.ramBooster);
        storageCleanText = findViewById(R.id.storageClean);

        // Home, advance and settings each highlight their own tile, open their screen and finish
        // this one. Home also uses CLEAR_TOP to return to the existing main screen.
        homeLayout.setOnClickListener(view -> {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            Intent intent = new Intent(JzzDeviceStatus.this, JzzAppMainActivit.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        });
        advanceLayout.setOnClickListener(view -> {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            Intent intent = new Intent(JzzDeviceStatus.this, JzzAdvanceTabActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        });
        // This is the status screen, so its tile only moves the highlight.
        statusLayout.setOnClickListener(view -> {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

        });
        settingLayout.setOnClickListener(view -> {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            settingLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            startActivity(new Intent(JzzDeviceStatus.this, JzzAppSettings.class));
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        });

        // The flags are set first so that whichever watchers get posted keep polling. On API 26
        // and up, the dialog appears only when accessibility is off. On 23 to 25, the watchers
        // start directly only when both permissions are already granted. Below 23, the
        // accessibility watcher starts and, if accessibility is off, the settings screen and guide
        // service open.
        coolDownButton.setOnClickListener(view -> {
            try {
                awaitingAccessGrant = true;
                awaitingOverlayGrant = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            showAccessDialog();
                        } else {
                            requestOverlayPermission();
                            overlayHandler.postDelayed(overlayWatcher, 500);
                            cpuHandler.postDelayed(cpuCoolerWatcher, 500);
                        }
                    } else {
                        if (JzzAppAccessibilityService.isAccessibilityEnabled(this) && Settings.canDrawOverlays(this)) {
                            requestOverlayPermission();
                            overlayHandler.postDelayed(overlayWatcher, 500);
                            cpuHandler.postDelayed(cpuCoolerWatcher, 500);
                        } else {
                            showAccessDialog();
                        }
                    }
                } else {
                    cpuHandler.postDelayed(cpuCoolerWatcher, 500);
                    if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                        Log.i("agya", "onCreate: 5.0 cpu...");
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);

                        startService(new Intent(getBaseContext(), JzzGuideService.class));
                    }
                }
            } catch (ActivityNotFoundException ex) {
                Log.i("error", "onClick: error==" + ex.toString());
            }
        });

        // Trace of "admobIntersCount": below 3, an interstitial is tried and the count rises only
        // when one is shown, otherwise the RAM screen opens directly. At 3, 5 and 7 or more, the
        // screen opens directly; at 4 and 6, an interstitial is tried first. From 3 up, the count
        // rises on every tap.
        ramBoosterText.setOnClickListener(view -> {
            if (adPrefs.getInt("admobIntersCount", 0) >= 3) {
                if (adPrefs.getInt("admobIntersCount", 0) == 4 || adPrefs.getInt("admobIntersCount", 0) == 6) {
                    // When showInterstitial returns false, the RAM screen is opened here.
                    if (!AdManager.showInterstitial(JzzDeviceStatus.this, JzzAppRam.class, false)) {
                        startActivity(new Intent(JzzDeviceStatus.this, JzzAppRam.class));
                    }
                } else {
                    startActivity(new Intent(JzzDeviceStatus.this, JzzAppRam.class));
                }
                int counter = adPrefs.getInt("admobIntersCount", 0);
                adPrefs.edit().putInt("admobIntersCount", counter + 1).apply();
            } else {
                if (!AdManager.showInterstitial(JzzDeviceStatus.this, JzzAppRam.class, false)) {
                    startActivity(new Intent(JzzDeviceStatus.this, JzzAppRam.class));
                } else {
                    int counter = adPrefs.getInt("admobIntersCount", 0);
                    adPrefs.edit().putInt("admobIntersCount", counter + 1).apply();
                }
            }
        });
        // Same counter rules as the RAM tile, applied to JzzAppStorage, and it uses the same
        // shared counter, so taps on either tile advance it.
        storageCleanText.setOnClickListener(view -> {
            if (adPrefs.getInt("admobIntersCount", 0) >= 3) {
                if (adPrefs.getInt("admobIntersCount", 0) == 4 || adPrefs.getInt("admobIntersCount", 0) == 6) {
                    if (!AdManager.showInterstitial(JzzDeviceStatus.this, JzzAppStorage.class, false)) {
                        startActivity(new Intent(JzzDeviceStatus.this, JzzAppStorage.class));
                    }
                } else {
                    startActivity(new Intent(JzzDeviceStatus.this, JzzAppStorage.class));
                }
                int counter = adPrefs.getInt("admobIntersCount", 0);
                adPrefs.edit().putInt("admobIntersCount", counter + 1).apply();
            } else {
                if (!AdManager.showInterstitial(JzzDeviceStatus.this, JzzAppStorage.class, false)) {
                    startActivity(new Intent(JzzDeviceStatus.this, JzzAppStorage.class));
                } else {
                    int counter = adPrefs.getInt("admobIntersCount", 0);
                    adPrefs.edit().putInt("admobIntersCount", counter + 1).apply();
                }
            }
        });

        // The drawer icon returns to the main screen just as the home tile does, but without
        // changing the tile highlights.
        drawerIcon = findViewById(R.id.iv_drawer);
        drawerIcon.setOnClickListener(view -> {
            Intent intent = new Intent(JzzDeviceStatus.this, JzzAppMainActivit.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
            finish();
        });
    }
    /**
     * The multiply happens in float before the cast, and the cast truncates toward zero. For
     * example, 40 gives 104, and 37 gives 98.6, which becomes 98.
     */
    private int celsiusToFahrenheit(float celsius) {
        return (int) ((celsius * 9) / 5 + 32);
    }

    /**
     * Removes pending watcher callbacks so none run after the activity is gone, then releases the
     * native ad.
     */
    @Override
    protected void onDestroy() {
        if(cpuHandler!=null){
            cpuHandler.removeCallbacks(cpuCoolerWatcher);
        }
        if(overlayHandler!=null){
            overlayHandler.removeCallbacks(overlayWatcher);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only updates the views while
        // the screen is in the foreground.
        this.unregisterReceiver(this.batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        try {
            // The RAM text shows used over total, with used computed as total minus available, and
            // both formatted by JzzAppDetail.formatSize.
            String ramUsed = JzzAppDetail.formatSize((getTotalRam() - getAvailableRam()));
            ramText.setText(ramUsed + " / " + JzzAppDetail.formatSize(getTotalRam()));
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
        }

        // Refreshes the dialog icons when the user returns from a settings screen. The dialog
        // closes once every permission it lists is granted: both from API 23, accessibility alone
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (accessDialog != null && accessDialog.isShowing()) {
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
            }
        } else {
            if (accessDialog != null && accessDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(this)) {
                    accessRadio.setImageResource(R.drawable.jzz_access_on);
                    accessDialog.dismiss();
                } else {
                    accessRadio.setImageResource(R.drawable.jzz_access_off);
                }
            }
        }
        // The other tiles change the highlight before leaving, so the status tile is
        // re-highlighted every time this screen resumes.
        homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
        advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

        // The bars take the byte counts, so total and used are in the same unit.
        float ramTotal;
        try {
            ramTotal = getTotalRam();

            ramProgress.setMax(ramTotal);
            Float ramUsed;
            // This holds used RAM (total minus available), which is what the bar shows as
            // progress.
            ramUsed = (float) (getTotalRam() - getAvailableRam());
            ramProgress.setProgress(ramUsed);

            // For example, 3,000,000,000 used of 4,000,000,000 total gives 75, which turns the bar
            // red; anything below 75 gives orange.
            int calculatePecentage = (int) ((ramUsed / ramTotal) * 100);
            if (calculatePecentage >= 75) {
                ramProgress.setProgressColor(getResources().getColor(R.color.red));
            } else {
                ramProgress.setProgressColor(getResources().getColor(R.color.status_orange_progress));
            }

        } catch (NumberFormatException | Resources.NotFoundException ignored) {
            ignored.printStackTrace();
        }

        // Declared outside the try so the next block can use it to compute the storage percentage.
        float storageTotal = 0.0f;
        try {
            String internalStorageAv = JzzAppDetail.formatSize(getAvailableStorage());
            String internalStorageTo = JzzAppDetail.formatSize(getTotalStorage());
            // Unlike the RAM text, this shows available space over total, not used over total.
            internalStorageText.setText("Internal " + internalStorageAv + " / " + internalStorageTo);

            storageTotal = getTotalStorage();
            storageProgress.setMax(storageTotal);
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
        }

        try {

            float storageUsed;
            // Used storage is total minus available, matching the bar's maximum from
            // getTotalStorage.
            storageUsed = getTotalStorage() - getAvailableStorage();

            storageProgress.setProgress(storageUsed);

            // For example, 48 GB used of 64 GB gives 75, which turns the bar red; below 75 it is
            // green.
            int calculatePecentage = (int) ((storageUsed / storageTotal) * 100);
            if (calculatePecentage >= 75) {
                storageProgress.setProgressColor(getResources().getColor(R.color.red));
            } else {
                storageProgress.setProgressColor(getResources().getColor(R.color.status_green_progress));
            }
        } catch (NumberFormatException | Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
