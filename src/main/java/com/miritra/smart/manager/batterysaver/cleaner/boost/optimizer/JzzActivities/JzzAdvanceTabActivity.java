/*
 * Shows the advanced-tools screen: a four-tab bar, four tool shortcuts, a live battery line and a
 * native ad. The ad is built in onCreate, loads asynchronously, and is put into the layout only
 * once its load callback fires for the current ad. While the screen is resumed, a receiver
 * rewrites the battery line on every battery change. The notification-cleaner shortcut sets two
 * pending flags and starts handler-driven polls. The overlay poll sends the user on to
 * notification-listener settings, and the notification poll opens the cleaner once BlockerPrefs
 * reports its service running.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.BatteryPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pending flags are the only link between the cleaner click handler and the polling
 * runnables, and both handlers must exist before any click can post to them.
 */
public class JzzAdvanceTabActivity extends AppCompatActivity {
    BatteryPrefs batteryInfoHelper;
    BlockerPrefs notificationHelper;
    Handler cleanHandler;
    Handler overlayHandler;

    ImageView drawerIcon;
    TextView toolbarHeading, batteryTimeText;

    LinearLayout homeLayout, advanceLayout, statusLayout, settingLayout;
    LinearLayout batteryInfoLayout, memoryBoostLayout, notiCleanerLayout, appManagerLayout;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    /**
     * Request code passed with the overlay-permission settings screen.
     */
    int overlayRequestCode = 2525;
    /**
     * Set by the cleaner click handler and read by notificationCheckTask, which keeps reposting
     * itself until this turns false.
     */
    boolean pendingNotiClean = false;
    /**
     * Read by overlayCheckTask, which reposts itself every 500 ms until this turns false.
     */
    boolean pendingOverlay = false;

