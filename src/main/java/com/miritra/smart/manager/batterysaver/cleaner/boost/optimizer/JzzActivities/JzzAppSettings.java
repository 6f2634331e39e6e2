/*
 * Settings screen that shows and edits stored preferences: the temperature unit shown as text, and
 * four on/off switches for a persistent notification and for junk, memory and temperature
 * reminders. onCreate binds the views, builds one reusable unit dialog and wires the bottom-bar
 * navigation. It then restores the switch states from BlockerPrefs through updateSwitches, and
 * only after that attaches the change listeners. Each listener writes the new state back to
 * BlockerPrefs and recolors its switch; the notification switch also starts or stops
 * JzzNewBakNotificationServ. Leaving through back, the drawer icon or the home tab returns to
 * JzzAppMainActivit with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;
import com.kyleduo.switchbutton.SwitchButton;

public class JzzAppSettings extends AppCompatActivity {

    /**
     * Single BlockerPrefs instance created in onCreate; every read and write of the temperature
     * unit and the four toggles goes through it.
     */
    com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs prefs;
    ImageView drawerIcon;
    NotificationManager notificationManager;

    TextView toolbarHeading;
    SwitchButton notiSwitch,junkSwitch,memorySwitch,tempSwitch;
    LinearLayout homeLayout, advanceLayout, statusLayout, settingLayout,tempUnitsLayout;
    /**
     * Built once in onCreate and reused for every tap on the unit row, so its button listeners are
     * attached only once.
     */
    AlertDialog tempUnitDialog;

    LayoutInflater inflater ;
    View dialogView;

    TextView tempText;

    /**
     * Walks the running services reported by ActivityManager and matches them by fully qualified
     * class name. Returns false when no entry matches or when the ActivityManager is unavailable.
     * The notification switch uses it so that turning on does not start the service a second time.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies stored state onto the UI: the temperature label, then each switch's checked state and
     * colors. Only "f" and "c" change the label; a null or any other stored unit leaves tempText
     * with its layout text. setCheckedImmediately sets the state without the toggle animation.
     * Each branch writes back the value it just read, so the stored value ends unchanged.
     */
    private void updateSwitches(){

        // temp

        if (prefs.getTempUnit() != null && prefs.getTempUnit().equals("f")){
            tempText.setText("Fahrenheit");
        }
        else if (prefs.getTempUnit() != null && prefs.getTempUnit().equals("c")){
            tempText.setText("Celsius");
        }

        // notification

        if (prefs.isNotiToggle()) {
            notiSwitch.setCheckedImmediately(true);
            prefs.setNotiToggle(true);
            // Green track means on and light grey means off, with a white thumb either way. The
            // change listeners in onCreate use the same pair of colors, so both places have to
            // change together.
            notiSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
            notiSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }
        else {
            notiSwitch.setCheckedImmediately(false);
            prefs.setNotiToggle(false);
            notiSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
            notiSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }

        // junk reminder

        if (prefs.isJunkReminder()){
            junkSwitch.setCheckedImmediately(true);
            prefs.setJunkReminder(true);
            junkSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
            junkSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }else {
            junkSwitch.setCheckedImmediately(false);
            prefs.setJunkReminder(false);
            junkSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
            junkSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }

        // memory reminder

        if (prefs.isMemoryReminder()){
            memorySwitch.setCheckedImmediately(true);
            prefs.setMemoryReminder(true);
            memorySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
            memorySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }else {
            memorySwitch.setCheckedImmediately(false);
            prefs.setMemoryReminder(false);
            memorySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
            memorySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }

        // temp reminder

        if (prefs.isTempReminder()){
            tempSwitch.setCheckedImmediately(true);
            prefs.setTempReminder(true);
            tempSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
            tempSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }else {
            tempSwitch.setCheckedImmediately(false);
            prefs.setTempReminder(false);
            tempSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
            tempSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        }
    }

    /**
     * Does not call super; this method starts the target activity and finishes this one itself.
     */
    @Override
    public void onBackPressed() {
        // Intent to open the target activity when the back button is pressed
        Intent intent = new Intent(JzzAppSettings.this, JzzAppMainActivit.class);

        // Clear all previous activities so that we can go directly to the target activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Apply a fade animation for transitioning to the target activity
        overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);

        // Finish the current activity
        finish();
    }

    @Override
    protected void onDestroy() {
        // A unit dialog still showing would leak its window with this activity.
        tempUnitDialog.dismiss();
        super.onDestroy();

    }

    /**
     * Order matters here: the views and prefs must be bound before updateSwitches runs, and the
     * switch listeners are attached only after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_settings);

        prefs = new com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs(JzzAppSettings.this);

        // Kept so that turning the notification switch off can cancel the notification as well as
        // stopping the service.
        notificationManager =(NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        // Loaded from the app's assets; only the toolbar heading uses it.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");

        notiSwitch = findViewById(R.id.noti_Rem);
        junkSwitch = findViewById(R.id.junk_Rem);
        memorySwitch = findViewById(R.id.memory_Rem);
        tempSwitch = findViewById(R.id.temp_Rem);

        drawerIcon = findViewById(R.id.iv_drawer);
        // toolbar
        toolbarHeading = findViewById(R.id.toolbar_heading);
        toolbarHeading.setTypeface(boldFont);

        // bottombar

        homeLayout = findViewById(R.id.homeLin);
        advanceLayout = findViewById(R.id.advanceLin);
        statusLayout = findViewById(R.id.statusLin);
        settingLayout = findViewById(R.id.settingLin);

        // temp layout

        tempUnitsLayout = findViewById(R.id.tempUnits);
        tempText = findViewById(R.id.tempText);

        // Options Dialog

        inflater = LayoutInflater.from(this);
        // Inflated with no parent, so layout_ attributes on the root of jzz_custom_alertdialog are
        // not applied.
        dialogView = inflater.inflate(R.layout.jzz_custom_alertdialog, null);
        tempUnitDialog = new AlertDialog.Builder(this).create();
        tempUnitDialog.setView(dialogView);
        // Back or a tap outside closes the dialog without changing the stored unit.
        tempUnitDialog.setCancelable(true);

        // bottombar action

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab handler first moves the yellow highlight to the tapped tab. It then
                // navigates away and finishes this screen.
                homeLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                // CLEAR_TOP removes the activities above an existing JzzAppMainActivit in the
                // task, or starts a new one if none is there. Back and the drawer icon do the
                // same.
                Intent intent = new Intent(JzzAppSettings.this, JzzAppMainActivit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        advanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                // Advance and status start their screens without CLEAR_TOP; calling finish still
                // keeps settings out of the back stack.
                Intent intent = new Intent(JzzAppSettings.this, JzzAdvanceTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                Intent intent = new Intent(JzzAppSettings.this, JzzDeviceStatus.class);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already on settings, so this tab only recolors and does not navigate.
                homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
            }
        });

        // Runs before any OnCheckedChangeListener is set. Restoring the stored states therefore
        // fires no listener, and does not start or stop the notification service.
        updateSwitches();

        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JzzAppSettings.this, JzzAppMainActivit.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.jzz_fade_in, R.anim.jzz_fade_out);
                finish();
            }
        });

        // Picking a unit updates the label at once, closes the dialog and stores "c" or "f". These
        // are the same codes updateSwitches reads back.
        dialogView.findViewById(R.id.celcuisButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempText.setText("Celsius");
                tempUnitDialog.dismiss();
                prefs.setTempUnit("c");
            }
        });
        dialogView.findViewById(R.id.fahrenButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempText.setText("Fahrenheit");
                tempUnitDialog.dismiss();
                prefs.setTempUnit("f");
            }
        });

        tempUnitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempUnitDialog.show();
            }
        });


        notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setNotiToggle(true);
                    // Starts the service only if it is not already running. Android O and later
                    // need startForegroundService for this call, and the started service must then
                    // call startForeground itself.
                    if (!isServiceRunning(com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ.class)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(JzzAppSettings.this, com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ.class));
                        } else {
                            startService(new Intent(JzzAppSettings.this, com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ.class));
                        }
                    }
                    notiSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
                    notiSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                } else {
                    prefs.setNotiToggle(false);
                    // Turning off stops the service and also cancels this app's notification with
                    // id 11.
                    Intent serviceIntent = new Intent(JzzAppSettings.this, com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.JzzNewBakNotificationServ.class);
                    stopService(serviceIntent);
                    notificationManager.cancel(11);
                    notiSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
                    notiSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                }
            }

        });
        // The reminder switches only persist their flag and recolor; nothing in this class
        // schedules or cancels the reminders themselves.
        junkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setJunkReminder(true);
                    junkSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
                    junkSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                } else {
                    prefs.setJunkReminder(false);
                    junkSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
                    junkSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                }
            }
        });
        memorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setMemoryReminder(true);
                    memorySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
                    memorySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                } else {
                    prefs.setMemoryReminder(false);
                    memorySwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
                    memorySwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                }
            }
        });
        tempSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.setTempReminder(true);
                    tempSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#00D82E")));
                    tempSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                } else {
                    prefs.setTempReminder(false);
                    tempSwitch.setBackColor(ColorStateList.valueOf(Color.parseColor("#E8E7EC")));
                    tempSwitch.setThumbColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                }
            }
        });


    }

    /**
     * Resets the bottom bar so the settings tab is highlighted each time this screen comes to the
     * front, whatever colors the tab handlers set before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        statusLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        advanceLayout.setBackgroundColor(getResources().getColor(R.color.main_card_color));
        settingLayout.setBackgroundColor(getResources().getColor(R.color.yellow_color));
    }
}
