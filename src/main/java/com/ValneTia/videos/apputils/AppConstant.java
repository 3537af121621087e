package com.ValneTia.videos.apputils;

/**
 * The ad policy: an interstitial is offered before a video unless isAdPolicyNone.
 */
public class AppConstant {
    /**
     * Static and mutable: a change holds for the whole process until set back.
     */
    public static boolean isAdPolicyNone = false;
    public static boolean isLoadAdWithPolicy = true;
}
