package com.talvalia.movies.presentation.main.home

import androidx.paging.PagingData
import com.talvalia.movies.domain.model.Movie
import kotlinx.coroutines.flow.Flow

/**
 * Each row is its own Flow of PagingData, collected separately. Both flags default to false, so a
 * new state shows no dialog and no refresh.
 */
data class HomeUiState(
    // The flow of moviesAll
    val moviesAll: Flow<PagingData<Movie>>,
    // The flow of movies
    val moviesAction: Flow<PagingData<Movie>>,
    val moviesComic: Flow<PagingData<Movie>>,
    val moviesRomance: Flow<PagingData<Movie>>,
    val moviesScience: Flow<PagingData<Movie>>,
    val moviesHorror: Flow<PagingData<Movie>>,
    val moviesWar: Flow<PagingData<Movie>>,
    val moviesCartoon: Flow<PagingData<Movie>>,
    val moviesUnknown: Flow<PagingData<Movie>>,
    // Dialog of showing update or not
    val showUpdateDialog: Boolean = false,
    // Is refreshing or not
    val isRefreshing: Boolean = false,
)
