/*
 * Runs the battery screen: a circular gauge that counts up to the current charge, a remaining-time
 * label, three mode segments (off, saving, ultra saving) and a button that walks the user through
 * accessibility and overlay permissions. The chosen mode is kept in two places: a category id (1,
 * 2 or 3) in BatteryPrefs and the static JzzUpdateModeActivit.mode string. refreshModeState reads
 * the category, and applyUpdateMode turns the string into brightness, timeout, ringer, Wi-Fi,
 * Bluetooth, sync and haptic settings. onResume registers the battery receiver, starts
 * LoadAppsTask to rebuild the shared appsToOptimise list and calls setupModeButtons; onPause stops
 * the receiver and the gauge animation. Permission grants are detected by two runnables that poll
 * every 500 ms and stop once their pending flag is cleared.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.model.ConfigEntry;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAdvanceTabActivity;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppMainActivit;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzAppSettings;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities.JzzDeviceStatus;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.synetro.progressviews.CircleProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JzzBattery extends AppCompatActivity {
    /**
     * LoadAppsTask fills this list off the UI thread, and the UI thread reads it for the count
     * label. Being static, it is shared by every instance of this screen. onCreate replaces it
     * with an empty list.
     */
    public static ArrayList<ConfigEntry> appsToOptimise;
    public static ArrayList<ConfigEntry> recentApps = new ArrayList();
    TextView batteryRemainingTime;
    TextView  midModeText;
    TextView  maxModeText;
    TextView  savingText;
    TextView  offText;
    TextView  ultraSavingText;
    private CircleProgressBar batteryProgress;
    private Runnable progressRunnable;
    private Handler progressHandler;
    BatteryPrefs batteryState;
    WifiManager mWifi;
    AudioManager audio;
    BluetoothAdapter bluetooth;
    private LinearLayout homeLayout;
    private LinearLayout advanceLayout;
    private LinearLayout statusLayout;
    private LinearLayout settingLayout;
    TextView optimisationTip;
    TextView toolbarHeading;
    TextView optimiseText;
    TextView powerText;
    ImageView drawerIcon;
    Handler accessHandler;
    Handler overlayHandler;
    AlertDialog permissionDialog;
    ImageView accessRadio;
    ImageView floatRadio;
    /**
     * Kept so that onDestroy can cancel the scan started by the latest resume.
     */
    LoadAppsTask loadAppsTask;
    TextView optimizeButton;
    TextView batteryDetailText;
    RelativeLayout powerSavingModeLayout;
    RelativeLayout ultraPowerSavingLayout;
    RelativeLayout offModeLayout;
    TextView optimiseAppsText;
    /**
     * Current value of the gauge animation. Each startProgressAnimation call resets it to 0.
     */
    protected int progress = 0;
    /**
     * Request code sent with the overlay permission screen. onActivityResult matches on it.
     */
    int overlayRequestCode = 2525;
    /**
     * openBatterySaverSettings sets this when it opens the system battery saver screen.
     * refreshModeState, on API 21 to 25, applies the pending mode once and clears it.
     */
    boolean waitingForPowerSaver = false;
    /**
     * While a pending flag is true, its polling runnable keeps rescheduling every 500 ms. The
     * runnable clears the flag once its permission is found.
     */
    boolean accessibilityPending = false;
    boolean overlayPending = false;
    /**
     * Polls on accessHandler until the accessibility service is on. Then it raises the shared
     * optimise flags, brings this screen back to the front and starts the service. Finally it
     * clears accessibilityPending so nothing more is posted. If the flag is already false and the
     * service is still off, the chain simply ends.
     */
    private Runnable accessibilityCheck = new Runnable() {
        public void run() {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzBattery.this.getBaseContext())) {
                try {
                    JzzAppAccessibilityService.shouldOptimize = true;
                    BatteryPrefs.defaultEnabled = true;
                    // Any activities stacked above an existing instance of this screen are finished.
                    JzzBattery.this.startActivity(new Intent(JzzBattery.this, JzzBattery.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    JzzBattery.this.startService(new Intent(JzzBattery.this, JzzAppAccessibilityService.class));
                } catch (Exception e) {
                    Log.i("oreo", "onClick: error access" + e.toString());
                    e.printStackTrace();
                }
                JzzBattery.this.accessibilityPending = false;
            } else if (JzzBattery.this.accessibilityPending) {
                JzzBattery.this.accessHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Polls on overlayHandler until drawing over other apps is allowed. Then, if accessibility is
     * still off, it sends the user to accessibility settings, and below API 26 it also starts
     * JzzGuideService alongside. Once overlay access exists, overlayPending is cleared whatever
     * happened in between.
     */
    private Runnable overlayCheck = new Runnable() {
        public void run() {
            if (Settings.canDrawOverlays(JzzBattery.this) && JzzBattery.this.overlayPending) {
                if (!JzzAppAccessibilityService.isAccessibilityEnabled(JzzBattery.this.getBaseContext()) && JzzBattery.this.overlayPending) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent settingsIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        // The settings screen is not kept in the back stack once the user leaves it.
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        JzzBattery.this.startActivity(settingsIntent);
                    } else {
                        Intent settingsIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        JzzBattery.this.startActivity(settingsIntent);
                        JzzBattery.this.startService(new Intent(JzzBattery.this, JzzGuideService.class));
                    }
                }
                JzzBattery.this.overlayPending = false;
            } else if (JzzBattery.this.overlayPending) {
                JzzBattery.this.overlayHandler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Receives every BATTERY_CHANGED broadcast while registered, which is between onResume and
     * onPause. level is the raw extra, or -1 when it is missing. The scale extra is not read, so
     * level is treated as a percentage.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        int lastLevel = -1;

        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", -1);
            lastLevel = level;
            // The table of the stored mode, as in refreshModeState; standby when none is stored.
            if (batteryState.getCatId() == 1) {
                BatteryTimeEstimator.showUsageEstimate(context, level);
            } else if (batteryState.getCatId() == 3) {
                BatteryTimeEstimator.showEstimateForFloatLevel(context, level);
            } else {
                updateRemainingTime(level);
            }
            batteryRemainingTime.setText(batteryState.getBatteryHour());
            // Above 90 the label turns green, below 20 it turns red, and from 20 to 90 it keeps
            // whatever colour it had. Example: 95 gives green, 15 gives red, 50 leaves the
            // previous colour.
            if (lastLevel <= 90) {
                if (lastLevel < 20) {
                    batteryRemainingTime.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                batteryRemainingTime.setTextColor(getResources().getColor(R.color.status_green));
            }

        }
    };

    /**
     * Builds the list from launcher activities, so only apps with a launcher entry are considered.
     * An entry is kept only when its APK path starts with /data/app/, its package is not marked
     * stopped, and it is neither on the exclusion list nor this app's own package. Results are not
     * de-duplicated: a package with two launcher activities yields two entries. Called from
     * LoadAppsTask's background thread.
     */
    public static ArrayList<ConfigEntry> findUserApps(Context context) {
        Drawable icon;
        String appPath;
        String packageName;
        String title;
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        ArrayList<ConfigEntry> pckList = new ArrayList<>();
        for (ResolveInfo res : pkgAppsList) {
            icon = context.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
            appPath = res.activityInfo.applicationInfo.publicSourceDir.toString();
            packageName = res.activityInfo.applicationInfo.packageName.toString();
            title = "???";
            if (res != null) {
                title = context.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo).toString();
            }
            // Packages whose public APK is stored anywhere other than under /data/app/ are skipped
            // without further checks.
            if (appPath.startsWith("/data/app/")) {
                // The flags are re-read per package. A package that disappears between the two
                // queries throws NameNotFoundException and is left out.
                try {
                    // skip apps that are currently stopped
                    if ((context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                        Log.i("iamin", "Package : " + packageName);
                        if (!packageName.equals("com.google.android.gms") &&
                                !packageName.equals("com.android.vending") &&
                                !packageName.equals("com.google.android.apps.plus") &&
                                !packageName.equals("com.skyfire.browser.jzz_apptoolbar") &&
                                !packageName.equals("com.android.chrome") &&
                                !packageName.equals("com.whatsapp") &&
                                !packageName.equals("com.facebook.orca") &&
                                !packageName.equals("com.facebook.katana") &&
                                !packageName.equals("com.linkedin.android") &&
                                !packageName.equals("com.google.android.gm") &&
                                !packageName.startsWith("com.google") &&
                                !packageName.equals(context.getString(R.string.package_name))) {

                            // Each kept entry carries only the package name as its key, plus the
                            // icon.
                            ConfigEntry entry = new ConfigEntry();
                            entry.setKey(packageName);
                            entry.setIcon(icon);
                            pckList.add(entry);

                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
        return pckList;
    }

    /**
     * Called from every onResume. Each call refreshes the mode highlight and estimates, restarts
     * the gauge from 0 and reattaches all click listeners, replacing the earlier ones.
     */
    private void setupModeButtons() {
        refreshModeState();
        // Passing a null receiver returns the last sticky BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryStatus = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryStatus.getIntExtra("level", -1);
        int scale = batteryStatus.getIntExtra("scale", -1);
        // The gauge counts up to the level read here. If the extra is absent, level is -1, the
        // first tick already exceeds it, and nothing is drawn.
        startProgressAnimation(level);
        batteryDetailText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system battery usage screen only when some activity resolves the
                // action, so on devices without one the tap does nothing.
                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }
            }
        });
        // Saving mode. From API 26 it stores category 2 and repaints at once. Below API 21 it
        // hands over to JzzUpdateModeActivit with mode "2". Otherwise it stores category 2, sets
        // mode "2" and opens the system battery saver settings with request code 123.
        powerSavingModeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    batteryState.setCatId(2);
                    highlightActiveMode();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    JzzUpdateModeActivit.mode = "2";
                    startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                    return;
                }
                batteryState.setCatId(2);
                JzzUpdateModeActivit.mode = "2";
                Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                try {
                    if (resolveInfo != null) {
                        startActivityForResult(intent, 123);
                    } else {
                        // With no battery saver screen to open, screen_brightness is written as 50
                        // instead. The system keeps this setting on a 0 to 255 scale, and writing
                        // it needs WRITE_SETTINGS from API 23.
                        Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", 50);
                    }
                } catch (Exception e) {
                    // If starting the settings screen throws, 70 is written instead.
                    Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", 70);
                }
            }
        });
        // Ultra saving mode. From API 26 the segments are first repainted from the category
        // already stored, since none is stored here. If system battery saver is on,
        // applyPowerSaving sends the user to its settings and mode "3" is only noted. Otherwise
        // JzzUpdateModeActivit opens with mode "3". Below API 21 the update screen opens directly.
        ultraPowerSavingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    highlightActiveMode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isPowerSaveOn()) {
                            applyPowerSaving();
                            JzzUpdateModeActivit.mode = "3";
                            return;
                        }
                        JzzUpdateModeActivit.mode = "3";
                        startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                    } else {
                        JzzUpdateModeActivit.mode = "3";
                        startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPowerSaveOn()) {
                        applyPowerSaving();
                        JzzUpdateModeActivit.mode = "3";
                        return;
                    }
                    JzzUpdateModeActivit.mode = "3";
                    startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                } else {
                    JzzUpdateModeActivit.mode = "3";
                    startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                }
            }
        });
        // Off mode takes the same path as ultra saving, using mode "1". An active system battery
        // saver first sends the user to the saver settings; otherwise JzzUpdateModeActivit opens.
        offModeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    highlightActiveMode();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPowerSaveOn()) {
                        applyPowerSaving();
                        JzzUpdateModeActivit.mode = "1";
                        return;
                    }
                    JzzUpdateModeActivit.mode = "1";
                    startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
                    return;
                }
                JzzUpdateModeActivit.mode = "1";
                startActivity(new Intent(JzzBattery.this, JzzUpdateModeActivit.class));
            }
        });
        // Both polling flags are armed before any branch, so whichever poll starts keeps running
        // until its permission appears. From API 26, a disabled accessibility service shows the
        // permission dialog; otherwise overlay access is requested and both polls start. On API 23
        // to 25, the polls start only when both permissions already exist, and any missing one
        // shows the dialog. Below API 23 there is no overlay permission, so only the accessibility
        // poll runs, and the user is sent to accessibility settings with the guide service.
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    overlayPending = true;
                    accessibilityPending = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                                showAccessibilityPermissionDialog();
                            } else {
                                requestOverlayPermission();
                                overlayHandler.postDelayed(overlayCheck, 500);
                                accessHandler.postDelayed(accessibilityCheck, 500);
                            }
                        } else if (JzzAppAccessibilityService.isAccessibilityEnabled(JzzBattery.this) && Settings.canDrawOverlays(JzzBattery.this)) {
                            // Overlay access is already granted on this path, so the request opens
                            // nothing, and both polls find their permissions on their first run.
                            requestOverlayPermission();
                            overlayHandler.postDelayed(overlayCheck, 500);
                            accessHandler.postDelayed(accessibilityCheck, 500);
                        } else {
                            showAccessibilityPermissionDialog();
                        }
                    } else {
                        accessHandler.postDelayed(accessibilityCheck, 500);
                        if (!JzzAppAccessibilityService.isAccessibilityEnabled(getBaseContext())) {
                            Log.i("agya", "onCreate: 5.0 cpu...");
                            Intent settingsIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(settingsIntent);
                            startService(new Intent(getBaseContext(), JzzGuideService.class));
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                }
            }
        });
    }

    /**
     * The first tick runs after 100 ms, then one tick every 50 ms. Each tick raises progress by
     * one and draws it while it is at most targetLevel. After that the runnable keeps reposting
     * until onPause removes it. Example: counting from 0 to a level of 60 reaches 60% after 100 +
     * 59 × 50 = 3050 ms. progress starts again from 0 here, so each resume counts up to the level
     * the battery has then.
     */
    private void startProgressAnimation(final int targetLevel) {
        progress = 0;
        progressRunnable = new Runnable() {
            public void run() {
                progress++;
                if (progress <= targetLevel) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            batteryProgress.setProgress(progress);
                            batteryProgress.setText(String.valueOf(progress) + "%");
                        }});
                }
                progressHandler.postDelayed(this, 50);
            }
        };
        progressHandler.postDelayed(progressRunnable, 100);
    }

    // Fixed remaining-time estimate for each 10% battery band
    private void updateRemainingTime(int level) {
        // The bands do not overlap, so each level maps to exactly one string. Example: 65 falls in
        // the 60 to 69 band and stores "22 h 45 m", and 100 stores "30 h 20 m". A missing level of
        // -1 lands in the last band, "3 h 38 m". The result goes to BatteryPrefs, and callers read
        // it back with getBatteryHour.
        if (level >= 90) {
            batteryState.setBatteryHour("30 h 20 m");
        } else if (level < 90 && level >= 80) {
            batteryState.setBatteryHour("27 h 30 m");
        } else if (level < 80 && level >= 70) {
            batteryState.setBatteryHour("24 h 56 m");
        } else if (level < 70 && level >= 60) {
            batteryState.setBatteryHour("22 h 45 m");
        } else if (level < 60 && level >= 50) {
            batteryState.setBatteryHour("19 h 00 m");
        } else if (level < 50 && level >= 40) {
            batteryState.setBatteryHour("16 h 25 m");
        } else if (level < 40 && level >= 30) {
            batteryState.setBatteryHour("12 h 55 m");
        } else if (level < 30 && level >= 20) {
            batteryState.setBatteryHour("9 h 50 m");
        } else if (level < 20 && level >= 10) {
            batteryState.setBatteryHour("6 h 20 m");
        } else if (level < 10) {
            batteryState.setBatteryHour("3 h 38 m");
        }
    }

    /**
     * Must run before setupModeButtons, the battery receiver and the gauge styling at the end of
     * onCreate. It creates progressHandler and batteryState and binds the views they use. The off
     * and saving segments start with the same drawables resetModeBackgrounds gives them;
     * refreshModeState later paints the stored mode.
     */
    private void initViews() {
        progressHandler = new Handler();
        PackageManager manager = getApplicationContext().getPackageManager();
        batteryDetailText = findViewById(R.id.battery_detail);
        optimizeButton = findViewById(R.id.optimize);

        powerSavingModeLayout = findViewById(R.id.powersavingmode);
        ultraPowerSavingLayout = findViewById(R.id.ultrapowersavingmode);
        offModeLayout = findViewById(R.id.offmode);
        offModeLayout.setBackground(getResources().getDrawable(R.drawable.jzz_left_radius_on));
        powerSavingModeLayout.setBackgroundResource(R.drawable.jzz_mid_radius_off);
        optimiseAppsText = findViewById(R.id.txt_optimise_apps);
        batteryRemainingTime = findViewById(R.id.txt_battery_remaining_time);
        midModeText = findViewById(R.id.tv_mid_mode);
        savingText = findViewById(R.id.txtsaving);
        ultraSavingText = findViewById(R.id.txtultrasaving);
        offText = findViewById(R.id.txtoff);
        maxModeText = findViewById(R.id.tv_max_mode);
        this.batteryState = new BatteryPrefs(this);
        this.batteryProgress = findViewById(R.id.battery_progress);
        this.batteryProgress.setTextColor(getResources().getColor(R.color.white));
        if (this.batteryProgress != null) {
            this.batteryProgress.setRoundEdgeProgress(false);
        }
        if (this.batteryProgress != null) {
            this.batteryProgress.setTextSize(52);
            this.batteryProgress.setStartPositionInDegrees(270);
            this.batteryProgress.setProgressColor(getResources().getColor(R.color.yellow_color));
        }
    }

    /**
     * Each call builds a new dialog and stores it in permissionDialog, which onResume and
     * onBackPressed later inspect. The two radio images show whether accessibility and overlay
     * access are granted at this moment. Below API 23 the overlay row is hidden, since that
     * permission does not exist there.
     */
    private void showAccessibilityPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.jzz_accesspermis_dialog, null);
        Button permisButton = dialogView.findViewById(R.id.accessPermisButton);
        accessRadio = dialogView.findViewById(R.id.accessRadio);
        floatRadio = dialogView.findViewById(R.id.floatRadio);
        Typeface font = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        TextView accessText = dialogView.findViewById(R.id.fontAccess);
        TextView floatText = dialogView.findViewById(R.id.fontFloat);
        floatText.setTypeface(font);
        accessText.setTypeface(font);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((LinearLayout) dialogView.findViewById(R.id.floatLin)).setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(this) && Settings.canDrawOverlays(this)) {
                permissionDialog.dismiss();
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
        } else if (JzzAppAccessibilityService.isAccessibilityEnabled(this)) {
            accessRadio.setImageResource(R.drawable.jzz_access_on);
        } else {
            accessRadio.setImageResource(R.drawable.jzz_access_off);
        }
        try {
            builder.setView(dialogView);
            permissionDialog = builder.create();
            if (!(permissionDialog == null || permissionDialog.getWindow() == null)) {
                // The window background is transparent, so only the inflated layout's own
                // background shows.
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queued checks are removed first, so repeated taps leave only one poll chain of each
        // kind; then they are reposted 500 ms out. The dialog stays open, and when the user
        // returns, onResume updates its radios or dismisses it.
        permisButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                overlayPending = true;
                accessibilityPending = true;
                if (overlayHandler != null) {
                    overlayHandler.removeCallbacks(overlayCheck);
                }
                if (accessHandler != null) {
                    accessHandler.removeCallbacks(accessibilityCheck);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (accessHandler != null) {
                        accessHandler.postDelayed(accessibilityCheck, 500);
                    }
                } else {
                    requestOverlayPermission();
                    overlayHandler.postDelayed(overlayCheck, 500);
                    accessHandler.postDelayed(accessibilityCheck, 500);
                }
            }
        });
        permissionDialog.show();
    }

    /**
     * Repaints the mode segments for the stored category. Unlike refreshModeState, it runs no
     * estimator. For category 1 it also copies the stored hour to the label, and any id other than
     * 1, 2 or 3 leaves the segments unchanged.
     */
    private void highlightActiveMode() {
        if (batteryState.getCatId() == 1) {
            resetModeBackgrounds();
            offModeLayout.setBackgroundResource(R.drawable.jzz_left_radius_off);
            batteryRemainingTime.setText(batteryState.getBatteryHour());
            offText.setTextColor(getResources().getColor(R.color.white));
        } else if (batteryState.getCatId() == 2) {
            resetModeBackgrounds();
            powerSavingModeLayout.setBackgroundResource(R.drawable.jzz_mid_radius_on);
            midModeText.setTextColor(getResources().getColor(R.color.white));
            savingText.setTextColor(getResources().getColor(R.color.white));
        } else if (batteryState.getCatId() == 3) {
            resetModeBackgrounds();
            ultraPowerSavingLayout.setBackgroundResource(R.drawable.jzz_right_radius_on);
            maxModeText.setTextColor(getResources().getColor(R.color.white));
            ultraSavingText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Shown only below API 26, right after the battery saver screen has been opened.
     */
    private void showTurnOffHint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(this, "Turn Off Battery Saver first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From API 23, changing system settings needs WRITE_SETTINGS. Without it the user goes to this
     * app's write-settings page and battery saver settings are not opened.
     */
    public void applyPowerSaving() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getApplicationContext())) {
                openBatterySaverSettings();
                showTurnOffHint();
            } else {
                startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS").setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            openBatterySaverSettings();
            showTurnOffHint();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), overlayRequestCode);
        }
    }

    /**
     * Applies the mode string set by the mode buttons. Mode "2" means brightness 128 and timeout
     * code 2 (120000 ms), with the ringer on vibrate, Wi-Fi on, and Bluetooth, sync and haptics
     * off. Mode "3" means brightness 40, code 15 (15000 ms), a silent ringer and every switch off.
     * The category is stored only after the settings calls return, so a throw leaves the old
     * category. Mode "1" and any other value change nothing.
     */
    public void applyUpdateMode() {
        if (!JzzUpdateModeActivit.mode.equals("1")) {
            if (JzzUpdateModeActivit.mode.equals("2")) {
                applyPowerSettings(128, 2, "On", "On", "Off", "Off", "Off");
                this.batteryState.setCatId(2);
            } else if (JzzUpdateModeActivit.mode.equals("3")) {
                applyPowerSettings(40, 15, "Off", "Off", "Off", "Off", "Off");
                this.batteryState.setCatId(3);
            }
        }
    }

    /**
     * Returns all three segments to their idle drawables, sets every mode label to main_card_color
     * and makes both estimate labels visible. Each highlight path calls this first and then paints
     * only the chosen segment white.
     */
    public void resetModeBackgrounds() {


        offModeLayout.setBackgroundResource(R.drawable.jzz_left_radius_on);
        powerSavingModeLayout.setBackgroundResource(R.drawable.jzz_mid_radius_off);
        ultraPowerSavingLayout.setBackgroundResource(R.drawable.jzz_right_radius_off);

        maxModeText.setVisibility(View.VISIBLE);
        midModeText.setVisibility(View.VISIBLE);
        midModeText.setTextColor(getResources().getColor(R.color.main_card_color));
        savingText.setTextColor(getResources().getColor(R.color.main_card_color));
        maxModeText.setTextColor(getResources().getColor(R.color.main_card_color));
        ultraSavingText.setTextColor(getResources().getColor(R.color.main_card_color));
        offText.setTextColor(getResources().getColor(R.color.main_card_color));

    }

    /**
     * Reports the system battery saver state. Below API 21 it always returns false, and there the
     * mode buttons never go through applyPowerSaving.
     */
    public boolean isPowerSaveOn() {
        Log.i("iaminp", " check_power_off");
        PowerManager pwrm = (PowerManager) getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pwrm.isPowerSaveMode()) {
            Log.i("iaminp", " power oN");
            return true;
        }
        Log.i("iaminp", " power off");
        return false;
    }

    /**
     * Writes the given values straight into system settings and system services, in this order:
     * brightness, screen timeout, ringer, Wi-Fi, Bluetooth, master sync, haptics. Each switch
     * argument is compared with exactly "On", so any other string, including "on", counts as off.
     * Writing Settings.System values needs WRITE_SETTINGS from API 23.
     */
    public void applyPowerSettings(int backlight, int screenTimeout, String isRingEnabled, String isWifiEnabled, String isBtEnabled, String isAutoSyncEnableable, String isHapticEnable) {
        Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", backlight);
        // timeout code to milliseconds
        if (screenTimeout == 0) {
            screenTimeout = 5000;
        } else if (screenTimeout == 1) {
            screenTimeout = 10000;
        } else if (screenTimeout == 15) {
            screenTimeout = 15000;
        } else if (screenTimeout == 30) {
            screenTimeout = 30000;
        } else if (screenTimeout == 1) {
            screenTimeout = 60000;
        } else if (screenTimeout == 2) {
            screenTimeout = 120000;
        } else if (screenTimeout == 10) {
            screenTimeout = 600000;
        } else if (screenTimeout == 20) {
            screenTimeout = 1200000;
        } else {
            screenTimeout = -1;
        }
        Settings.System.putLong(getContentResolver(), "screen_off_timeout", screenTimeout);
        this.audio = (AudioManager) getSystemService("audio");
        // "On" puts the ringer in vibrate mode rather than normal mode; anything else silences it.
        if (isRingEnabled.equals("On")) {
            this.audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            this.audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        this.mWifi = (WifiManager) getApplicationContext().getSystemService("wifi");
        if (isWifiEnabled.equals("On")) {
            this.mWifi.setWifiEnabled(true);
        } else {
            this.mWifi.setWifiEnabled(false);
        }
        this.bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (isBtEnabled.equals("On")) {
            this.bluetooth.enable();
        } else {
            this.bluetooth.disable();
        }
        if (isAutoSyncEnableable.equals("On")) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
        Vibrator v = (Vibrator) getApplicationContext().getSystemService("vibrator");
        // With haptics on, the method writes 1 and returns at once. Otherwise it writes 0 and then
        // calls vibrate with a duration of 0 ms.
        if (isHapticEnable.equals("On")) {
            Settings.System.getInt(getContentResolver(), "haptic_feedback_enabled", 1);
            Settings.System.putInt(getContentResolver(), "haptic_feedback_enabled", 1);
            return;
        }
        Settings.System.putInt(getContentResolver(), "haptic_feedback_enabled", 0);
        v.vibrate(0);
    }

    /**
     * waitingForPowerSaver is set before launching, so that on API 21 to 25 the next
     * refreshModeState applies the chosen mode once the user is back. When no battery saver screen
     * exists, brightness 50 is written instead and the flag is left unchanged; if launching
     * throws, 70 is written.
     */
    public void openBatterySaverSettings() {
        Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        try {
            if (resolveInfo != null) {
                waitingForPowerSaver = true;
                startActivityForResult(intent, 123);
                return;
            }
            Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", 50);
        } catch (Exception e) {
            Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", 70);
        }
    }

    /**
     * Syncs the stored category with the system and repaints the mode segments and estimate
     * labels. The system battery saver is consulted only on API 21 to 25. If it is on, category 2
     * is stored. If it is off, a battery saver visit is pending and the category is not 3, the
     * pending mode is applied once.
     */
    void refreshModeState() {
        Intent batteryStatus = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = batteryStatus.getIntExtra("level", -1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isPowerSaveOn()) {
                batteryState.setCatId(2);
            } else {
                if (batteryState.getCatId() != 3 && waitingForPowerSaver) {
                    applyUpdateMode();
                    waitingForPowerSaver = false;
                }

            }
        }
        // For the stored category, the matching estimator runs for the current level before the
        // segment is painted. Category 1 also sets the label here, and it is set again below for
        // every category.
        if (batteryState.getCatId() == 1) {
            BatteryTimeEstimator.showUsageEstimate(this, level);
            resetModeBackgrounds();
            offModeLayout.setBackgroundResource(R.drawable.jzz_left_radius_off);
            batteryRemainingTime.setText(batteryState.getBatteryHour());
            offText.setTextColor(getResources().getColor(R.color.white));
        } else if (batteryState.getCatId() == 2) {
            BatteryTimeEstimator.showStandbyEstimate(this, level);
            resetModeBackgrounds();
            powerSavingModeLayout.setBackgroundResource(R.drawable.jzz_mid_radius_on);
            midModeText.setTextColor(getResources().getColor(R.color.white));
            savingText.setTextColor(getResources().getColor(R.color.white));
        } else if (batteryState.getCatId() == 3) {
            BatteryTimeEstimator.showEstimateForFloatLevel(this, level);
            resetModeBackgrounds();
            ultraPowerSavingLayout.setBackgroundResource(R.drawable.jzz_right_radius_on);
            maxModeText.setTextColor(getResources().getColor(R.color.white));
            ultraSavingText.setTextColor(getResources().getColor(R.color.white));
        }
        batteryRemainingTime.setText(batteryState.getBatteryHour());
        // Same colour rule as the receiver: green above 90, red below 20, unchanged otherwise.
        if (level > 90) {
            batteryRemainingTime.setTextColor(getResources().getColor(R.color.status_green));
        } else if (level < 20) {
            batteryRemainingTime.setTextColor(getResources().getColor(R.color.red));
        }
        // The saving and ultra labels always show their own estimates for the current level,
        // whatever mode is stored. Each label reads getBatteryHour right after its estimator call.
        BatteryTimeEstimator.showStandbyEstimate(this, level);
        midModeText.setText(batteryState.getBatteryHour());

        BatteryTimeEstimator.showEstimateForFloatLevel(this, level);
        maxModeText.setText(batteryState.getBatteryHour());


    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == overlayRequestCode) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * Back first closes an open permission dialog. Otherwise, when the accessibility service
     * instance exists, back handling is passed to it. Without one, the main screen is started and
     * this one finishes.
     */
    public void onBackPressed() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {

            if (JzzAppAccessibilityService.instance != null) {
                JzzAppAccessibilityService.handleBackPress();
            } else {
                startActivity(new Intent(this, JzzAppMainActivit.class));
                finish();
            }
        } else {
            permissionDialog.dismiss();

        }
    }

    /**
     * The handlers and the shared list are created before any listener can fire. initViews must
     * run before the gauge styling at the end, because that styling needs batteryProgress to be
     * bound.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_batterylayout_testing);
        new BlockerPrefs(this);
        accessHandler = new Handler();
        overlayHandler = new Handler();
        appsToOptimise = new ArrayList<>();
        Typeface josefin_font = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        homeLayout = findViewById(R.id.homeLin);
        advanceLayout = findViewById(R.id.advanceLin);
        statusLayout = findViewById(R.id.statusLin);
        settingLayout = findViewById(R.id.settingLin);
        optimisationTip = findViewById(R.id.optimisation_tip);
        drawerIcon = findViewById(R.id.iv_drawer);
        toolbarHeading = findViewById(R.id.toolbar_heading);
        optimiseText = findViewById(R.id.optiText);
        powerText = findViewById(R.id.powerText);
        optimiseText.setTypeface(josefin_font);
        powerText.setTypeface(josefin_font);
        toolbarHeading.setTypeface(josefin_font);
        // The drawer icon leaves for the main screen and finishes this one, just as the home tab
        // does.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(JzzBattery.this, JzzAppMainActivit.class));
                finish();
            }
        });
        initViews();
        // Each tab highlights itself, starts its screen with a fade and finishes this activity, so
        // pressing back there does not return here.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                Intent intent = new Intent(JzzBattery.this, JzzAppMainActivit.class);
                // Activities above an existing main screen are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        advanceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                Intent intent = new Intent(JzzBattery.this, JzzAdvanceTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                Intent intent = new Intent(JzzBattery.this, JzzDeviceStatus.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                Intent intent = new Intent(JzzBattery.this, JzzAppSettings.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });

        batteryProgress.setBackgroundColor(getResources().getColor(R.color.white));
        batteryProgress.setProgressColor(getResources().getColor(R.color.yellow_color));
        batteryProgress.setTextColor(getResources().getColor(R.color.white));


    }

    /**
     * Stops both permission polls so that they cannot run after the activity is gone, and cancels
     * an app scan that is still running.
     */
    protected void onDestroy() {
        overlayHandler.removeCallbacks(overlayCheck);
        accessHandler.removeCallbacks(accessibilityCheck);
        if (loadAppsTask != null) {
            loadAppsTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Stops what onResume and setupModeButtons started: the gauge ticks and the battery receiver.
     * unregisterReceiver throws if the receiver is not registered, so the register call in
     * onResume and this call must stay paired.
     */
    protected void onPause() {
        super.onPause();
        progressHandler.removeCallbacks(progressRunnable);
        unregisterReceiver(batteryReceiver);
    }

    protected void onResume() {
        super.onResume();
        // Registering for the sticky BATTERY_CHANGED broadcast delivers the current state to
        // batteryReceiver right away, so the remaining-time label fills without waiting for a
        // change.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // A new LoadAppsTask runs on every resume. Its onPreExecute clears the shared list before
        // execute returns, so the count set below may read 0 until onPostExecute rewrites it.
        this.loadAppsTask = new LoadAppsTask(this);
        this.loadAppsTask.execute(new Void[0]);
        // Handles a return from settings with the dialog still open. On API 23 and up, the dialog
        // closes when both permissions exist; otherwise its radios are refreshed. Below API 23,
        // only accessibility is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(permissionDialog == null || !permissionDialog.isShowing())) {
                if (JzzAppAccessibilityService.isAccessibilityEnabled(this) && Settings.canDrawOverlays(this)) {
                    permissionDialog.dismiss();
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
        } else if (!(permissionDialog == null || !permissionDialog.isShowing())) {
            if (JzzAppAccessibilityService.isAccessibilityEnabled(this)) {
                accessRadio.setImageResource(R.drawable.jzz_access_on);
                permissionDialog.dismiss();
            } else {
                accessRadio.setImageResource(R.drawable.jzz_access_off);
            }
        }

        homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
        statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        // setupModeButtons and the label update share one try block, so an exception in either is
        // only logged, and the rest of the screen stays as it is.
        try {
            setupModeButtons();
            this.optimiseAppsText.setText(getString(R.string.optimising) + " " + appsToOptimise.size() + " " + getString(R.string.apps));
            this.optimiseAppsText.setTextColor(getResources().getColor(R.color.main_card_color));
        } catch (Exception e) {
            Log.i("error", "onResume: error" + e.toString());
        }

    }

    /**
     * Scans launcher apps off the UI thread, then updates the count label and the optimise button.
     * The activity is held only through a weak reference, so a finished screen can be
     * garbage-collected while the scan runs.
     */
    public static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        WeakReference<JzzBattery> activityRef;

        public LoadAppsTask(JzzBattery activity) {


            this.activityRef = new WeakReference(activity);
        }

        /**
         * Assigns a new list to the static field rather than filling the one onPreExecute cleared.
         */
        protected Void doInBackground(Void... params) {
            appsToOptimise = JzzBattery.findUserApps(activityRef.get());
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            (activityRef.get()).optimiseAppsText.setText(activityRef.get().getString(R.string.optimising) + " " + appsToOptimise.size() + " " + activityRef.get().getString(R.string.apps));
            (activityRef.get()).optimiseAppsText.setTextColor(activityRef.get().getResources().getColor(R.color.main_card_color));
            // A non-empty list shows a red count and enables the button as "Save Power"; an empty
            // list disables it as "Optimised".
            if (appsToOptimise.size() > 0) {
                (activityRef.get()).optimiseAppsText.setTextColor(activityRef.get().getResources().getColor(R.color.red));
                (activityRef.get()).optimizeButton.setEnabled(true);
                (activityRef.get()).optimizeButton.setText("Save Power");
                (activityRef.get()).optimizeButton.setBackground(activityRef.get().getResources().getDrawable(R.drawable.jzz_myshape_on));
            } else {
                (activityRef.get()).optimiseAppsText.setTextColor(activityRef.get().getResources().getColor(R.color.main_card_color));
                (activityRef.get()).optimizeButton.setEnabled(false);
                (activityRef.get()).optimizeButton.setText("Optimised");
                (activityRef.get()).optimizeButton.setBackground(activityRef.get().getResources().getDrawable(R.drawable.jzz_myshape));
            }
        }

        /**
         * Runs on the thread that calls execute, which in onResume is the UI thread, before the
         * background scan starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            appsToOptimise.clear();
        }
    }


}
