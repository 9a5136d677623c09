/*
 * Exposes one movie's details as a StateFlow built from the repository and keyed by the "movieId"
 * saved-state argument. It also shows an interstitial ad and sets or clears the movie's bookmark.
 * The bookmark actions copy the movie from the latest uiState value with the flag changed, save it
 * through the repository, then show a toast.
 */
package com.talvalia.movies.presentation.main.details

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.movies.R
import com.talvalia.movies.data.repository.MoviesRepository
import com.talvalia.movies.utils.InterstitialAdUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.talvalia.movies.utils.Constants

@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val moviesRepository: MoviesRepository,
    private val interstitialAdUtil: InterstitialAdUtil,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Requires the navigation arguments to hold "movieId" as a String when the ViewModel is
     * created.
     */
    private val movieId: String = savedStateHandle.get<String>("movieId")!!

    /**
     * WhileSubscribed(TIMEOUT_MILLIS) keeps the repository flow alive for 5 seconds after the last
     * collector leaves, so a quick resubscribe, such as after rotation, does not restart the
     * query.
     */
    var uiState: StateFlow<DetailsUiState> =
        moviesRepository.getMovieById(movieId).map(::DetailsUiState)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(Constants.TIMEOUT_MILLIS),
                initialValue = DetailsUiState(),
            )

    fun showAd(activity: Activity) {
        interstitialAdUtil.show(activity)
    }

    fun bookmarkMovie(context: Context){
        viewModelScope.launch {
            // The copy comes from whatever uiState currently holds, with only the bookmarked flag
            // changed.
            val movie = uiState.value.lastedMovie?.copy(bookmarked = true)
            moviesRepository.updateMovie(movie!!)
            // Runs after updateMovie returns, on the main dispatcher that viewModelScope uses.
            Toast.makeText(context, context.getString(R.string.bookmark_succeed), Toast.LENGTH_SHORT).show()
        }
    }

    fun unBookmarkMovie(context: Context){
        viewModelScope.launch {
            // Mirrors bookmarkMovie, but clears the flag and shows the cancel message.
            val movie = uiState.value.lastedMovie?.copy(bookmarked = false)
            moviesRepository.updateMovie(movie!!)
            Toast.makeText(context, context.getString(R.string.bookmark_canceled), Toast.LENGTH_SHORT).show()
        }
    }
}
