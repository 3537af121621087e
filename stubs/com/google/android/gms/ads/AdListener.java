package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener: told when the stand-in interstitial closes.
 */
public abstract class AdListener {
    /**
     * AdMob's AdListener also has callbacks for load, failure, opening and clicks.
     */
    public void onAdClosed() {
    }
}
