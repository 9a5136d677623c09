/*
 * Holds the Search screen state and turns the typed keyword into a paged movie flow from the
 * repository. Typing, choosing a suggestion and clearing only edit the keyword; search and retry
 * go through requestSearch, which builds a new flow cached in viewModelScope and remembers the
 * keyword it used.
 */
package com.talvalia.movies.presentation.main.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.talvalia.movies.data.repository.MoviesRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val moviesRepository: MoviesRepository
) : ViewModel() {

    /**
     * Compose-observable state that only this class replaces, always through copy so the other
     * field is kept.
     */
    var uiState by mutableStateOf(SearchUiState())
        private set

    val presetKeywords = listOf(
        "刘德华",
        "周星驰",
        "李连杰",
        "成龙",
        "周润发",
        "张国荣",
        "梁朝伟",
        "甄子丹",
        "巩俐",
        "沈腾",
    )

    fun updateSearchKeyword(newKeyword: String) {
        uiState = uiState.copy(searchKeyword = newKeyword)
    }

    fun chooseSuggestion(word: String) {
        updateSearchKeyword(word)
        search()
    }

    /**
     * Empties the keyword but keeps the current movies flow and lastKeyword, so typing that same
     * keyword again and searching is skipped.
     */
    fun clear() {
        uiState = uiState.copy(searchKeyword = "")
    }

    private var lastKeyword = ""
    fun search() {
        requestSearch()
    }

    fun retry() {
        lastKeyword = ""
        requestSearch()
    }

    private fun requestSearch() {
        // Blank keywords and repeats of the last searched keyword are skipped, so the existing
        // cached flow stays in place; retry forgets the last keyword to search it again.
        if (uiState.searchKeyword.isNotBlank() && uiState.searchKeyword != lastKeyword) {
            val flow = moviesRepository.searchMovies(uiState.searchKeyword).cachedIn(viewModelScope)
            uiState = uiState.copy(movies = flow)
            lastKeyword = uiState.searchKeyword
        }
    }

}
