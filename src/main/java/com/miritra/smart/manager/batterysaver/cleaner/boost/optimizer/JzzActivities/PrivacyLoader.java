/*
 * Worker that reads the privacy_s.txt asset line by line into the shared StringBuilder, then posts
 * PrivacyDisplay to the activity's main looper so the view is touched only on that thread.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class PrivacyLoader implements Runnable {

    final StringBuilder builder;
    final JzzTermsConditionsActivity activity;

    PrivacyLoader(JzzTermsConditionsActivity activity, StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            activity.reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("privacy_s.txt")));
            while (true) {
                String readLine = activity.reader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators, so consecutive lines are joined with no
                // separator between them.
                builder.append(readLine);
            }
            activity.reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This post runs even after an IOException, so whatever was read, possibly nothing, is
        // still displayed.
        new Handler(activity.getMainLooper()).post(new PrivacyDisplay(this));
    }
}
