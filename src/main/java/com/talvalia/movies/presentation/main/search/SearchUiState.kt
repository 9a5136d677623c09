package com.talvalia.movies.presentation.main.search

import androidx.paging.PagingData

import com.talvalia.movies.domain.model.Movie

import kotlinx.coroutines.flow.Flow

/**
 * UI state for the Search screen.
 */
data class SearchUiState(
    val searchKeyword : String = "",
    val movies : Flow<PagingData<Movie>>? = null
)
