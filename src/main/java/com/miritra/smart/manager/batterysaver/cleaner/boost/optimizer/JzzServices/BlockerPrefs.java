/*
 * Stores the app's on/off switches, a temperature unit string and three saved time values in the
 * private shared preferences file "BlockerPrefrences". The constructor fills static fields, so
 * every instance shares the last given context, preferences object and editor. Getters reload the
 * file from that context and fall back to false, null or 0 when a key is absent. Setters write
 * through the shared editor and call apply(), which saves to disk in the background.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class BlockerPrefs {

    /**
     * Static, so building a new instance replaces the context that all earlier instances use for
     * their reads.
     */
    private static Context context;
    public static SharedPreferences preferences;
    private static int mode = Context.MODE_PRIVATE;
    /**
     * Created only in the constructor and shared by every setter, so some constructor must have
     * run before any setter is called.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Key names inside the preference file; renaming one leaves values saved under the old name
     * unread, and the getters then return their defaults.
     */
    private String notiToggleKey = "notiToggle";
    private String junkReminderKey = "junkReminder";
    private String memoryReminderKey = "memoryReminder";
    private String tempReminderKey = "tempReminder";


    private String tempUnitKey = "tempUnit";

    private String serviceNotiRunKey = "serviceNotiRun";

    /**
     * These strings, not the field names, are the keys the file holds for the three long values.
     */
    private String timeUsageKey = "timeUsae";
    private String timeRamUsageKey = "timeRamUsae";
    private String timeMemUsageKey = "timeMemUsae";

    /**
     * The lint warning about an edit that is never committed is silenced because the editor is
     * kept and applied later by each setter.
     */
    @SuppressLint("CommitPrefEdits")
    public BlockerPrefs(Context context) {

        BlockerPrefs.context = context;
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor = preferences.edit();
    }


    public boolean isPrivacyView() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // The "isprivacyview" key is written inline here and in setPrivacyView instead of being
        // held in a field, so both literals must stay identical.
        return preferences.getBoolean("isprivacyview", false);
    }

    public boolean isJunkReminder() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(junkReminderKey, false);
    }

    public boolean isMemoryReminder() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(memoryReminderKey, false);
    }


    public boolean isServiceNotiRun() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(serviceNotiRunKey, false);
    }

    public boolean isNotiToggle() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(notiToggleKey, false);
    }


    public boolean isTempReminder() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getBoolean(tempReminderKey, false);
    }




    public String getTempUnit() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Returns null until setTempUnit has stored a value, so callers must handle a missing
        // unit.
        return preferences.getString(tempUnitKey, null);
    }


    public long getTimeMemUsage() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // 0 means no time has been saved yet under this key.
        return preferences.getLong(timeMemUsageKey, 0);
    }
    public long getTimeRamUsage() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getLong(timeRamUsageKey, 0);
    }
    public long getTimeUsage() {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        return preferences.getLong(timeUsageKey, 0);
    }





    //**********************************************SETS REQUIREMENT************************************************************


    public void setPrivacyView(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Writes through the static editor, which belongs to the preferences fetched by the latest
        // constructor call.
        editor.putBoolean("isprivacyview", bool);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }


    public void setJunkReminder(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean(junkReminderKey, bool);
        editor.apply();
    }

    public void setMemoryReminder(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean(memoryReminderKey, bool);
        editor.apply();
    }


    public void setServiceNotiRun(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean(serviceNotiRunKey, bool);
        editor.apply();
    }

    public void setNotiToggle(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean(notiToggleKey, bool);
        editor.apply();
    }


    public void setTempReminder(boolean bool) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putBoolean(tempReminderKey, bool);
        editor.apply();
    }




    public void setTempUnit(String type) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        // Passing null removes the key, after which getTempUnit returns null again.
        editor.putString(tempUnitKey, type);
        editor.apply();
    }

    public void setTimeMemUsage(long time) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putLong(timeMemUsageKey, time);
        editor.apply();
    }
    public void setTimeRamUsage(long time) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putLong(timeRamUsageKey, time);
        editor.apply();
    }

    public void setTimeUsage(long time) {
        preferences = context.getSharedPreferences("BlockerPrefrences", mode);
        editor.putLong(timeUsageKey, time);
        editor.apply();
    }
}
