/*
 * Route strings for the movie and TV details and video player screens, declared as data objects so
 * each one's toString prints its own name.
 */
package com.talvalia.movies.graphs

sealed class MoviesDetailsScreen(val route: String){
    data object MovieDetailsHome: MoviesDetailsScreen(route = "MovieDetailsHome")
    data object MovieVideoPlayer: MoviesDetailsScreen(route = "MovieVideoPlayer")
    data object MovieOfflineVideoPlayer: MoviesDetailsScreen(route = "MovieOfflineVideoPlayer")
    data object TvDetailsHome: MoviesDetailsScreen(route = "TvDetailsHome")
    data object TvVideoPlayer: MoviesDetailsScreen(route = "TvVideoPlayer")
}
