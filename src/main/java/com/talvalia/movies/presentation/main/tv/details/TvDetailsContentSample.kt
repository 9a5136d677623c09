package com.talvalia.movies.presentation.main.tv.details

import androidx.compose.runtime.Composable

import com.talvalia.movies.domain.model.TV_SAMPLE

/**
 * Sample details content with no-op callbacks, so the ad and play buttons do nothing.
 */
internal val tvDetailsContentSample: @Composable () -> Unit = {
    TvDetailsContent(
        tv = TV_SAMPLE,
        showAd = { },
        navigateToTvPlay = { _, _ -> }
    )
}
