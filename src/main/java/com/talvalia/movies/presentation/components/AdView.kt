/*
 * Wraps Google Mobile Ads in two composables: a banner that is built and loaded once and follows
 * the host lifecycle, and an interstitial that loads once and shows as soon as it arrives. For the
 * banner, each lifecycle event is stored in state that the AndroidView update block reads, so
 * resume and pause reach the ad, and disposal destroys it. For the interstitial, the loaded ad
 * sits in state, and its presence starts a keyed effect that shows it on the current Activity.
 */
package com.talvalia.movies.presentation.components

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.utils.Constants

@Composable
fun BannerAdView(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // remember keeps one AdView across recompositions, so the load request is sent only on first
    // composition.
    val adview = remember {
        AdView(context).apply {
            adUnitId = Constants.BANNER_AD_ID
            setAdSize(AdSize.BANNER)
            loadAd(AdRequest.Builder().build())
        }
    }

    // Starts at ON_CREATE, which the update block ignores, so the ad is neither resumed nor paused
    // until a real event arrives.
    val lifeState = remember {
        mutableStateOf(Lifecycle.Event.ON_CREATE)
    }

    val lifeCycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner, so a new owner disposes this effect and registers a fresh observer.
    DisposableEffect(lifeCycleOwner) {

        val observer = LifecycleEventObserver { _, event ->
            lifeState.value = event
        }
        lifeCycleOwner.lifecycle.addObserver(observer)

        // Release the ad and stop observing when the effect leaves composition
        onDispose {
            adview.destroy()
            lifeCycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Because update reads lifeState, it runs again on every lifecycle event the observer records.
    AndroidView(
        factory = {
            adview
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimens.smallPadding1),
        update = {
            when (lifeState.value) {
                Lifecycle.Event.ON_RESUME -> adview.resume()
                Lifecycle.Event.ON_PAUSE -> adview.pause()
                else -> {}
            }
        }
    )
}








@Composable
fun InterstitialAdView() {

    // inter ad
    val context = LocalContext.current
    val mInterstitialAd = remember {
        mutableStateOf<InterstitialAd?>(null)
    }
    // The key true never changes, so the load runs once each time this enters composition.
    LaunchedEffect(true){
        var adRequest = AdRequest.Builder().build()

        InterstitialAd.load(context,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                println("Inter Ad load Error ${adError.responseInfo}")
                // Clearing the state on failure keeps the show branch below from running.
                mInterstitialAd.value = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                println("Inter Ad load Success")
                mInterstitialAd.value = interstitialAd
            }
        })
    }

    // Reading the state here makes this recompose when a load callback sets it.
    if (mInterstitialAd.value != null) {
        // Keyed on the ad, so recomposing does not show the same ad again.
        LaunchedEffect(mInterstitialAd.value) { mInterstitialAd.value!!.show(context as Activity) }
    }
}
