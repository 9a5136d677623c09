/*
 * ViewModel for a tabbed TV list screen that exposes five paged flows of locally stored tvs, one
 * unfiltered and four filtered by numeric id lists, each cached in viewModelScope. On creation it
 * loads the latest stored creation date, fetches newer tvs from the API, saves them and rebuilds
 * the flows. refreshTvs runs the same fetch while toggling isRefreshing and reporting the result
 * in a toast. lastCreatedAt is the cursor shared by both paths.
 */
package com.talvalia.movies.presentation.main.tv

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
import com.talvalia.movies.data.repository.TvsRepository
import com.talvalia.movies.utils.parseErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TvViewModel @Inject constructor(
    private val tvsRepository: TvsRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {
    /**
     * Cursor passed to getTvsByApi; null until init reads it from the repository, then advanced to
     * the createdAt of the last fetched tv.
     */
    private var lastCreatedAt: String? = null
    val homeTabs = listOf("最新", "国产剧", "港台剧", "日韩剧", "欧美剧")
    var tabIndex by mutableIntStateOf(0)
        private set

    /**
     * Builds the same five flows as initTvs, so the screen shows stored data before any network
     * fetch completes.
     */
    var uiState by mutableStateOf(
        TvUiState(
            tvAll = tvsRepository.getLocalTvs().cachedIn(viewModelScope),
            tvCh = tvsRepository.getLocalTvs(listOf(20)).cachedIn(viewModelScope),
            tvHo = tvsRepository.getLocalTvs(listOf(21, 22))
                .cachedIn(viewModelScope),
            tvJp = tvsRepository.getLocalTvs(listOf(23, 24)).cachedIn(viewModelScope),
            tvAm = tvsRepository.getLocalTvs(listOf(25)).cachedIn(viewModelScope)
        )
    )
        private set

    companion object {
        const val TAG = "TvViewModel"
    }

    fun selectTab(newIndex: Int) {
        tabIndex = newIndex
    }

    init {
        viewModelScope.launch {
            try {
                // The cursor must be loaded before fetchTvs, or the API call would receive null.
                lastCreatedAt = tvsRepository.getLastCreatedDate()
                fetchTvs()
            } catch (e: Exception) {
                // A failure in either step shows a long toast whose reason comes from the string
                // resource that parseErrorMessage picks for the exception.
                Toast.makeText(
                    context,
                    context.getString(
                        R.string.can_not_update_reason,
                        context.getString(parseErrorMessage(e)),
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // Fetches tvs created after lastCreatedAt, stores them and reloads the lists; returns how many were fetched.
    private suspend fun fetchTvs(): Int {
        Log.i(TAG, "Last Created: ${lastCreatedAt}")
        val tvs = tvsRepository.getTvsByApi(lastCreatedAt)
        Log.i(TAG, "Fetched Tvs: ${tvs.size}")
        // With an empty result nothing is saved, the cursor stays unchanged and the flows are not
        // rebuilt.
        if (tvs.isNotEmpty()) {
            tvsRepository.saveTvs(tvs)
            lastCreatedAt = tvs.last().createdAt
            // Creates new cached flows so the UI collects pagers that include the rows just saved.
            initTvs()
        }
        return tvs.size;
    }

    private fun initTvs() {
        uiState = uiState.copy(
            tvAll = tvsRepository.getLocalTvs().cachedIn(viewModelScope),
            tvCh = tvsRepository.getLocalTvs(listOf(20)).cachedIn(viewModelScope),
            tvHo = tvsRepository.getLocalTvs(listOf(21, 22))
                .cachedIn(viewModelScope),
            tvJp = tvsRepository.getLocalTvs(listOf(23, 24)).cachedIn(viewModelScope),
            tvAm = tvsRepository.getLocalTvs(listOf(25)).cachedIn(viewModelScope)
        )
    }

    fun refreshTvs() {
        viewModelScope.launch {
            // The flag is set before the fetch and cleared afterwards on success and failure
            // alike, because the catch block handles every Exception.
            uiState = uiState.copy(isRefreshing = true)
            try {
                val count = fetchTvs()
                // For example, a count of 3 shows "更新了3部剧集", and a count of 0 shows "没有新的剧集".
                Toast.makeText(
                    context,
                    if (count == 0) "没有新的剧集" else "更新了${count}部剧集",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
                Toast.makeText(
                    context,
                    "抱歉，更新失败",
                    Toast.LENGTH_LONG
                ).show()
            }
            uiState = uiState.copy(isRefreshing = false)
        }
    }
}
