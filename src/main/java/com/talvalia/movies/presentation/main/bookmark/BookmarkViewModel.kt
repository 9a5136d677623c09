/*
 * Exposes the repository's bookmarked movies to the bookmark screen as a StateFlow of
 * BookmarkUiState.
 */
package com.talvalia.movies.presentation.main.bookmark

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talvalia.movies.data.repository.MoviesRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.talvalia.movies.utils.Constants

@HiltViewModel
class BookmarkViewModel @Inject constructor(
    moviesRepository: MoviesRepository
) : ViewModel() {

    /**
     * Each list the repository emits is wrapped in a new BookmarkUiState. The upstream runs only
     * while collected and stops Constants.TIMEOUT_MILLIS after the last collector leaves, so a
     * short gap does not restart it.
     */
    val uiState: StateFlow<BookmarkUiState> = moviesRepository.getBookmarkedMovies()
        .map(::BookmarkUiState)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(Constants.TIMEOUT_MILLIS),
            initialValue = BookmarkUiState()
        )
}
