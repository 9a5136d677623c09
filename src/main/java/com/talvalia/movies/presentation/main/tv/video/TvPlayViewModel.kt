/*
 * Backs the episode player. It reads a video URI and an offline id from the navigation arguments,
 * then uses that id with an episode index to load and save playback positions. getStartPosition
 * looks up a position for resuming, updateVideoPosition stores one, and handleFirstBack drives a
 * press-back-twice-to-quit flow through backPressedCount.
 */
package com.talvalia.movies.presentation.main.tv.video

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talvalia.movies.R
import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.VideoPosition

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TvPlayViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle, private val videoPositionRepository: VideoPositionRepository
) : ViewModel() {
    /**
     * Both arguments must be in the saved state; checkNotNull throws IllegalStateException on
     * creation if either is missing.
     */
    val videoUri: String = checkNotNull(savedStateHandle["videoUri"])
    private val offlineId: String = checkNotNull(savedStateHandle["offlineId"])

    var backPressedCount by mutableIntStateOf(0)
        private set

    /**
     * Returns null when nothing is stored for this offline id and episode.
     */
    suspend fun getStartPosition(episodeIndex: Int): VideoPosition? {
        return withContext(Dispatchers.IO) {
            videoPositionRepository.getVideoPositionByIdAndEpisode(
                offlineId, episodeIndex
            )
        }
    }

    fun updateVideoPosition(position: Long, episodeIndex: Int) {
        viewModelScope.launch {
            videoPositionRepository.insertVideoPosition(
                VideoPosition(offlineId, episodeIndex, position)
            )
        }
    }

    private fun resetBackPressedCount() {
        backPressedCount = 0
    }

    /**
     * Raises the count and starts a 2500 ms timer that sets it back to 0, so only a press inside
     * that window still sees a count of 1 or more.
     */
    fun handleFirstBack(context: Context) {
        backPressedCount += 1
        showToast(context, context.getString(R.string.one_more_quit))
        viewModelScope.launch {
            delay(2500)
            resetBackPressedCount()
        }
    }

    fun showToast(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, msg, duration).show()
    }
}
