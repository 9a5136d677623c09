package com.talvalia.movies

import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The splash, onboarding on a first run, the Movie tab on later runs. */
class StartTest : AppTest() {
    @Test
    fun firstRunShowsOnboardingThenLaterRunsOpenTheMovieTab() {
        launch()
        assertFalse(ViewModelProvider(activity)[MainViewModel::class.java].uiState.keepShowSplash)
        assertTrue(texts().toString(), shows("下一页") && !shows("电影"))

        tap("下一页")
        assertTrue(shows("随着复仇者联盟") && shows("开始使用"))
        tap("上一页")
        assertTrue(shows("尹天仇") && shows("下一页"))
        tap("下一页")
        tap("开始使用")
        assertTrue(texts().toString(), waitUntil { shows("电影") && shows("收藏") })

        launch()
        assertTrue(waitUntil { shows("电影") })
        assertFalse(shows("下一页"))
    }

    /** The theme's status bar keeps light icons over the dark background in dark mode. */
    @Test
    @Config(qualifiers = "+night")
    fun darkModeKeepsLightStatusBarIcons() {
        launch()
        assertFalse(WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
    }
}
