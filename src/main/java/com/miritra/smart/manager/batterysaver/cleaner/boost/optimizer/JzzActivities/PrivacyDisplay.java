/*
 * Main-thread step posted by PrivacyLoader that trims the collected text, parses it as HTML and
 * puts it into the terms activity's infoText.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.text.Html;
import android.util.Log;

class PrivacyDisplay implements Runnable {

    final PrivacyLoader loader;


    PrivacyDisplay(PrivacyLoader loader) {
        this.loader = loader;
    }


    @Override
    public void run() {



        Log.i("lengthL", "run: asdaca"+loader.builder.length());
        loader.activity.infoText.setText(Html.fromHtml(loader.builder.toString().trim()));

    }




}
