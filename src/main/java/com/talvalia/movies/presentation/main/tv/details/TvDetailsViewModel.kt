/*
 * Holds the state behind the TV show details screen. It passes ad requests to the injected
 * interstitial helper and looks up where the viewer last stopped in the show. checkLastEpisode
 * reads the saved playback position off the main thread and exposes its episode through
 * lastEpisodeIndex, which the UI can observe.
 */
package com.talvalia.movies.presentation.main.tv.details

import android.app.Activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.domain.model.contentId
import com.talvalia.movies.utils.InterstitialAdUtil

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TvDetailsViewModel @Inject constructor(
    private val interstitialAdUtil: InterstitialAdUtil, private val videoPositionRepository: VideoPositionRepository
) : ViewModel() {
    /**
     * Stays -1 until a saved position with an episode is found; if none is found, it keeps its
     * previous value.
     */
    var lastEpisodeIndex by mutableIntStateOf(-1)
        private set

    fun showAd(activity: Activity) {
        interstitialAdUtil.show(activity)
    }

    fun checkLastEpisode(tv: Tv) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val videoPosition = videoPositionRepository.getLastVideoPosition(tv.contentId())
                videoPosition?.episode?.let { lastEpisodeIndex = it }
            }
        }
    }
}
