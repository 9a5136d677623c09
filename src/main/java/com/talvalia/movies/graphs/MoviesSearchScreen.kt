/*
 * Sealed route set holding the search home destination's route string.
 */
package com.talvalia.movies.graphs

sealed class MoviesSearchScreen(val route: String){
    data object MoviesSearchHome: MoviesSearchScreen(route = "MoviesSearchHome")
}
