/*
 * Writes message to the error log under the tag "L".
 */
package com.ValneTia.videos.apputils;

import android.util.Log;

public class L {
    public static void e(String message) {
        Log.e("L", message);
    }
}
