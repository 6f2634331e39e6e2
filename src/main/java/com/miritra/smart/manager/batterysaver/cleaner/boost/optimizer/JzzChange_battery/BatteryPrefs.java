package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class BatteryPrefs {



    public static SharedPreferences prefs;
    private static Context context;
    /**
     * Starts at 0, the value of Context.MODE_PRIVATE, and is passed as the mode on every lookup.
     */
    public static int mode;
    /**
     * The keys are public static and not final, so every read and write uses whatever string the
     * field holds at that moment.
     */
    public static String keyCatId="cat_id";
    public static String keyLevelId="lev_ID";
    public static String keyBatteryLevel="batteryLevel";
    public static String keyBatteryHour="batteryhour";
    public static String keyBatteryStandby="batterystandby";
    public static String keyBatterySms="batterysms";
    public static String keyBatteryNetwork="batterynetwork";
    public static String keyBatteryMusic="batterymusic";
    public static String keyBatteryVideo="batteryvideo";
    public static boolean defaultEnabled=true;


    @SuppressLint("CommitPrefEdits")
    public BatteryPrefs(Context context) {
        this.context=context;
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
    }

    /**
     * Returns 1 when no level id has been saved. In the same case getBatteryLevel returns 0,
     * getBatteryHour returns null and getCatId returns -1.
     */
    public int getLevelId(){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        return prefs.getInt(keyLevelId, 1);
    }

    public int getBatteryLevel(){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        return prefs.getInt(keyBatteryLevel, 0);
    }

    public String getBatteryHour(){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        return prefs.getString(keyBatteryHour, null);
    }


    public int getCatId(){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        return prefs.getInt(keyCatId, -1);
    }

    public void setLevelId(int id ){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt(keyLevelId, id);
        editor.apply();
    }


    public void setBatteryHour(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatteryHour, time);
        editor.apply();
    }

    /**
     * The music, network, sms, standby and video setters only write; no getter here reads those
     * keys back.
     */
    public void setBatteryMusic(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatteryMusic, time);
        editor.apply();
    }

    public void setBatteryNetwork(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatteryNetwork, time);
        editor.apply();
    }

    public void setBatterySms(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatterySms, time);
        editor.apply();
    }

    public void setBatteryStandby(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatteryStandby, time);
        editor.apply();
    }

    public void setBatteryVideo(String time){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(keyBatteryVideo, time);
        editor.apply();
    }



    public void setCatId(int id ){
        prefs=context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt(keyCatId, id);
        editor.apply();

    }

}
