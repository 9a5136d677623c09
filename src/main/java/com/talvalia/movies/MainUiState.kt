package com.talvalia.movies

/**
 * These defaults hold the splash and start at the auth graph until settings are read.
 */
data class MainUiState(
    val keepShowSplash: Boolean = true,
    val startRoute: String = "auth_graph"
)
