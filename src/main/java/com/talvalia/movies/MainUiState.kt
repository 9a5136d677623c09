/*
 * Splash flag and start route; defaults show the splash and start at authentication.
 */
package com.talvalia.movies

import com.talvalia.movies.graphs.Graph

data class MainUiState(
    val keepShowSplash: Boolean = true,
    val startRoute: String = Graph.AUTHENTICATION
)
