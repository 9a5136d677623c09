package com.talvalia.movies.utils

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Holds at most one loaded interstitial. Loading starts as soon as the object is constructed.
 */
class InterstitialAdUtil @Inject constructor(@ApplicationContext private val context: Context) {
    private var mInterstitialAd: InterstitialAd? = null

    init {
        loadInterAd()
    }

    private fun loadInterAd(){
        InterstitialAd.load(context, Constants.INTERSTITIAL_AD_ID, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // After a failure nothing is retried until the next show call.
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
        })
    }

    /**
     * When no ad is loaded, nothing is shown, but a new load still starts.
     */
    fun show(activity: Activity) {
        mInterstitialAd?.show(activity)
        loadInterAd()
    }

    companion object {
        /**
         * Built once and reused for every load.
         */
        val adRequest: AdRequest = AdRequest.Builder().build()
    }
}
