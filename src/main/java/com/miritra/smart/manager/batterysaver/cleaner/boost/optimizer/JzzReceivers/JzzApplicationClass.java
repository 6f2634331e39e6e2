/*
 * At app start, puts this Application into the static AppContext.context field and initializes the
 * Audience Network SDK. Both run before any activity, service or receiver is created.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzReceivers;

import android.app.Application;

import app.util.AppContext;

import com.facebook.ads.AudienceNetworkAds;

public class JzzApplicationClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.context = this;
       AudienceNetworkAds.initialize(this);
    }
}
