/*
 * Holds details screen state; lastedMovie stays null until a movie is supplied.
 */
package com.talvalia.movies.presentation.main.details

import com.talvalia.movies.domain.model.Movie

data class DetailsUiState(
    val lastedMovie: Movie? = null
)
