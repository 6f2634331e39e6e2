/*
 * Reads the privacy_s.txt asset line by line into the shared StringBuilder, then posts a
 * PrivacyHtmlSetter to the activity's main looper. Because of that post, run() can be called from
 * any thread while the view is still updated on the main one. If reading fails, the stack trace is
 * printed and whatever was read so far is still shown.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.os.Handler;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class PrivacyTextLoader implements Runnable {
    final JzzAppMainActivit activity;
    final StringBuilder builder;
    final TextView textView;

    PrivacyTextLoader(JzzAppMainActivit jzzAppMainActivit, StringBuilder stringBuilder, TextView textView) {
        this.activity = jzzAppMainActivit;
        this.builder = stringBuilder;
        this.textView = textView;
    }

    public void run() {
        try {
            BufferedReader readers = new BufferedReader(new InputStreamReader(this.activity.getAssets().open("privacy_s.txt")));
            while (true) {
                String line = readers.readLine();
                if (line == null) {
                    break;
                }
                // Lines are appended with no separator between them.
                this.builder.append(line);
            }
            readers.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Handler(this.activity.getMainLooper()).post(new PrivacyHtmlSetter(this));
    }
}
