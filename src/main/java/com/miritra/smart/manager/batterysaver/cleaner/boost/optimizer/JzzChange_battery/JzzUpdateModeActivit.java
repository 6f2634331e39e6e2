/*
 * Shows a preset power profile chosen by the static mode and, on save, writes it to the device:
 * screen brightness, screen-off timeout, ringer mode, Wi-Fi, Bluetooth, master sync and haptic
 * feedback, then records the profile number through BatteryPrefs.setCatId. On Android M and later,
 * saving needs both write-settings access and the service that BlockerPrefs.isServiceNotiRun
 * reports. While either is missing, two runnables repost themselves every 500 ms: one sends the
 * user to the settings screens and the other applies the profile once both are granted. If battery
 * saver is on, its settings screen is opened instead, and onResume applies the profile once the
 * user returns with it off.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.kyleduo.switchbutton.SwitchButton;

public class JzzUpdateModeActivit extends AppCompatActivity {
    /**
     * Profile selector read by onCreate and by every apply path: "1" and "2" are named cases, and
     * any other value falls to the third profile.
     */
    public static String mode;
    /**
     * Set in onCreate and cleared in onDestroy, but only if it still points at this screen.
     */
    public static JzzUpdateModeActivit instance;
    SwitchButton hapticSwitch;
    EditText nameInput;
    BatteryPrefs modeController;
    BlockerPrefs permissionChecker;
    WifiManager wifiManager;
    AudioManager audioManager;
    BluetoothAdapter bluetoothAdapter;
    TextView saveButton;
    TextView toolbarHeading;
    ImageView drawerIcon;
    Vibrator vibrator;
    Handler modeHandler;
    Handler permissionHandler;
    TextView brightnessText;
    TextView timeoutText;
    SwitchButton vibrateSwitch;
    SwitchButton wifiSwitch;
    SwitchButton bluetoothSwitch;
    SwitchButton syncSwitch;
    /**
     * These five strings, not the switches' checked state, are what the save paths pass on.
     * onCreate sets them per mode, and any other mode leaves them "Off".
     */
    String vibrateState = "Off";
    String wifiState = "Off";
    String bluetoothState = "Off";
    String syncState = "Off";
    String hapticState = "Off";
    /**
     * Set when the battery saver settings screen is opened, so onResume knows to retry applying
     * the profile.
     */
    boolean waitingForPowerSettings = false;
    /**
     * Stops the write-settings screen from being opened on every 500 ms tick. onResume clears it,
     * so the screen may open again after the user comes back without granting access.
     */
    boolean writeSettingsRequested = false;

    static {
        // Until something assigns mode, the second profile is used.
        mode = "2";
    }

    // Polls every 500 ms until write-settings access is granted, opening the matching settings screens.
    private Runnable settingsPermissionPoller = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canSave = android.provider.Settings.System.canWrite(getApplicationContext());
                boolean accessGranted = true;

                if (canSave) {
                    // With write access granted, only the service check remains. Either way this
                    // poller ends here, since it does not repost while accessGranted stays true.
                    boolean serviceRunning = permissionChecker.isServiceNotiRun();

                    if (!serviceRunning) {
                        Intent notifIntent =
                                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(notifIntent);
                        permissionHandler.removeCallbacks(settingsPermissionPoller);
                    } else {
                        permissionHandler.removeCallbacks(settingsPermissionPoller);
                    }
                } else {

                    if (!writeSettingsRequested) {
                        writeSettingsRequested = true;
                        Intent writeIntent =
                                new Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
                                        .setData(
                                                Uri.parse("package:" + getPackageName()))
                                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(writeIntent);
                    }

                    // Keeps the poller alive: it reposts until write access is granted.
                    accessGranted = false;
                }

                if (!accessGranted) {
                    permissionHandler.postDelayed(settingsPermissionPoller, 500L);
                }
            }
        }
    };
    // Polls every 500 ms until both permissions are granted, then applies the selected mode.
    private Runnable modeApplyPoller = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canSave = android.provider.Settings.System.canWrite(getApplicationContext());

                // Evaluated on each tick. While false, the runnable reposts itself, so it keeps
                // running until both permissions are in place or the screen is destroyed.
                boolean readyToApply = canSave && permissionChecker.isServiceNotiRun();

                if (readyToApply) {

                    // When battery saver is on, polling stops here without applying.
                    // waitingForPowerSettings, set by openBatterySaverSettings when the settings
                    // screen resolves, lets onResume finish the job.
                    if (isPowerSaveOn()) {
                        openBatterySaverSettings();
                        showPowerSaverWarning();
                    } else {

                        if (mode.equals("1")) {
                            // Same profile table as applyModeAndFinish, but this path also opens
                            // JzzBattery before finishing.
                            applyScreenAndRadioSettings(204, 10, vibrateState, wifiState, bluetoothState, syncState, hapticState);
                            modeController.setCatId(1);
                        } else if (mode.equals("2")) {
                            applyScreenAndRadioSettings(128, 2, vibrateState, wifiState, bluetoothState, syncState, hapticState);
                            modeController.setCatId(2);
                        } else {
                            applyScreenAndRadioSettings(40, 15, vibrateState, wifiState, bluetoothState, syncState, hapticState);
                            modeController.setCatId(3);
                        }

                        Intent homeIntent = new Intent(JzzUpdateModeActivit.this, JzzBattery.class);
                        startActivity(homeIntent);
                        finish();

                        modeHandler.removeCallbacks(modeApplyPoller);
                    }
                }

                if (!readyToApply) {
                    modeHandler.postDelayed(this, 500L);
                }
            }
        }
    };

    private void showPowerSaverWarning() {
        // The toast appears only below Android O; from O on, no message is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(this, "Turn Off Battery Saver first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns to JzzBattery and closes this screen, unlike the drawer icon, which only finishes.
     */
    public void Back_Mode(View view) {
        startActivity(new Intent(JzzUpdateModeActivit.this, JzzBattery.class));
        finish();
    }

    /**
     * Writes the selected profile and finishes without starting JzzBattery; the callers check
     * permissions and battery saver first. Mode "1" gives brightness 204 and a 10-minute timeout,
     * "2" gives 128 and 2 minutes, and anything else gives 40 and 15 seconds.
     */
    public void applyModeAndFinish() {
        if (mode.equals("1")) {
            applyScreenAndRadioSettings(204, 10, vibrateState, wifiState, bluetoothState, syncState, hapticState);
            modeController.setCatId(1);
        } else if (mode.equals("2")) {
            applyScreenAndRadioSettings(128, 2, vibrateState, wifiState, bluetoothState, syncState, hapticState);
            modeController.setCatId(2);
        } else {
            applyScreenAndRadioSettings(40, 15, vibrateState, wifiState, bluetoothState, syncState, hapticState);
            modeController.setCatId(3);
        }

        finish();
    }

    /**
     * Below Lollipop, PowerManager is not queried and the answer is always false, so the battery
     * saver step is skipped there.
     */
    public boolean isPowerSaveOn() {
        PowerManager powerManager;
        Log.i("iaminp", " check_power_off");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean powerSaveMode = powerManager.isPowerSaveMode();
            if (powerSaveMode) {
                Log.i("iaminp", " power oN");
                return true;
            } else {
                Log.i("iaminp", " power off");
                return false;
            }

        }
        Log.i("iaminp", " power off");
        return false;
    }

    /**
     * Applies every setting unconditionally in a fixed order. The five state strings are compared
     * with equals("On"), so any other text, including "Off", means off. Writing these
     * Settings.System values needs write-settings access, which the save path on M and later waits
     * for.
     */
    public void applyScreenAndRadioSettings(int brightness, int timeoutCode, String vibrateMode, String wifiMode, String bluetoothMode, String syncMode, String hapticMode) {

        // Brightness is on the 0 to 255 scale, so 204 is 80 % and 128 is about 50 %, matching the
        // labels onCreate shows for modes "1" and "2".
        android.provider.Settings.System.putInt(getApplicationContext().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);

        // Maps the timeout code to milliseconds; unknown codes give -1.
        long timeoutMillis = -1;
        // For example, mode "1" passes 10 and gets 600000 ms, mode "2" passes 2 and gets 120000
        // ms, and the third profile passes 15 and gets 15000 ms.
        if (timeoutCode == 0) {
            timeoutMillis = 5000;
        } else if (timeoutCode == 1) {
            timeoutMillis = 10000;
        } else if (timeoutCode == 15) {
            timeoutMillis = 15000;
        } else if (timeoutCode == 30) {
            timeoutMillis = 30000;
        } else if (timeoutCode == 1) {
            timeoutMillis = 60000;
        } else if (timeoutCode == 2) {
            timeoutMillis = 120000;
        } else if (timeoutCode == 10) {
            timeoutMillis = 600000;
        } else if (timeoutCode == 20) {
            timeoutMillis = 1200000;
        }


        android.provider.Settings.System.putLong(getContentResolver(),
                android.provider.Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Off picks silent, not normal ringing, so neither choice leaves the ringer audible.
        if (vibrateMode.equals("On")) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);


        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMode.equals("On")) {
            wifiManager.setWifiEnabled(true);
        } else
            wifiManager.setWifiEnabled(false);


        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothMode.equals("On")) {
            bluetoothAdapter.enable();
        } else
            bluetoothAdapter.disable();

        // Master sync controls automatic sync for every account on the device, not just for this
        // app.
        if (syncMode.equals("On"))
            ContentResolver.setMasterSyncAutomatically(true);
        else
            ContentResolver.setMasterSyncAutomatically(false);

        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // On writes 1; off writes 0 and then gives a 200 ms vibration through the Vibrator that
        // onDestroy cancels.
        if (hapticMode.equals("On")) {
            Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            android.provider.Settings.System.putInt(getContentResolver(),
                    android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
            vibrator.vibrate(200);
        }

    }

    /**
     * Opens the system battery saver screen with request code 123 and sets waitingForPowerSettings
     * so that onResume retries the apply. Below Lollipop MR1, or when no activity handles the
     * intent, brightness is set to 50 instead, and an exception sets it to 70. In those fallback
     * branches the flag is not set by this call.
     */
    public void openBatterySaverSettings() {
        Intent batterySaver = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            batterySaver = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
        }
        ResolveInfo resolveInfo = batterySaver != null
                ? getPackageManager().resolveActivity(batterySaver, 0)
                : null;
        try {
            if (resolveInfo != null) {
                waitingForPowerSettings = true;
                startActivityForResult(batterySaver, 123);
            } else {
                android.provider.Settings.System.putInt(getApplicationContext().getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS, 50);
            }
        } catch (Exception e) {
            android.provider.Settings.System.putInt(getApplicationContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, 70);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_appactivityupdate_mode);
        // BlockerPrefs and both handlers are created before the save listener is attached, since
        // the listener and both pollers use them.
        permissionChecker = new BlockerPrefs(this);
        modeHandler = new Handler();
        permissionHandler = new Handler();
        Typeface font = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");
        brightnessText = findViewById(R.id.txt_screenupd_brightness);
        timeoutText = findViewById(R.id.txt_screenupd_timeout);
        nameInput = findViewById(R.id.edt_screenupd_name);
        bluetoothSwitch = findViewById(R.id.img_screenupd_bluetooth);
        hapticSwitch = findViewById(R.id.img_screenupd_feedback);
        syncSwitch = findViewById(R.id.img_screenupd_sync);
        wifiSwitch = findViewById(R.id.img_screenupd_wifi);
        vibrateSwitch = findViewById(R.id.img_screenupd_vibrate);
        saveButton = findViewById(R.id.btn_modeupd_save);
        drawerIcon = findViewById(R.id.iv_drawer);
        toolbarHeading = findViewById(R.id.toolbar_heading);
        toolbarHeading.setTypeface(font);
        // The drawer icon only finishes, without starting JzzBattery.
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Clears any pending ticks first, so repeated taps don't queue duplicate
                    // pollers.
                    if (modeHandler != null) {
                        modeHandler.removeCallbacks(modeApplyPoller);
                    }
                    if (permissionHandler != null) {
                        permissionHandler.removeCallbacks(settingsPermissionPoller);
                    }

                    boolean canSave = android.provider.Settings.System.canWrite(getApplicationContext());
                    // Both conditions must hold to save now; otherwise both pollers start below.
                    boolean accessGranted = canSave && permissionChecker.isServiceNotiRun();

                    if (accessGranted) {

                        if (android.provider.Settings.System.canWrite(getApplicationContext())) {
                            boolean serviceRunning = permissionChecker.isServiceNotiRun();

                            if (serviceRunning) {

                                if (isPowerSaveOn()) {
                                    openBatterySaverSettings();
                                    showPowerSaverWarning();
                                } else {
                                    applyModeAndFinish();
                                }
                            } else {
                                Intent notifIntent =
                                        new Intent(
                                                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                notifIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(notifIntent);
                            }
                        } else {

                            Intent writeIntent =
                                    new Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
                                            .setData(
                                                    Uri.parse(
                                                            "package:" + getPackageName()))
                                            .addFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(writeIntent);
                        }
                    } else {
                        // The two pollers share the 500 ms period but run on separate handlers, so
                        // removing one doesn't cancel the other.
                        modeHandler.postDelayed(modeApplyPoller, 500L);
                        permissionHandler.postDelayed(settingsPermissionPoller, 500L);
                    }
                } else {

                    // Before M no runtime write-settings grant is requested, so the profile is
                    // applied at once unless battery saver is on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isPowerSaveOn()) {
                        openBatterySaverSettings();
                        showPowerSaverWarning();
                    } else {
                        applyModeAndFinish();
                    }
                }
            }
        });
        // Published after the listeners are set up; other code can reach this screen through
        // instance until onDestroy.
        instance = JzzUpdateModeActivit.this;
        modeController = new BatteryPrefs(this);
        // Mode "1" turns every switch on and shows 80 % and 10 min, matching the 204 brightness
        // and 600000 ms timeout applied on save.
        if (mode.equals("1")) {
            brightnessText.setText("80 %");
            timeoutText.setText("10 min");
            bluetoothState = "On";
            bluetoothSwitch.setCheckedImmediately(true);
            bluetoothSwitch.setThumbColorRes(R.color.white);
            bluetoothSwitch.setBackColorRes(R.color.main_card_color);
            wifiState = "On";
            wifiSwitch.setCheckedImmediately(true);
            wifiSwitch.setThumbColorRes(R.color.white);
            wifiSwitch.setBackColorRes(R.color.main_card_color);
            vibrateState = "On";
            vibrateSwitch.setCheckedImmediately(true);
            vibrateSwitch.setThumbColorRes(R.color.white);
            vibrateSwitch.setBackColorRes(R.color.main_card_color);
            syncState = "On";
            syncSwitch.setCheckedImmediately(true);
            syncSwitch.setThumbColorRes(R.color.white);
            syncSwitch.setBackColorRes(R.color.main_card_color);
            hapticState = "On";
            hapticSwitch.setCheckedImmediately(true);
            hapticSwitch.setThumbColorRes(R.color.white);
            hapticSwitch.setBackColorRes(R.color.main_card_color);
        } else if (mode.equals("2")) {
            brightnessText.setText("50 %");
            timeoutText.setText("2 min");
            bluetoothState = "Off";
            bluetoothSwitch.setCheckedImmediately(false);
            bluetoothSwitch.setThumbColorRes(R.color.main_card_color);
            bluetoothSwitch.setBackColorRes(R.color.white);
            wifiState = "On";
            wifiSwitch.setCheckedImmediately(true);
            wifiSwitch.setThumbColorRes(R.color.white);
            wifiSwitch.setBackColorRes(R.color.main_card_color);
            vibrateState = "On";
            vibrateSwitch.setCheckedImmediately(true);
            vibrateSwitch.setThumbColorRes(R.color.white);
            vibrateSwitch.setBackColorRes(R.color.main_card_color);
            syncState = "Off";
            syncSwitch.setCheckedImmediately(false);
            syncSwitch.setThumbColorRes(R.color.main_card_color);
            syncSwitch.setBackColorRes(R.color.white);
            syncSwitch.setBackgroundResource(R.drawable.jzz_toggle_off);
            hapticState = "Off";
            hapticSwitch.setCheckedImmediately(false);
            hapticSwitch.setThumbColorRes(R.color.main_card_color);
            hapticSwitch.setBackColorRes(R.color.white);
            hapticSwitch.setBackgroundResource(R.drawable.jzz_toggle_off);
        }
    }

    @Override
    protected void onDestroy() {
        // vibrator is only assigned once applyScreenAndRadioSettings has run, hence the null
        // check.
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Removing pending callbacks keeps the pollers from starting activities or writing
        // settings after this screen is gone.
        if (modeHandler != null) {
            modeHandler.removeCallbacks(modeApplyPoller);
        }
        if (permissionHandler != null) {
            permissionHandler.removeCallbacks(settingsPermissionPoller);
        }
        // The static field must not keep this closed screen and its views alive.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies only on return from the battery saver screen with saver now off. If saver is
        // still on, the flag stays set and the next resume checks again.
        if (waitingForPowerSettings && !isPowerSaveOn()) {
            waitingForPowerSettings = false;
            applyModeAndFinish();
        }
        // Cleared on every resume, so a still-missing write permission can reopen its settings
        // screen on the next poll.
        writeSettingsRequested = false;
    }
}
