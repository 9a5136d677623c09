package com.talvalia.movies.presentation.onboarding

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPageIndicatorKt {
    /**
     * Uses fixed values of three pages with page 1 current, so it never follows a real pager.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        PageIndicator(pageSize = 3, selectedPage = 1)
    }
}
