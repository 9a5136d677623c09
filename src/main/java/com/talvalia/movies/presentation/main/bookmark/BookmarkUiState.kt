/*
 * Immutable state for the bookmark screen; an empty movie list by default.
 */
package com.talvalia.movies.presentation.main.bookmark

import com.talvalia.movies.domain.model.Movie

data class BookmarkUiState(
    val movies: List<Movie> = listOf()
)
