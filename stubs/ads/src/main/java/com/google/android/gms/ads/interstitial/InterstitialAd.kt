// Stand-in for the ad service's interstitial ads (com.google.android.gms:play-services-ads), which
// cannot be had here. It serves no ads: every load fails through its callback.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

/**
 * No instance is ever loaded, so show is never reached with an ad.
 */
class InterstitialAd private constructor() {
    fun show(activity: Activity) {}

    companion object {
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            loadCallback.onAdFailedToLoad(LoadAdError("no ad for $adUnitId: the stand-in serves none"))
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
