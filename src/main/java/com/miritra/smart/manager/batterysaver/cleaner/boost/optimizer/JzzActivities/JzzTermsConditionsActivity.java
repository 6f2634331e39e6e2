/*
 * First-run gate. If BlockerPrefs already records the privacy view, onCreate goes straight to the
 * splash screen. Otherwise it shows the terms text and waits for acceptance; PrivacyLoader reads
 * that text off the main thread into infoText. Scrolling to the bottom ticks the checkbox, which
 * sets termsAccepted and swaps the button background. Once terms are accepted, getStartedClicked
 * initializes mobile ads, loads an interstitial, stores default settings and opens
 * JzzSplashScreen. Both routes first start the helper's interstitial loading and reset the
 * interstitial counter to zero.
 */
package com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.JzzServices.BlockerPrefs;
import com.miritra.smart.manager.batterysaver.cleaner.boost.optimizer.R;

import java.io.BufferedReader;

public class JzzTermsConditionsActivity extends AppCompatActivity {

    /**
     * Mirrors the checkbox state; only getStartedClicked reads it.
     */
    boolean termsAccepted = false;
    ScrollView scrollView;
    TextView infoText, startButton, mainHead;
    /**
     * Assigned, read and closed by PrivacyLoader on its worker thread.
     */
    BufferedReader reader = null;

    private SharedPreferences prefs;
    BlockerPrefs blockerPrefs;

    CheckBox checkBox;
    /**
     * Returns false when there is no ConnectivityManager or no active network, so policyClicked
     * then shows the no-internet toast.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
        /**
         * Takes a View so it can act as a click handler. While termsAccepted is false it only
         * shows a toast.
         */
        public void getStartedClicked(View view){
        if (termsAccepted){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdManager.loadInterstitial(this);

            // With privacy view stored as true, the next onCreate skips the terms screen entirely.
            blockerPrefs.setPrivacyView(true);

            blockerPrefs.setNotiToggle(true);
            blockerPrefs.setJunkReminder(true);
            blockerPrefs.setMemoryReminder(true);
            blockerPrefs.setTempReminder(true);
            // Defaults are written only on acceptance: every reminder is turned on and the
            // temperature unit is set to f.
            blockerPrefs.setTempUnit("f");



            startActivity(new Intent(this, JzzSplashScreen.class));
            finish();
        }else{
            Toast.makeText(this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefs = this.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        blockerPrefs = new BlockerPrefs(this);
        InterstitialAdHelper.load(this);
        // Resets the count that JzzSplashScreen increments each time it shows an interstitial.
        prefs.edit().putInt("admobIntersCount", 0).apply();

        // For returning users no layout is set, since the activity finishes right after starting
        // the splash screen.
        if (blockerPrefs.isPrivacyView()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            AdManager.loadInterstitial(this);

            startActivity(new Intent(this, JzzSplashScreen.class));
            finish();
        } else {
            setContentView(R.layout.jzz_termand_conditions);
            scrollView = findViewById(R.id.scrollEnd);
            infoText = findViewById(R.id.tv_info);

            final StringBuilder sb = new StringBuilder();
            // The file is read on a new thread, and the text reaches infoText only when
            // PrivacyDisplay later runs on the main looper.
            new Thread(new PrivacyLoader(JzzTermsConditionsActivity.this, sb)).start();

            // scrolling to the end of the terms ticks the checkbox
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    // The end is visible when the content's bottom is at or above the viewport's
                    // bottom. For example, child bottom 2000, height 800 and scrollY 1200 give
                    // 2000 <= 2000, so the box is ticked.
                    if (scrollView
                            .getChildAt(0)
                            .getBottom()
                            <= (scrollView.getHeight() + scrollView
                            .getScrollY())) {
                        // checkBox is assigned later in this same onCreate, before any scroll can
                        // fire this listener.
                        checkBox.setChecked(true);
                    }
                }
            });

            Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/jzz_josefinsans_bold.ttf");

            mainHead = findViewById(R.id.mainHead);
            mainHead.setTypeface(boldFont);

            startButton = findViewById(R.id.btn_start);
            startButton.setTypeface(boldFont);

            checkBox = findViewById(R.id.checkbox);



            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unticking also clears acceptance, so getStartedClicked rejects clicks again.
                    termsAccepted = isChecked;
                    if (isChecked){
                        startButton.setBackgroundResource(R.drawable.jzz_terms_button_gradient);
                    }else{
                        startButton.setBackgroundResource(R.drawable.jzz_font_back_rounded);
                    }

                }
            });


        }
    }

    public void policyClicked(View view){
        // Connectivity is checked first, so the view intent for the privacy link fires only when a
        // network is active.
        if (isNetworkAvailable()){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))));
        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


    }
}
