/*
 * Static helpers for a connectivity check, the dialog shown when that check fails, and a timestamp
 * in seconds.
 */
package com.ValneTia.videos.apputils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showInternetNotAvailDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("No internet connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The current time in seconds.
     */
    public static long getTimeStamp() {
        // Integer division drops the remainder: 1,500 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
