package com.talvalia.movies.presentation.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

/**
 * page must be a valid index into ALL_PAGES, or the lookup throws.
 */
internal object OnboardingPagerContent {
    // Pager page content: shows the onboarding page at the given index
    internal val content: @Composable PagerScope.(Int) -> Unit = { page ->
        OnboardingContent(ALL_PAGES[page])
    }
}
