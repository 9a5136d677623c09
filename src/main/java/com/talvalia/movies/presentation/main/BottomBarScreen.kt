/*
 * Lists the fixed set of bottom-bar tabs, each pairing a drawable icon and a string label with a
 * route string.
 */
package com.talvalia.movies.presentation.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talvalia.movies.R

/**
 * The route is the value used as the bottom bar's selected key, as the sample passes Movie.route
 * as selected.
 */
sealed class BottomBarScreen(
    @DrawableRes val icon: Int,
    @StringRes val text: Int,
    val route: String
) {
    data object Movie : BottomBarScreen(
        icon = R.drawable.ic_movie,
        text = R.string.movie,
        route = "Movie"
    )

    data object Tv : BottomBarScreen(
        icon = R.drawable.ic_tv,
        text = R.string.tv,
        route = "Tv"
    )

    data object Bookmark : BottomBarScreen(
        icon = R.drawable.ic_bookmark,
        text = R.string.bookmark,
        route = "Bookmark"
    )

    data object Download : BottomBarScreen(
        icon = R.drawable.ic_download,
        text = R.string.download,
        route = "Download"
    )
}
