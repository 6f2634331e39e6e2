/*
 * Lists the apps that have notifications and clears them by sending broadcasts to a notification
 * listener service inside the same package. If BlockerPrefs reports the listener as not running,
 * onCreate instead asks for the overlay permission and polls. It then opens the listener settings,
 * starts JzzGuideService and relaunches this screen once the listener is on. While the listener
 * runs, onResume registers NotificationReceiver and broadcasts a list request, and each package
 * name that comes back becomes a ConfigEntry row. The Clean All button sends one delayed clear
 * broadcast per row. Each "removed done" reply removes its row and starts the success animations:
 * showCooledRunnable, then the checkmark's end, then showScrollRunnable.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.NotificationListAdapter;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import app.model.ConfigEntry;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import java.util.ArrayList;
import java.util.List;

public class JzzNotificationCleanActivit extends AppCompatActivity {

    TextView noNotiText, headingText, closedAllText, successText, cleanAllButton, doneButton;
    RecyclerView recyclerView;
    NotificationListAdapter adapter;
    /**
     * Rows shown on screen: key is a package name and value is "on". The same list is passed to
     * the adapter's constructor, and notifyDataSetChanged is called after changes here.
     */
    ArrayList<ConfigEntry> notifications;
    private NotificationReceiver receiver;
    /**
     * Holds the latest string extra received, and is reused as the package name to match or add.
     */
    String lastEvent = null;
    /**
     * Starts at -1, goes up once per "allData" broadcast and is set to 0 in onDestroy.
     */
    int removedAllCount = -1;
    /**
     * Static, so one count is shared by every instance of this activity and survives a relaunch.
     * It is raised once per "on" row at the tap, so tapping with 3 rows shows "3 Notifications
     * cleaned".
     */
    static int cleanedCount = 0;
    LinearLayout restLayout, cooledLayout, successCard, testingLayout;
    ScrollView scrollView;
    ImageView drawerIcon;
    LottieAnimationView successLottie, checkMarkAnimation;
    /**
     * animHandler and scrollHandler are created only when the listener runs, and the other two
     * only when it does not. That is why onDestroy null-checks each one.
     */
    Handler animHandler, scrollHandler, serviceHandler, overlayHandler;
    int overlayRequestCode = 2525;
    BlockerPrefs listenerChecker;
    boolean readyFlag = false;
    boolean settingsFlag = false;
    /**
     * Set true in onCreate's not-running branch; each poller stops rescheduling itself once its
     * flag is false.
     */
    boolean waitingForListener = false;
    boolean waitingForOverlay = false;

    private NativeAdLayout adContainer;
    private NativeAd nativeAd;

    private LinearLayout adView;

    // Polls until the overlay permission is granted, then opens the notification listener settings
    private Runnable overlayWaiter = new Runnable() {
        @Override
        public void run() {
            // Both conditions must hold. The flag is cleared after settings open, so a stray later
            // run does nothing and the poller stops.
            if (Settings.canDrawOverlays(JzzNotificationCleanActivit.this) && waitingForOverlay) {
                // From API 26 a service started this way must use startForegroundService, which
                // requires the service to call startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // NO_HISTORY drops the settings screen from the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startForegroundService(new Intent(JzzNotificationCleanActivit.this, JzzGuideService.class));

                } else {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startService(new Intent(JzzNotificationCleanActivit.this, JzzGuideService.class));
                }
                waitingForOverlay = false;
            } else {
                if (waitingForOverlay) {
                    overlayHandler.postDelayed(this, 500);
                }
            }
        }
    };
    // Polls until the notification listener is enabled, then reopens this screen
    private Runnable listenerWaiter = new Runnable() {
        @Override
        public void run() {
            Log.i("running", "run: runnn NLService");
            if (listenerChecker.isServiceNotiRun() && waitingForListener) {
                Intent intent = new Intent(JzzNotificationCleanActivit.this, JzzNotificationCleanActivit.class);
                // CLEAR_TOP without single-top finishes any existing instance of this activity in
                // the task and recreates it. The new onCreate then takes the listener-running
                // branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                waitingForListener = false;
            } else {
                if (waitingForListener) {
                    serviceHandler.postDelayed(this, 500);
                }
            }
        }
    };
    /**
     * First success stage: hides the rest layout, fades the cooled layout in over 2 s and plays
     * the checkmark. The checkmark's end listener then schedules the next stage.
     */
    private Runnable showCooledRunnable = new Runnable() {
        @Override
        public void run() {
            restLayout.setVisibility(View.GONE);
            cooledLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animItem = ObjectAnimator.ofFloat(cooledLayout, "alpha", 0f, 1f);
            animItem.setDuration(2000);
            animItem.start();
            checkMarkAnimation.playAnimation();

        }
    };
    /**
     * Final stage: swaps the cooled layout for the scroll view, shows the success card and Lottie,
     * and slides testingLayout in.
     */
    private Runnable showScrollRunnable = new Runnable() {
        @Override
        public void run() {
            cooledLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            successCard.setVisibility(View.VISIBLE);
            successLottie.playAnimation();
            // The cast needs jzz_move_animation's root element to be a translate; any other root
            // throws ClassCastException.
            TranslateAnimation moveAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);

            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(moveAnimation);


        }
    };


    /**
     * Called from onAdLoaded. It unregisters the ad's earlier view binding, inflates the ad layout
     * into native_ad_container and fills its texts. Only the title and call-to-action are
     * registered as clickable; media and icon views are passed separately.
     */
    private void bindNativeAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.fb_nativead_layout, adContainer, false);
        adContainer.addView(adView);


        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // Cleared first so the container holds a single AdOptionsView, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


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
     * The placement ID comes from a string resource. Only onAdLoaded acts; the other callbacks are
     * empty, so a load error leaves the ad container empty.
     */
    private void loadNativeAd() {
        String fbadid = getResources().getString(R.string.facebook_native_id);
        nativeAd = new NativeAd(this, fbadid);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for any ad object other than the one currently held in the
                // field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                bindNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * canDrawOverlays exists from API 23, hence the target annotation; onCreate calls this only on
     * M and above. The "package:" URI opens this app's own entry, and nothing is launched if the
     * permission is already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(myIntent, overlayRequestCode);
        }
    }

    /**
     * With the listener off, back simply finishes this screen; otherwise the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (!listenerChecker.isServiceNotiRun()) {
            Log.i("finish", "onBackPressed: goneeee");
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenerChecker = new BlockerPrefs(this);
        // Same check as in onResume, onPause and onDestroy. This branch builds the cleaning
        // screen; the else branch only sets up the permission flow.
        if (listenerChecker.isServiceNotiRun()) {

            setContentView(R.layout.jzz_activitynotification_cleaner);

            // Handlers created here bind to the main looper, so all posted runnables touch views
            // on the UI thread.
            animHandler = new Handler();
            scrollHandler = new Handler();
            loadNativeAd();
            Typeface tf = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
            receiver = new NotificationReceiver();
            notifications = new ArrayList<>();
            recyclerView = findViewById(R.id.junk_list_acce);
            closedAllText = findViewById(R.id.notiClosedAll);
            successText = findViewById(R.id.successText);
            doneButton = findViewById(R.id.successDone);
            restLayout = findViewById(R.id.restLayout);
            cooledLayout = findViewById(R.id.appsCooled);
            successCard = findViewById(R.id.successCard);
            testingLayout = findViewById(R.id.testingLayout);
            scrollView = findViewById(R.id.scrollActive);
            successLottie = findViewById(R.id.successLottie);
            checkMarkAnimation = findViewById(R.id.checkMarkDoneCooled);

            headingText = findViewById(R.id.toolbar_heading);
            headingText.setTypeface(tf);
            noNotiText = findViewById(R.id.noNoti);
            drawerIcon = findViewById(R.id.iv_drawer);
            drawerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Chains the stages: 2 s after the checkmark animation ends, showScrollRunnable shows
            // the success card.
            checkMarkAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scrollHandler.postDelayed(showScrollRunnable, 2000);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            recyclerView.setItemAnimator(new SlideInLeftAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new NotificationListAdapter(this, notifications);
            recyclerView.setAdapter(adapter);

            cleanAllButton = findViewById(R.id.cleanAll);
            cleanAllButton.setTypeface(tf);
            // With the listener running, the button is disabled against a second tap and one
            // broadcast is posted per "on" row, each one second later. Then the method returns.
            // Otherwise control falls through and opens the listener settings. For example, 4 rows
            // raise cleanedCount by 4 and send 4 broadcasts about a second later.
            cleanAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerChecker.isServiceNotiRun()) {
                        if (notifications != null) {
                            cleanAllButton.setEnabled(false);
                            for (int i = 0; i < notifications.size(); i++) {
                                // Rows added by the receiver always get "on"; a row with a null
                                // value would throw here.
                                if (notifications.get(i).getValue().equals("on")) {
                                    cleanedCount++;
                                    String key = notifications.get(i).getKey();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
                                            // Setting the package limits delivery to receivers
                                            // inside this app.
                                            intent.setPackage(getPackageName());
                                            intent.putExtra("command", "clearall");
                                            // The package is taken at the tap, so a list rebuilt
                                            // by onResume within the second changes nothing here.
                                            intent.putExtra("indiviPackage", key);
                                            sendBroadcast(intent);
                                        }
                                    }, 1000);

                                }
                            }
                            return;
                        }
                    }
                    Intent myIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(myIntent);
                }
            });

        } else {

            serviceHandler = new Handler();
            overlayHandler = new Handler();
            waitingForListener = true;
            waitingForOverlay = true;
            // Checked again. If it now passes, a fresh instance is started and only the overlay
            // poller is left armed, since no runnable is posted in that branch.
            if (listenerChecker.isServiceNotiRun()) {
                startActivity(new Intent(JzzNotificationCleanActivit.this, JzzNotificationCleanActivit.class));

                waitingForListener = false;
            } else {
                // From M, overlay permission comes first and both pollers start 500 ms later.
                // Below M there is no overlay permission, so listener settings open at once.
                // onResume finishes this instance while the listener is off, but the posted
                // pollers keep running, because onDestroy removes them only when the check passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestOverlayPermission();
                    overlayHandler.postDelayed(overlayWaiter, 500);
                    serviceHandler.postDelayed(listenerWaiter, 500);
                } else {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    startService(new Intent(JzzNotificationCleanActivit.this, JzzGuideService.class));
                    serviceHandler.postDelayed(listenerWaiter, 500);

                }

            }


        }
    }

    /**
     * Resets the counters, cancels pending stage and poller runnables and destroys the ad, but
     * only when the listener check passes.
     */
    @Override
    protected void onDestroy() {
        if (listenerChecker.isServiceNotiRun()) {
            removedAllCount = 0;
            cleanedCount = 0;
            if (animHandler != null)
                animHandler.removeCallbacks(showCooledRunnable);
            if (scrollHandler != null)
                scrollHandler.removeCallbacks(showScrollRunnable);
            if (serviceHandler != null)
                serviceHandler.removeCallbacks(listenerWaiter);
            if (overlayHandler != null)
                overlayHandler.removeCallbacks(overlayWaiter);

            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, which uses the same guard.
        if (listenerChecker.isServiceNotiRun()) {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        }
    }

    @Override
    protected void onResume() {
        if (listenerChecker.isServiceNotiRun()) {
            // Cleared so the list is rebuilt from fresh replies each time the screen returns.
            notifications.clear();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sample.nlsexample.NOTIFICATION_LISTENER_EXAMPLE");
            // Registered before the request below is sent, so replies are not missed. NOT_EXPORTED
            // restricts delivery to broadcasts from this app.
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


            Intent intent = new Intent("com.sample.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
            intent.setPackage(getPackageName());
            intent.putExtra("comand", "listData");
            sendBroadcast(intent);
        } else {
            finish();
        }

        super.onResume();

    }

    /**
     * One intent may carry several of the extras handled below, since each is checked on its own.
     * Any exception is logged and the rest of that intent is skipped.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("notification_event") != null) {
                    lastEvent = intent.getStringExtra("notification_event");
                    Log.i("ReceiveData", "onReceive: received==" + lastEvent);
                }

                // The value is a package name. Matching rows are refreshed at once, while their
                // removal and the success texts are posted 1 s later. Because the list is not
                // changed inside the loop, the for-each does not hit a
                // ConcurrentModificationException.
                if (intent.getStringExtra("notification_removed_done") != null) {
                    lastEvent = intent.getStringExtra("notification_removed_done");
                    Log.i("ReceiveData", "onReceive: received==" + lastEvent);

                    for (ConfigEntry entry : notifications) {

                        if (entry.getKey().equals(lastEvent)) {
                            // indexOf returns the first equal entry; this index is used here and
                            // in the log only.
                            int index = notifications.indexOf(entry);
                            Log.i("index", "onReceive: indexxxx" + index);
                            notifications.get(index).setKey(lastEvent);
                            notifications.get(index).setValue("on");
                            Log.i("index", "onReceive: sdfsdfsd" + index);
                            adapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("listPos", "run: " + index + "\n" + notifications.size());
                                    // Removes the matched row, wherever it is by now.
                                    if (notifications.contains(entry)) adapter.removeNotification(notifications.indexOf(entry));
                                }
                            }, 1000);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the count taken at tap time, not the number of
                                    // replies. Each matching reply posts showCooledRunnable again.
                                    closedAllText.setText(cleanedCount + " Notifications cleaned");
                                    successText.setText(cleanedCount + " Notifications cleaned");
                                    animHandler.postDelayed(showCooledRunnable, 100);
                                }
                            }, 1000);
                        }

                    }
                }


                // Empty names and the app's own package name are skipped. There is no duplicate
                // check, so a name received twice gives two rows.
                if (intent.getStringExtra("getNameData") != null) {

                    lastEvent = intent.getStringExtra("getNameData");
                    if (lastEvent != null && lastEvent.length() > 0) {
                        if (!lastEvent.equals(getString(R.string.package_name))) {

                            ConfigEntry configEntry = new ConfigEntry();
                            configEntry.setKey(lastEvent);
                            configEntry.setValue("on");
                            notifications.add(configEntry);


                            adapter.notifyDataSetChanged();
                            // Right after an add the size is at least 1, so the first branch is
                            // the one taken here.
                            if (notifications.size() > 0) {
                                noNotiText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                cleanAllButton.setBackgroundResource(R.drawable.jzz_terms_button_gradient);
                            } else {
                                cleanAllButton.setBackgroundResource(R.drawable.jzz_font_back_rounded);
                                noNotiText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }
                            Log.i("sizeNoti", "onReceive: sizeee" + notifications.size());
                        }
                    }

                }


                // Only the exact value "allData" counts.
                if (intent.getStringExtra("notification_removed_all") != null && intent.getStringExtra("notification_removed_all").equals("allData")) {


                    removedAllCount++;
                    Log.i("sizeNoti", "onReceive:f dfgdfvbxcb");
                }

                // Runs after every message, so the button background tracks whether the list is
                // empty.
                if (notifications != null && notifications.isEmpty()) {
                    cleanAllButton.setBackgroundResource(R.drawable.jzz_font_back_rounded);
                } else {
                    cleanAllButton.setBackgroundResource(R.drawable.jzz_terms_button_gradient);

                }
            } catch (Exception e) {
                Log.i("error", "onReceive: error=" + e.toString());
                e.printStackTrace();
            }

        }
    }

}
