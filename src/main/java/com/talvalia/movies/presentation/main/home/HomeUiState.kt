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
    val movies1: Flow<PagingData<Movie>>,
    val movies2: Flow<PagingData<Movie>>,
    val movies3: Flow<PagingData<Movie>>,
    val movies4: Flow<PagingData<Movie>>,
    val movies5: Flow<PagingData<Movie>>,
    val movies6: Flow<PagingData<Movie>>,
    val movies7: Flow<PagingData<Movie>>,
    val movies0: Flow<PagingData<Movie>>,
    // Dialog of showing update or not
    val showUpdateDialog: Boolean = false,
    // Is refreshing or not
    val isRefreshing: Boolean = false,
)
