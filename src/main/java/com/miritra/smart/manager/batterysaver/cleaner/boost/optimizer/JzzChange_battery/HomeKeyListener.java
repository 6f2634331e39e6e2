/*
 * Callback contract for home-key and recent-apps presses.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzChange_battery;

public interface HomeKeyListener {

    public void onHomeKeyPressed();

    public void onRecentAppsPressed();
}
