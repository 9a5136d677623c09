// Stand-in for the ad service's SDK (com.google.android.gms:play-services-ads), which cannot be had
// here. It holds only the members the app calls, and it serves no ads.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

/**
 * There is no service to start, so initialize reports completion at once.
 */
object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) {
        listener()
    }
}

/**
 * Width and height in dp.
 */
class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/**
 * Why a load failed; responseInfo tells that no ad came back.
 */
class LoadAdError(val responseInfo: String?)

/**
 * An empty view that keeps the banner's place at its ad size. A load fetches nothing, so there is
 * nothing to pause, resume or release.
 */
class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    private var adSize: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
        requestLayout()
    }

    fun loadAd(adRequest: AdRequest) {}

    fun pause() {}

    fun resume() {}

    fun destroy() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((size.width * density).toInt(), widthMeasureSpec),
            resolveSize((size.height * density).toInt(), heightMeasureSpec)
        )
    }
}
