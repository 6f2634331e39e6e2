/*
 * Runs on the main looper once PrivacyTextLoader finishes, parsing the loader's collected text as
 * HTML and setting it on the loader's text view.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.text.Html;
import android.util.Log;

class PrivacyHtmlSetter implements Runnable {
    final PrivacyTextLoader loader;

    PrivacyHtmlSetter(PrivacyTextLoader privacyTextLoader) {
        loader = privacyTextLoader;
    }

    public void run() {
        Log.i("lengthL", "run: asdaca"+ this.loader.builder.length());
        this.loader.textView.setText(Html.fromHtml(this.loader.builder.toString().trim()));
    }
}
