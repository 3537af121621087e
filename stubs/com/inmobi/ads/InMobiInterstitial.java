package com.inmobi.ads;

/**
 * Stand-in for the InMobi interstitial: ad services are not rebuilt here. A load request makes it
 * ready; show() shows nothing and at once tells the listener that the ad was dismissed.
 */
public class InMobiInterstitial {
    public interface InterstitialAdListener {
        void onAdDismissed(InMobiInterstitial ad);
    }

    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Ready at once, whereas InMobi loads over the network and reports the result to the
        // listener later.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onAdDismissed(this);
        }
    }
}
