/*
 * Starts with the application: makes itself reachable through getInstance, then creates and
 * preloads both interstitials. Screens share the lists, the ad network choice and screenindex
 * through public fields. Each close listener reloads its ad and then broadcasts the action built
 * from screenindex.
 */
package com.ValneTia.videos;

import android.app.Application;
import android.content.Intent;

import com.ValneTia.videos.model.LatestModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;

import java.util.ArrayList;

/**
 * Holds the state the screens share and the interstitial ads. When an ad closes, the broadcast for
 * screenindex tells the screen that asked for it to go on.
 */
public class App extends Application {
    public static final String FRAGMENTSELECTION = "com.ValneTia.videos.FRAGMENTSELECTION";
    public static final String ONSHOWADBRODCAST = "com.ValneTia.videos.ONSHOWADBRODCAST";
    /**
     * Adding an int to a String appends its digits, so this equals the action onAdDone sends while
     * screenindex is 3.
     */
    public static final String ONSHOWADBRODCAST3 = ONSHOWADBRODCAST + 3;
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static App instance;
    public boolean isCatFound = true;
    public boolean isLoad;
    /**
     * true shows the InMobi interstitial, false the AdMob one.
     */
    public boolean ad_network;
    public int screenindex;
    public ArrayList<LatestModel> listfav = new ArrayList<>();
    public ArrayList<LatestModel> list = new ArrayList<>();
    public InMobiInterstitial mInterstitialAd;
    public InterstitialAd interstitial;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitial = new InterstitialAd();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad starts loading before the broadcast, so a later show already has one
                // on the way.
                interstitial.loadAd();
                onAdDone();
            }
        });
        interstitial.loadAd();
        mInterstitialAd = new InMobiInterstitial(new InMobiInterstitial.InterstitialAdListener() {
            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                ad.load();
                onAdDone();
            }
        });
        mInterstitialAd.load();
    }

    public void showAd() {
        interstitial.show();
    }

    public void showAdinmobi() {
        mInterstitialAd.show();
    }

    private void onAdDone() {
        // screenindex is read when the ad closes, not when it was shown.
        sendBroadcast(new Intent(ONSHOWADBRODCAST + screenindex));
    }
}
