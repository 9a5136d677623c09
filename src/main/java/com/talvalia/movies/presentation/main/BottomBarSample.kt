package com.talvalia.movies.presentation.main

import androidx.compose.runtime.Composable

/**
 * Bottom bar with the movie tab selected and navigation ignored.
 */
internal val bottomBarSample: @Composable () -> Unit =
    @Composable {
        // Passing the Movie tab's own route, not a literal, keeps the selection tied to that tab.
        BottomBar(
            items = ALL_BOTTOM_SCREENS,
            selected = BottomBarScreen.Movie.route,
            onItemClick = {}
        )
    }
