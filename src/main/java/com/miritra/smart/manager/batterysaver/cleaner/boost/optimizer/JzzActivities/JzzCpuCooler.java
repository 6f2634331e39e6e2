/*
 * Runs a CPU-cooling screen that first makes sure the app's accessibility service is on, and from
 * API 23 the draw-over-other-apps permission too. It then scans installed launcher apps and shows
 * how many it will close. When the service is off at creation, no layout is set. Instead, two
 * handlers poll every 500 ms, sending the user to the overlay and accessibility settings and
 * relaunching this activity once the service is enabled. When the service is on, a background task
 * builds the app list, and 2 s later either an already-cool panel (empty list) or a cool-down
 * panel with the count appears. Tapping cool-down sets a static flag on the service, posts a
 * sticky OK event, stores ServiceRunning=1 and starts the service through polling tasks; a later
 * sticky YES event drives the apps-closed panel and then the success card. The waiting/watching
 * flags keep each poller alive, and coolingDone changes what Back does.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.util.PackageNameHolder;
import app.model.ConfigEntry;

import com.airbnb.lottie.LottieAnimationView;
import com.jetradarmobile.snowfall.SnowfallView;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.BatteryPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzAppAccessibilityService;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery.JzzGuideService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Single-screen activity whose state is per instance, except the flags it sets on
 * JzzAppAccessibilityService and BatteryPrefs, which are static and reached through the class
 * names.
 */
public class JzzCpuCooler extends AppCompatActivity {

    /**
     * Plays on the success card once either result path ends.
     */
    LottieAnimationView successAnimation;
    /**
     * Plays in the already-cool panel; its animation end posts showSuccessFromCheck after 1000 ms.
     */
    LottieAnimationView checkMarkDoneAnimation;
    /**
     * Plays in the apps-closed panel; its animation end posts showSuccessFromCoolCheck after 1000
     * ms.
     */
    LottieAnimationView coolCheckMarkAnimation;
    /**
     * Panels shown in turn: scanner, then coolDown or alreadyCool, then snowfall, appsCooled and
     * finally successCard; whether successCard is shown also decides if Back is honoured.
     */
    LinearLayout cpuSnowFallingLayout,successCardLayout,coolDownLayout,testingLayout,appsCooledLayout,alreadyCoolLayout;
    CardView scannerCard;
    TextView coolDownText,heatingAppsText,successDoneText,appsClosedText,toolbarHeadingText,cpuTopText,cooledHeadingText;
    SnowfallView snowfallView;
    ImageView drawerButton;
    /**
     * Starts empty in onCreate and is replaced on a background thread by LoadAppsTask; its size is
     * the count shown both before and after cooling.
     */
    ArrayList<ConfigEntry> appList;
    /**
     * mainHandler sequences the UI panels; accessRetryHandler and drawOverlayHandler poll when the
     * service is off at creation; accessServiceHandler and overlayPermHandler poll after the
     * cool-down tap or the dialog button. All are created in onCreate on the main thread, so their
     * tasks run there.
     */
    Handler mainHandler,accessRetryHandler,drawOverlayHandler,accessServiceHandler,overlayPermHandler;
    /**
     * Private preferences file SmartManager; the only key written here is ServiceRunning, 1 when
     * cooling starts and 0 in onDestroy.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Name taken from the last received PackageNameHolder; reset to null once a YES has been
     * handled.
     */
    String eventAnswer = null;
    ScrollView activeScrollView;
    /**
     * Built by showPermissionDialog; onResume refreshes its indicators or dismisses it once the
     * permissions are granted.
     */
    androidx.appcompat.app.AlertDialog permissionDialog;
    /**
     * Request code sent with the overlay-settings intent in requestOverlayPermission.
     */
    int overlayRequestCode = 2525;
    /**
     * Each flag keeps one poller re-posting itself: accessWaiting for accessStartTask,
     * overlayWaiting for overlayStartTask, overlayWatching for overlayCheckTask, accessWatching
     * for accessCheckTask. A poller clears its flag when its condition is met, which ends its
     * loop.
     */
    boolean accessWaiting = false;
    boolean overlayWaiting = false;
    boolean overlayWatching = false;
    boolean accessWatching = false;
    /**
     * Set by the cool-down tap; from then on Back and the drawer button no longer finish the
     * screen until the success card is visible.
     */
    boolean coolingDone = false;
    /**
     * Indicators in the permission dialog, set to jzz_access_on when granted and jzz_access_off
     * otherwise; kept as fields so onResume can update them.
     */
    ImageView accessRadioImage,floatRadioImage;

