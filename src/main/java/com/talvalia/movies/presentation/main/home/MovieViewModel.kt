/*
 * Drives the home screen: it holds nine paged movie lists read from local storage, syncs new
 * movies from the network, and decides whether to offer an app update. On creation it reads the
 * newest stored creation date, then fetches movies, ad patterns and version data in one request.
 * Any new movies are saved, and every paged flow is rebuilt so the UI picks them up.
 * `refreshMovies` repeats the movie part of that fetch on demand. Update handling depends on
 * `newVersionInfo`, which is set only once the server sends version data.
 */
package com.talvalia.movies.presentation.main.home

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.talvalia.movies.R
import com.talvalia.movies.data.repository.MoviesRepository
import com.talvalia.movies.data.repository.UserSettingsRepository
import com.talvalia.movies.domain.model.VersionInfo
import com.talvalia.movies.service.DownloadManagerService
import com.talvalia.movies.utils.Constants
import com.talvalia.movies.utils.InterstitialAdUtil
import com.talvalia.movies.utils.parseErrorMessage

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class MovieViewModel @Inject constructor(
    private val moviesRepository: MoviesRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val downloader: DownloadManagerService,
    private val interstitialAdUtil: InterstitialAdUtil,
    @ApplicationContext private val context: Context
): ViewModel() {
    /**
     * Set only inside fetchMoviesAdsVersions when the response carries versions. Reading it
     * earlier, through getVersionInfo or startUpdateTask, throws because it is lateinit.
     */
    private lateinit var newVersionInfo: VersionInfo
    /**
     * Starts with one flow for all movies and one for each category number 1 to 7, then 0. Each
     * flow is cached in viewModelScope so it survives recomposition.
     */
    var uiState by mutableStateOf(HomeUiState(
        moviesRepository.getLocalMovies()
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(1)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(2)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(3)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(4)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(5)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(6)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(7)
            .cachedIn(viewModelScope),
        moviesRepository.getLocalMovies(0)
            .cachedIn(viewModelScope),
    ))
        private set
    /**
     * Sync cursor taken from the newest stored record. Each fetch sends it and then moves it to
     * the last fetched movie's creation date.
     */
    private var lastCreatedAt: String? = null
    /**
     * Nine tab labels, the same count as the paged flows in uiState.
     */
    val homeTabs = listOf("最新", "动作", "喜剧", "爱情", "科幻", "恐怖", "战争", "动画", "其它")
    var tabIndex by mutableIntStateOf(0)
        private set

    /**
     * Any failure in the startup sync, including a failed local date read, ends in one long toast
     * built from the parsed error message.
     */
    init {
        viewModelScope.launch {
            try {
                lastCreatedAt = moviesRepository.getLastCreatedDate()
                fetchMoviesAdsVersions()
            } catch (e: Exception) {
                val info = context.getString(R.string.can_not_update_reason,
                    context.getString(parseErrorMessage(e)))
                Toast.makeText(context, info, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * No range check is made here. Callers are expected to pass an index within homeTabs.
     */
    fun selectTab(newIndex: Int) {
        tabIndex = newIndex
    }

    fun getVersionInfo(): VersionInfo {
        return newVersionInfo
    }

    private fun closeUpdateDialog() {
        uiState = uiState.copy(showUpdateDialog = false)
    }

    /**
     * The dialog closes only after the skip flag has been saved, because both steps run in order
     * within the same coroutine.
     */
    fun skipUpdate() {
        viewModelScope.launch {
            userSettingsRepository.saveSkipUpdate(true)
            closeUpdateDialog()
        }
    }

    /**
     * Returns the id from the downloader right away. The launched save of false is not awaited, so
     * it may finish after the download has been queued.
     */
    fun startUpdateTask(context: Context): Long {
        viewModelScope.launch {
            userSettingsRepository.saveSkipUpdate(false)
        }
        return downloader.downloadFile(
            newVersionInfo.url,
            Constants.APK_MIME_TYPE,
            context.getString(R.string.app_name) + ".apk"
        )
    }

    private suspend fun fetchMoviesAdsVersions() {
        Log.i(TAG, "Last Created: $lastCreatedAt")
        val response = moviesRepository.getMoviesAndAdsAndVersions(lastCreatedAt)
        val movies = response.movies
        Log.i(TAG, "Fetched Movies: ${movies.size}")
        // Stored in shared Constants only when the response includes patterns. A null leaves any
        // earlier value in place.
        response.patterns?.let {
            Constants.FM_PATTERN_ADS = it
            Log.i(TAG, "ADS Patterns: $it")
        }

        if (movies.isNotEmpty()) {
            moviesRepository.saveMovies(movies)
            lastCreatedAt = movies.last().createdAt
            initMovies()
        }
        // Uses the first entry of the list. For example, version 12 against a local VERSION of 11
        // opens the dialog when mustUpdate is true; otherwise it opens only when the skip flag is
        // false.
        response.versions?.let { versions ->
            newVersionInfo = versions[0]
            Log.i(TAG, "Versions Info: $versions")
            if (newVersionInfo.version > Constants.VERSION) {
                if (newVersionInfo.mustUpdate) {
                    uiState = uiState.copy(showUpdateDialog = true)
                } else {
                    // Keeps collecting for the ViewModel's lifetime, so each false emission sets
                    // showUpdateDialog to true again.
                    userSettingsRepository.isSkipUpdate().onEach { isSkipUpdate ->
                        if (!isSkipUpdate) {
                            uiState = uiState.copy(showUpdateDialog = true)
                        }
                    }.launchIn(viewModelScope)
                }
            }
        }
    }

    /**
     * Returns how many movies came back; refreshMovies uses that count for its toast.
     */
    private suspend fun fetchMovies(): Int {
        Log.i(TAG, "Last Created: $lastCreatedAt")
        val movies = moviesRepository.getMoviesByApi(lastCreatedAt)
        Log.i(TAG, "Fetched Movies: ${movies.size}")

        if (movies.isNotEmpty()) {
            moviesRepository.saveMovies(movies)
            lastCreatedAt = movies.last().createdAt
            initMovies()
        }
        return movies.size
    }

    /**
     * New flows are needed because the old cached ones would not reflect the rows just saved.
     */
    private fun initMovies() {
        uiState = uiState.copy(
            moviesAll = moviesRepository.getLocalMovies()
                .cachedIn(viewModelScope),
            moviesAction = moviesRepository.getLocalMovies(1)
                .cachedIn(viewModelScope),
            moviesComic = moviesRepository.getLocalMovies(2)
                .cachedIn(viewModelScope),
            moviesRomance = moviesRepository.getLocalMovies(3)
                .cachedIn(viewModelScope),
            moviesScience = moviesRepository.getLocalMovies(4)
                .cachedIn(viewModelScope),
            moviesHorror = moviesRepository.getLocalMovies(5)
                .cachedIn(viewModelScope),
            moviesWar = moviesRepository.getLocalMovies(6)
                .cachedIn(viewModelScope),
            moviesCartoon = moviesRepository.getLocalMovies(7)
                .cachedIn(viewModelScope),
            moviesUnknown = moviesRepository.getLocalMovies(0)
                .cachedIn(viewModelScope)
        )
    }

    fun refreshMovies() {
        viewModelScope.launch {
            // The flag is cleared after both success and failure. For example, 3 fetched movies
            // gives the count message and 0 gives the no-new-movies message.
            uiState = uiState.copy(isRefreshing = true)
            try {
                val itemsCount = fetchMovies()
                val info = if (itemsCount == 0) "没有新的影视" else "更新了${itemsCount}部影视"
                Toast.makeText(context, info, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
                val info = "抱歉，更新失败"
                Toast.makeText(context, info, Toast.LENGTH_LONG).show()
            }
            uiState = uiState.copy(isRefreshing = false)
        }
    }

    companion object {
        const val TAG = "MovieViewModel"
    }
}
