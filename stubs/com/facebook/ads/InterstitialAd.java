package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Meta Audience Network's InterstitialAd. The ad service is not rebuilt: every load
 * reports NO_FILL to the listener on the main thread and isAdLoaded() stays false, so the app
 * navigates on its own.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Context and placement ID are ignored here, while the SDK uses the placement ID to request an
     * ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfigBuilder config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Always false here, whereas the SDK shows a loaded ad and returns true.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }

    public static class LoadConfigBuilder {
        InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfigBuilder build() {
            return this;
        }
    }
}
