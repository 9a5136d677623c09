/*
 * Process entry point: sets up Hilt injection and initializes the Mobile Ads SDK at startup.
 */
package com.talvalia.movies

import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MoviesApplication : Hilt_MoviesApplication() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
    }
}