    // Polls until the overlay permission is granted, then opens the notification listener settings
    private Runnable overlayCheckTask = new Runnable() {
        @Override
        public void run() {
            // Both conditions must hold; for example, if the user grants the overlay after 1.7 s,
            // the checks at 0.5, 1.0 and 1.5 s repost and the one at 2.0 s proceeds.
            if (Settings.canDrawOverlays(JzzAdvanceTabActivity.this) && pendingOverlay) {
                // From Android O, a service started while the app may be in the background has to
                // go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // The settings screen is not kept in the back stack after the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startForegroundService(new Intent(JzzAdvanceTabActivity.this, JzzGuideService.class));
                } else {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startService(new Intent(JzzAdvanceTabActivity.this, JzzGuideService.class));
                }
                // Clearing the flag ends the loop, because the else branch below reposts only
                // while it is true.
                pendingOverlay = false;
            } else if (pendingOverlay) {
                // Keeps polling while the flow is pending; onDestroy removes any queued run.
                overlayHandler.postDelayed(this, 500L);
            }
        }
    };

    // Polls until notification access is enabled, then opens the notification cleaner
    private Runnable notificationCheckTask = new Runnable() {
        @Override
        public void run() {
            // Requires the helper, a running notification service and a still-pending request
            // before handing off to the cleaner.
            if (notificationHelper != null && notificationHelper.isServiceNotiRun() && pendingNotiClean) {
                startActivity(new Intent(JzzAdvanceTabActivity.this, JzzNotificationCleanActivit.class));
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                // Cleared before returning so the poll is not queued again.
                pendingNotiClean = false;
                return;
            }
            if (pendingNotiClean) {
                // Retries every 800 ms with no upper limit until access shows up, the click path
                // clears the flag, or onDestroy removes the callback.
                cleanHandler.postDelayed(this, 800L);
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so the text only updates while the
     * screen is in front.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        int lastLevel = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "level" extra yields -1, shown as "Battery -1%"; a level of 76 gives
            // "Battery 76%, " followed by the getBatteryHour text.
            lastLevel = intent.getIntExtra("level", -1);
            batteryTimeText.setText("Battery " + lastLevel + "%, " + batteryInfoHelper.getBatteryHour());
        }
    };

    /**
     * Called from onAdLoaded after setContentView has run, so the container lookups below find
     * views in this screen's layout.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with earlier before it is bound to the
        // new ones.
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_layout, nativeAdContainer, false);
        // Attaching first matters because the ad-choices container is then looked up across the
        // whole activity, which includes this newly added layout.
        nativeAdContainer.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Emptied so repeated binding leaves exactly one options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and button react to taps; media and icon are passed so the SDK fills
        // them.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Only a successful load changes the screen; errors and the other callbacks do nothing, so the
     * container stays empty on failure.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_id));
        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that is no longer the current instance.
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
        // Loading is asynchronous; binding happens later in onAdLoaded.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * The caller guards this with an M-or-later check, and the grant itself is detected by
     * overlayCheckTask, not by an activity result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            // The package URI opens this app's own entry in the overlay-permission settings.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the main screen instead of the previous activity.
        Intent intent = new Intent(this, JzzAppMainActivit.class);
        // An existing main activity is brought back with everything above it cleared, not
        // stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
        // Finishing removes this screen so it is not left under the main activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_activityadvance_tab);
        batteryInfoHelper = new BatteryPrefs(this);
        notificationHelper = new BlockerPrefs(this);
        // Safe to start here because setContentView has already run, and bindNativeAd needs that
        // layout.
        loadNativeAd();
        // Both handlers are created before any click listener that posts to them is attached.
        cleanHandler = new Handler();
        overlayHandler = new Handler();
        Typeface boldType = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        drawerIcon = findViewById(R.id.iv_drawer);
        batteryTimeText = findViewById(R.id.realBatteryTime);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JzzAdvanceTabActivity.this, JzzAppMainActivit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });

        //Tab layout
        homeLayout = findViewById(R.id.homeLin);
        advanceLayout = findViewById(R.id.advanceLin);
        statusLayout = findViewById(R.id.statusLin);
        settingLayout = findViewById(R.id.settingLin);
        // The highlight is applied, then this screen finishes immediately, so the colour change is
        // only briefly visible.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                Intent intent = new Intent(JzzAdvanceTabActivity.this, JzzAppMainActivit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        // This is the current screen, so the tab only recolours and does not navigate.
        advanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));

                // Unlike Home, these tabs start their target without CLEAR_TOP and then finish
                // this screen.
                Intent intent = new Intent(JzzAdvanceTabActivity.this, JzzDeviceStatus.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));

                Intent intent = new Intent(JzzAdvanceTabActivity.this, JzzAppSettings.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });

        batteryInfoLayout = findViewById(R.id.linBatteryInfo);
        memoryBoostLayout = findViewById(R.id.linMemoryBoost);
        notiCleanerLayout = findViewById(R.id.linNotiCleaner);
        appManagerLayout = findViewById(R.id.linAppManager);

        toolbarHeading = findViewById(R.id.toolbar_heading);
        // The bold asset font is applied only to the toolbar heading.
        toolbarHeading.setTypeface(boldType);
        batteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JzzAdvanceTabActivity.this, JzzBatteryInfoActivit.class));
            }
        });
        memoryBoostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JzzAdvanceTabActivity.this, JzzMemoryBoosts.class));
            }
        });
        notiCleanerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set and the notification poll is queued before the branch, so the
                // cleaner opens whichever path grants access.
                pendingNotiClean = true;
                pendingOverlay = true;
                cleanHandler.postDelayed(notificationCheckTask, 500L);
                if (notificationHelper.isServiceNotiRun()) {
                    startActivity(new Intent(JzzAdvanceTabActivity.this, JzzNotificationCleanActivit.class));
                    // When access is already on, the cleaner opens at once, and clearing the flag
                    // makes the queued poll exit on its first run.
                    pendingNotiClean = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On M and later, overlay permission is requested first; overlayCheckTask then
                    // forwards to listener settings while the notification poll waits.
                    requestOverlayPermission();
                    overlayHandler.postDelayed(overlayCheckTask, 500L);
                } else {
                    // Below M, overlay permission is granted at install, so this goes straight to
                    // listener settings and the notification poll still watches for access.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startService(new Intent(JzzAdvanceTabActivity.this, JzzGuideService.class));
                }
            }
        });
        appManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system list of installed applications.
                startActivityForResult(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"), 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the ad; queued polls are removed next so they cannot start activities after
        // destruction.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (cleanHandler != null) {
            cleanHandler.removeCallbacks(notificationCheckTask);
        }
        if (overlayHandler != null) {
            overlayHandler.removeCallbacks(overlayCheckTask);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BATTERY_CHANGED is sticky, so the receiver gets the current state right away and the
        // text fills without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Resets the highlight to the Advance tab, since the other tab handlers recolour the bar
        // before leaving.
        homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
        settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
    }
}
