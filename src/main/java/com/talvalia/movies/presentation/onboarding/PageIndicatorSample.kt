/*
 * Holds a composable lambda that draws a three-page indicator with page 1 selected.
 */
package com.talvalia.movies.presentation.onboarding

import androidx.compose.runtime.Composable

internal object PageIndicatorSample {
    internal val content: @Composable () -> Unit = {
        PageIndicator(pageSize = 3, selectedPage = 1)
    }
}
