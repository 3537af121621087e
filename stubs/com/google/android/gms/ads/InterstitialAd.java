package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob interstitial: ad services are not rebuilt here. A load request makes it
 * ready; show() shows nothing and at once tells the listener that the ad closed.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Ready at once, whereas AdMob takes an ad request and loads over the network before
        // isLoaded turns true.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdClosed();
        }
    }
}
