/*
 * Callback with separate no-argument hooks reporting a fetch's success or failure.
 */
package com.ValneTia.videos.inmobi;

public interface BannerFetcher {
    void onFetchSuccess();

    void onFetchFailure();
}