    @Override
    public void onBackPressed() {
        // With the service on, normal Back applies once the success card shows, and Back finishes
        // before cooling starts. While cooling runs (coolingDone true, success card hidden), Back
        // does nothing. With the service off, the screen always finishes.
        if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
            if (successCardLayout != null && successCardLayout.isShown()) {
                super.onBackPressed();
            }
            if (!coolingDone) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are applied before super.onCreate and
        // setContentView, because requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Created in both branches, so the dialog button and onDestroy can use these handlers even
        // when no layout was set.
        accessServiceHandler = new Handler();
        overlayPermHandler = new Handler();
        // Same bold font used for the headings here and for the dialog labels in
        // showPermissionDialog.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        // The branch is chosen once per creation: with the service on, the cooler UI is built;
        // otherwise only the permission flow runs, until accessCheckTask starts this activity
        // again.
        if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
            setContentView(R.layout.jzz_activitycpu_cooler);
            drawerButton = findViewById(R.id.iv_drawerCpu);
            drawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rules as onBackPressed: during cooling with the success card hidden,
                    // the tap is ignored.
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                        if (successCardLayout != null && successCardLayout.isShown()) {
                            onBackPressed();
                        }
                        if (!coolingDone) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });

            coolDownText = findViewById(R.id.coolDown);
            snowfallView = findViewById(R.id.snowFalling);
            coolDownLayout = findViewById(R.id.coolDownLayout);
            cpuSnowFallingLayout = findViewById(R.id.cpuSnowFalling);
            scannerCard = findViewById(R.id.cpuScanner);
            alreadyCoolLayout = findViewById(R.id.alreadyCool);
            successCardLayout = findViewById(R.id.successCard);
            activeScrollView = findViewById(R.id.scrollActive);
            successDoneText = findViewById(R.id.successDone);
            toolbarHeadingText = findViewById(R.id.toolbar_heading);
            toolbarHeadingText.setTypeface(font);
            cpuTopText = findViewById(R.id.cpuTop);
            cooledHeadingText = findViewById(R.id.cooledMainHead);
            cpuTopText.setTypeface(font);
            cooledHeadingText.setTypeface(font);
            // The editor is kept for the ServiceRunning writes in the cool-down tap and in
            // onDestroy.
            prefs = getSharedPreferences("SmartManager", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            appList = new ArrayList<>();
            // Tapping the done text closes the screen whatever state the flow is in.
            successDoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            testingLayout = findViewById(R.id.testingLayout);
            successAnimation = findViewById(R.id.successLottie);
            appsCooledLayout = findViewById(R.id.appsCooled);
            appsClosedText = findViewById(R.id.appsClosedAll);
            checkMarkDoneAnimation = findViewById(R.id.checkMarkDone);
            coolCheckMarkAnimation = findViewById(R.id.checkMarkDoneCooled);
            // The scanner card shows while LoadAppsTask runs; showCoolDownResult or
            // showAlreadyCool hides it.
            scannerCard.setVisibility(View.VISIBLE);
            // Ends the cooling path: 1 s after this check mark finishes, the success card appears.
            coolCheckMarkAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mainHandler.postDelayed(showSuccessFromCoolCheck, 1000);

                }
            });
            // Already-cool path: this check mark's end leads to the same success card 1 s later.
            checkMarkDoneAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mainHandler.postDelayed(showSuccessFromCheck, 1000);

                }
            });
            heatingAppsText = findViewById(R.id.heatingApps);
            // Created before LoadAppsTask starts, since onPostExecute and the two animation
            // listeners above post through this handler.
            mainHandler = new Handler();
            coolDownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the cool-down panel and fades the snowfall in over 2000 ms while the
                    // service closes apps.
                    coolDownLayout.setVisibility(View.GONE);
                    ObjectAnimator snowFallingAnim = ObjectAnimator.ofFloat(cpuSnowFallingLayout, "alpha", 0f, 1f);
                    snowFallingAnim.setDuration(2000);
                    snowFallingAnim.start();
                    snowfallView.restartFalling();
                    // The static flag is read through the service class. Posting the sticky OK
                    // event replaces any earlier sticky PackageNameHolder, so an old YES cannot be
                    // redelivered, and onEvent ignores OK.
                    JzzAppAccessibilityService.coolingRequested = true;
                    PackageNameHolder packageNameHolder = new PackageNameHolder();
                    packageNameHolder.setName("OK");
                    EventBus.getDefault().postSticky(packageNameHolder);
                    // Stored as 1 here and reset to 0 in onDestroy when the service is still
                    // enabled.
                    prefsEditor.putInt("ServiceRunning", 1).apply();
                    coolingDone = true;
                    try {
                        // Both flags are set before any poller is posted, since each poller
                        // re-posts itself only while its flag is true.
                        accessWaiting = true;
                        overlayWaiting = true;
                        // From API 26 the dialog appears only when the service is off, and the
                        // overlay check is left to requestOverlayPermission. On API 23–25 the
                        // dialog appears unless both the service and the overlay permission are
                        // on. Below 23 there is no overlay permission, so only the accessibility
                        // settings and the guide service are started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this)) {
                                    showPermissionDialog();
                                } else {
                                    // Both pollers run 500 ms later. requestOverlayPermission
                                    // opens settings only when the permission is missing, so with
                                    // everything granted both tasks finish on their first run.
                                    requestOverlayPermission();
                                    overlayPermHandler.postDelayed(overlayStartTask, 500);
                                    accessServiceHandler.postDelayed(accessStartTask, 500);
                                }
                            } else {
                                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this) && Settings.canDrawOverlays(JzzCpuCooler.this)) {
                                    requestOverlayPermission();
                                    overlayPermHandler.postDelayed(overlayStartTask, 500);
                                    accessServiceHandler.postDelayed(accessStartTask, 500);
                                } else {
                                    showPermissionDialog();
                                }
                            }
                        } else {
                            // The poller is posted before the settings screen opens, so it keeps
                            // checking every 500 ms while the user is away and starts the service
                            // once it is enabled.
                            accessServiceHandler.postDelayed(accessStartTask, 500);
                            if (!JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this.getBaseContext())) {
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                                // JzzGuideService is started together with the accessibility
                                // settings screen, here and in the overlay pollers below API 26.
                                startService(new Intent(JzzCpuCooler.this.getBaseContext(), JzzGuideService.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Scans apps in the background; its onPostExecute chooses the next panel.
            new LoadAppsTask().execute();
        } else {

            // Service off: no layout is set, so only the pollers and the settings screens run
            // until accessCheckTask starts this activity again.
            try {
                // Any earlier pollers are removed before new handlers replace them; on a fresh
                // instance both handlers are still null.
                if (accessRetryHandler != null) {
                    accessRetryHandler.removeCallbacks(accessCheckTask);
                }
                if (drawOverlayHandler != null) {
                    drawOverlayHandler.removeCallbacks(overlayCheckTask);
                }
                accessRetryHandler = new Handler();
                drawOverlayHandler = new Handler();
                // Both watch flags must be true before posting, or the first run would not
                // re-post.
                accessWatching = true;
                overlayWatching = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both inner branches take the same steps: open overlay settings if needed,
                    // then poll every 500 ms until overlay is granted (overlayCheckTask) and until
                    // the service is on (accessCheckTask).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            requestOverlayPermission();
                            drawOverlayHandler.postDelayed(overlayCheckTask, 500);
                            accessRetryHandler.postDelayed(accessCheckTask, 500);
                        } else {
                            requestOverlayPermission();
                            drawOverlayHandler.postDelayed(overlayCheckTask, 500);
                            accessRetryHandler.postDelayed(accessCheckTask, 500);
                        }
                    } else {
                        requestOverlayPermission();
                        drawOverlayHandler.postDelayed(overlayCheckTask, 500);
                        accessRetryHandler.postDelayed(accessCheckTask, 500);
                    }
                } else {
                    // Below API 23 only the accessibility watcher runs, and the settings screen
                    // opens straight away, kept out of history and recents.
                    accessRetryHandler.postDelayed(accessCheckTask, 500);
                    if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                        Log.i("agya", "onCreate: 5.0 cpu...");
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                        startService(new Intent(getBaseContext(), JzzGuideService.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, and every call here sits in an API 23+
     * branch. It does nothing when the permission is granted; otherwise it opens this package's
     * overlay page, and NO_HISTORY drops that screen from the back stack once the user leaves it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * Builds and shows a dialog listing the accessibility permission and, from API 23, the overlay
     * permission, each with an on/off indicator; its button restarts the pollers that start the
     * service once access is granted.
     */
    private void showPermissionDialog() {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(JzzCpuCooler.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.jzz_accesspermis_dialog, null);
        Button goToButton = dialogView.findViewById(R.id.accessPermisButton);
        accessRadioImage = dialogView.findViewById(R.id.accessRadio);
        floatRadioImage = dialogView.findViewById(R.id.floatRadio);
        Typeface typeface = Typeface
                .createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        TextView fontAccess = dialogView.findViewById(R.id.fontAccess);
        TextView fontFloat = dialogView.findViewById(R.id.fontFloat);
        fontFloat.setTypeface(typeface);
        fontAccess.setTypeface(typeface);
        // Below API 23 the overlay row is hidden, since there is no such permission to grant.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            LinearLayout floatLayout = dialogView.findViewById(R.id.floatLin);
            floatLayout.setVisibility(View.GONE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this) && Settings.canDrawOverlays(JzzCpuCooler.this)) {
                permissionDialog.dismiss();
            } else {
                // Each indicator reflects the current grant; onResume repeats this when the user
                // returns from settings.
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this)) {
                    accessRadioImage.setImageResource(R.drawable.jzz_access_on);
                } else {
                    accessRadioImage.setImageResource(R.drawable.jzz_access_off);
                }
                if (Settings.canDrawOverlays(JzzCpuCooler.this)) {
                    floatRadioImage.setImageResource(R.drawable.jzz_access_on);
                } else {
                    floatRadioImage.setImageResource(R.drawable.jzz_access_off);
                }
            }
        } else {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this)) {
                accessRadioImage.setImageResource(R.drawable.jzz_access_on);
            } else {
                accessRadioImage.setImageResource(R.drawable.jzz_access_off);
            }
        }
        // The window background is made transparent so only the inflated layout is drawn; failures
        // while creating the dialog are only logged.
        try {
            builder.setView(dialogView);
            permissionDialog = builder.create();
            if (permissionDialog != null) {
                if (permissionDialog.getWindow() != null) {
                    permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending pollers are removed before reposting, so repeated taps never leave two
                // copies of the same task looping.
                accessWaiting = true;
                overlayWaiting = true;

                if (accessServiceHandler != null) {
                    accessServiceHandler.removeCallbacks(accessStartTask);
                }
                if (overlayPermHandler != null) {
                    overlayPermHandler.removeCallbacks(overlayStartTask);
                }
                // Below API 23 only the accessibility poller restarts; otherwise overlay settings
                // open if needed and both pollers restart.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    if (accessServiceHandler != null) {
                        accessServiceHandler.postDelayed(accessStartTask, 500);
                    }
                } else {
                    requestOverlayPermission();
                    overlayPermHandler.postDelayed(overlayStartTask, 500);
                    accessServiceHandler.postDelayed(accessStartTask, 500);
                }
            }
        });

        permissionDialog.show();
    }

    /**
     * Polls every 500 ms while overlayWatching is true. Once overlay drawing is allowed, it opens
     * accessibility settings if the service is still off (plus the guide service below API 26) and
     * stops. Example: if overlay is granted at 1.8 s, the runs at 0.5, 1.0 and 1.5 s re-post, and
     * the run at 2.0 s opens accessibility settings.
     */
    private Runnable overlayCheckTask = new Runnable() {
        @Override
        public void run() {

            if (Settings.canDrawOverlays(JzzCpuCooler.this) && overlayWatching) {
                if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()) && overlayWatching) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        startService(new Intent(JzzCpuCooler.this, JzzGuideService.class));
                    }
                }
                // Cleared in both cases, so the loop ends even when the service was already on.
                overlayWatching = false;
            } else if (overlayWatching) {
                drawOverlayHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Polls every 500 ms while accessWatching is true. Once the service is on, it starts this
     * activity again with FLAG_ACTIVITY_CLEAR_TOP, so the enabled branch of onCreate can build the
     * cooler UI.
     */
    private Runnable accessCheckTask = new Runnable() {
        @Override
        public void run() {
            Log.i("running", "run: runnn NLService");

            if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                try {
                    Intent i = new Intent(JzzCpuCooler.this, JzzCpuCooler.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } catch (Exception e) {
                    Log.i("oreo", "onClick: error access" + e.toString());
                    e.printStackTrace();
                }
                // Stops the loop after one start attempt, even if startActivity threw.
                accessWatching = false;

            } else if (accessWatching) {
                accessRetryHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Hands the cooling request to the service. Once the service is enabled, it sets the two
     * static flags, starts the service and stops; until then it re-posts every 500 ms while
     * accessWaiting is true.
     */
    private Runnable accessStartTask = new Runnable() {
        @Override
        public void run() {

            if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                try {
                    JzzAppAccessibilityService.coolingRequested = true;
                    BatteryPrefs.defaultEnabled = true;
                    startService(new Intent(JzzCpuCooler.this, JzzAppAccessibilityService.class));
                } catch (Exception e) {
                    Log.i("oreo", "onClick: error access" + e.toString());
                    e.printStackTrace();
                }
                accessWaiting = false;

            } else if (accessWaiting) {
                Log.i("repeatYes", "run:repeat yess");
                accessServiceHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Same logic as overlayCheckTask but on its own handler and flag, so the cool-down flow and
     * the creation flow do not cancel each other's pollers.
     */
    private Runnable overlayStartTask = new Runnable() {
        @Override
        public void run() {

            if (Settings.canDrawOverlays(JzzCpuCooler.this) && overlayWaiting) {
                if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext()) && overlayWaiting) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                        startService(new Intent(JzzCpuCooler.this, JzzGuideService.class));
                    }
                }
                overlayWaiting = false;
            } else if (overlayWaiting) {
                overlayPermHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Registers for the sticky event only when the service is on, so a YES posted while the screen
     * was away is delivered on registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
            EventBus.getDefault().register(this);
        }
        // Refreshes an open dialog after the user returns from settings: it is dismissed once
        // every needed permission is granted, otherwise its indicators are updated. Below API 23
        // only accessibility matters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this) && Settings.canDrawOverlays(JzzCpuCooler.this)) {
                    permissionDialog.dismiss();
                } else {
                    if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this)) {
                        accessRadioImage.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        accessRadioImage.setImageResource(R.drawable.jzz_access_off);
                    }
                    if (Settings.canDrawOverlays(JzzCpuCooler.this)) {
                        floatRadioImage.setImageResource(R.drawable.jzz_access_on);
                    } else {
                        floatRadioImage.setImageResource(R.drawable.jzz_access_off);
                    }
                }
            }
        } else {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzCpuCooler.this)) {
                    accessRadioImage.setImageResource(R.drawable.jzz_access_on);
                    permissionDialog.dismiss();
                } else {
                    accessRadioImage.setImageResource(R.drawable.jzz_access_off);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The snowfall stop and the "ServiceRunning" reset to 0 happen only when the service is
        // enabled at destroy time. Pending tasks are always removed, so none fires against a
        // destroyed activity or relaunches it after the user has left.
        if (JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
            if (snowfallView != null) {
                snowfallView.stopFalling();
            }
            if (prefsEditor != null) {
                prefsEditor.putInt("ServiceRunning", 0).apply();
            }
        }
        if (accessServiceHandler != null) {
            accessServiceHandler.removeCallbacks(accessStartTask);
        }
        if (overlayPermHandler != null) {
            overlayPermHandler.removeCallbacks(overlayStartTask);
        }
        if (accessRetryHandler != null) {
            accessRetryHandler.removeCallbacks(accessCheckTask);
        }
        if (drawOverlayHandler != null) {
            drawOverlayHandler.removeCallbacks(overlayCheckTask);
        }
        super.onDestroy();
    }

    /**
     * Builds the list of apps to close. Each launcher activity is resolved to its app, kept only
     * if it is installed under /data/app/, not stopped and not excluded, and stored with its
     * package name as key and its icon. Runs on LoadAppsTask's background thread.
     */
    public ArrayList<ConfigEntry> findUserApps() {
        PackageManager packageManager;
        ArrayList<ConfigEntry> infoList;

        infoList = new ArrayList<ConfigEntry>();
        packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per launcher activity, so an app with two launcher activities is added and
        // counted twice.
        for (final ResolveInfo rInfo : packageManager.queryIntentActivities(intent, 0)) {
            final Drawable drawable = getBaseContext().getPackageManager().getApplicationIcon(rInfo.activityInfo.applicationInfo);
            String srcDir = rInfo.activityInfo.applicationInfo.publicSourceDir.toString();
            String packageName = rInfo.activityInfo.applicationInfo.packageName.toString();
            String applicationName = (rInfo != null ? getBaseContext().getPackageManager().getApplicationLabel(rInfo.activityInfo.applicationInfo) : "???").toString();
            // Only apps whose APK path starts with /data/app/ are considered; apps whose APK lies
            // in system partitions are skipped.
            if (srcDir.startsWith("/data/app/")) {
                try {
                    // A NameNotFoundException here is logged and that app is skipped.
                    ApplicationInfo sysAppInfo = getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);

                    // only apps that are not in the stopped state
                    if ((sysAppInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                        Log.i("iamin", "Package : " + packageName);
                        // Excludes a fixed list of packages, every package starting with
                        // com.google (which already covers the exact com.google entries) and this
                        // app's own package from the package_name string.
                        if (!(packageName.equals("com.google.android.gms") || packageName.equals("com.android.vending") ||
                                packageName.equals("com.google.android.apps.plus") ||
                                packageName.equals("com.skyfire.browser.jzz_apptoolbar") ||
                                packageName.equals("com.android.chrome") ||
                                packageName.equals("com.whatsapp") ||
                                packageName.equals("com.facebook.orca") ||
                                packageName.equals("com.facebook.katana") ||
                                packageName.equals("com.linkedin.android") ||
                                packageName.equals("com.google.android.gm") || packageName.startsWith("com.google") ||
                                packageName.equals("com.zee.techno.apps.shutapp.smart.battery.saver") ||
                                packageName.equals("com.zee.techno.apps.smart.manager.memory.ram.cleaner") ||
                                packageName.equals("com.appt.smart.manager.batterysaver.cleaner.boost.optimizer") ||
                                packageName.equals("com.appt.apps.solar.battery.charger") || packageName.equals(getString(R.string.package_name)))) {
                            ConfigEntry entry = new ConfigEntry();
                            entry.setKey(packageName);
                            entry.setIcon(drawable);
                            infoList.add(entry);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }
        }

        return infoList;
    }

    /**
     * Runs findUserApps off the main thread, then on the main thread schedules the next panel 2000
     * ms later. An empty list leads to showAlreadyCool; otherwise showCoolDownResult runs, so 4
     * apps shows "4 Apps".
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            appList = findUserApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (appList.size() < 1) {
                mainHandler.postDelayed(showAlreadyCool, 2000);
            } else {
                mainHandler.postDelayed(showCoolDownResult, 2000);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("iaminiop", "lodalistview preExecute");
        }
    }
    /**
     * Final step of the already-cool path: hides both result panels, shows the scroll view and
     * success card, slides testingLayout in with jzz_move_animation and plays the success
     * animation.
     */
    private Runnable showSuccessFromCheck = new Runnable() {
        @Override
        public void run() {
            alreadyCoolLayout.setVisibility(View.GONE);
            appsCooledLayout.setVisibility(View.GONE);
            activeScrollView.setVisibility(View.VISIBLE);
            successCardLayout.setVisibility(View.VISIBLE);
            TranslateAnimation bouncing = (TranslateAnimation) AnimationUtils
                    .loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);
            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(bouncing);
            successAnimation.playAnimation();
        }
    };
    /**
     * Same steps as showSuccessFromCheck, reached from the apps-closed check mark instead.
     */
    private Runnable showSuccessFromCoolCheck = new Runnable() {
        @Override
        public void run() {
            appsCooledLayout.setVisibility(View.GONE);
            alreadyCoolLayout.setVisibility(View.GONE);
            activeScrollView.setVisibility(View.VISIBLE);
            successCardLayout.setVisibility(View.VISIBLE);
            TranslateAnimation bouncing = (TranslateAnimation) AnimationUtils
                    .loadAnimation(getApplicationContext(), R.anim.jzz_move_animation);
            testingLayout.setVisibility(View.VISIBLE);
            testingLayout.setAnimation(bouncing);
            successAnimation.playAnimation();
        }
    };

    /**
     * Replaces the scanner with the cool-down panel, fades it in over 2000 ms and shows the count
     * as "<n> Apps"; tapping coolDown then starts the cooling.
     */
    private Runnable showCoolDownResult = new Runnable() {
        @Override
        public void run() {
            scannerCard.setVisibility(View.GONE);
            coolDownLayout.setVisibility(View.VISIBLE);
            ObjectAnimator coolDownLayoutAnim = ObjectAnimator.ofFloat(coolDownLayout, "alpha", 0f, 1f);
            coolDownLayoutAnim.setDuration(2000);
            coolDownLayoutAnim.start();
            heatingAppsText.setText(appList.size() + " Apps");
        }
    };
    /**
     * Empty-list result: fades in the already-cool panel over 2000 ms and plays its check mark,
     * whose end schedules the success card.
     */
    private Runnable showAlreadyCool = new Runnable() {
        @Override
        public void run() {
            scannerCard.setVisibility(View.GONE);
            alreadyCoolLayout.setVisibility(View.VISIBLE);
            ObjectAnimator coolDownLayoutAnim = ObjectAnimator.ofFloat(alreadyCoolLayout, "alpha", 0f, 1f);
            coolDownLayoutAnim.setDuration(2000);
            coolDownLayoutAnim.start();
            checkMarkDoneAnimation.playAnimation();
        }
    };
    /**
     * Ends the snowfall phase: shows the apps-closed panel with the count found by the scan, e.g.
     * "3 apps closed" for three entries, and plays the check mark that leads to the success card.
     */
    private Runnable showAppsClosed = new Runnable() {
        @Override
        public void run() {
            cpuSnowFallingLayout.setVisibility(View.GONE);
            appsCooledLayout.setVisibility(View.VISIBLE);
            appsClosedText.setText(appList.size() + " apps closed");
            ObjectAnimator appsCooledAnim = ObjectAnimator.ofFloat(appsCooledLayout, "alpha", 0f, 1f);
            appsCooledAnim.setDuration(2000);
            appsCooledAnim.start();
            coolCheckMarkAnimation.playAnimation();
        }
    };
    /**
     * Sticky subscriber on the main thread. Only a holder named YES advances the UI. Clearing the
     * holder's name means the same sticky object, redelivered at the next registration in
     * onResume, no longer triggers showAppsClosed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PackageNameHolder event) {
        eventAnswer = event.getName();

        if (eventAnswer != null) {
            if (eventAnswer.equals("YES")) {
                // Hidden first because showAppsClosed shows it again and fades it in from alpha 0
                // after 100 ms.
                appsCooledLayout.setVisibility(View.GONE);
                mainHandler.postDelayed(showAppsClosed, 100);
                event.setName(null);
                eventAnswer = null;
            }
        }

    }

    /**
     * Unregisters so events are handled only while the screen is in front; sticky ones are
     * delivered again at the next onResume registration.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }
}
