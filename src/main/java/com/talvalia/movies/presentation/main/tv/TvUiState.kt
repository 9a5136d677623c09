package com.talvalia.movies.presentation.main.tv

import androidx.paging.PagingData

import com.talvalia.movies.domain.model.Tv

import kotlinx.coroutines.flow.Flow

/**
 * UI state for the Tv screen.
 */
data class TvUiState(
    val tvAll : Flow<PagingData<Tv>>,
    val tvCh : Flow<PagingData<Tv>>,
    val tvHo : Flow<PagingData<Tv>>,
    val tvJp : Flow<PagingData<Tv>>,
    val tvAm : Flow<PagingData<Tv>>,
    val isRefreshing : Boolean = false,
)
