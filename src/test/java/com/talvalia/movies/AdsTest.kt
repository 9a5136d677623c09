package com.talvalia.movies

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The ad SDK is started with the app; the banner sits above the bottom bar on the tab screens only. */
@Config(shadows = [AdsTest.RecordingMobileAds::class], instrumentedPackages = ["com.google.android.gms.ads"])
class AdsTest : AppTest() {
    /** Records who starts the SDK, then lets it start. */
    @Implements(MobileAds::class)
    class RecordingMobileAds {
        @Implementation
        fun initialize(context: Context, listener: () -> Unit) {
            initialized += context
            listener()
        }
    }

    private fun banners(view: View = activity.window.decorView): List<AdView> =
        listOfNotNull((view as? AdView)?.takeIf { it.isShown }) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { banners(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun sdkStartsAndTheBannerSitsAboveTheBottomBarOnTabScreensOnly() {
        launchMain()
        assertTrue(initialized.any { it === activity.application } && initialized.any { it === activity })

        for (tab in listOf("电视剧", "收藏", "下载", "电影")) {
            tap(tab)
            val banner = banners().single()
            val top = IntArray(2).also { banner.getLocationInWindow(it) }[1]
            assertTrue(tab, banner.height > 0 && top + banner.height <= bounds("电影").top)
        }

        val hint = bounds("搜索").center
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(hint) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(1000)
        assertEquals(texts().toString(), emptyList<AdView>(), banners())
    }

    companion object {
        val initialized = mutableListOf<Context>()
    }
}
