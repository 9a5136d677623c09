package com.talvalia.movies.presentation.main.video

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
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
class VideoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val videoPositionRepository: VideoPositionRepository,
) : ViewModel() {

    /**
     * A missing nav argument throws IllegalStateException, so the ViewModel cannot be created
     * without both values.
     */
    val videoUri: String = checkNotNull(savedStateHandle["videoUri"])
    val offlineId: String = checkNotNull(savedStateHandle["offlineId"])

    /**
     * Stays null until the load in init finishes, and also stays null if the repository has no
     * position for offlineId. It is Compose state, so the screens seek once it arrives.
     */
    var startPosition: VideoPosition? by mutableStateOf(null)

    init {
        viewModelScope.launch {
            // The repository read runs on the IO dispatcher, off the main thread; the state is set
            // back on the main thread, so the screen's seek keyed on it runs once it arrives.
            startPosition = withContext(Dispatchers.IO) {
                videoPositionRepository.getVideoPosition(id = offlineId)
            }
        }
    }

    /**
     * The save runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
     */
    fun updateVideoPosition(position: Long) {
        viewModelScope.launch {
            videoPositionRepository.insertVideoPosition(
                videoPosition = VideoPosition(
                    id = offlineId,
                    position = position
                )
            )
        }
    }

    /**
     * This is Compose state, so readers recompose when it changes; only this class can set it.
     */
    var backPressedCount by mutableIntStateOf(0)
        private set

    fun resetBackPressedCount() {
        backPressedCount = 0
    }

    fun handleFirstBack(context: Context) {
        backPressedCount++
        showToast(context, context.getString(R.string.one_more_quit))
        // The counter falls back to zero unless back is pressed again in time
        viewModelScope.launch {
            delay(2500L)
            resetBackPressedCount()
        }
    }

    fun showToast(context: Context, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, msg, duration).show()
    }

}
