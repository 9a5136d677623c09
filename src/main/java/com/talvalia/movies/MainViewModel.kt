/*
 * Turns the stored onboarding-skip setting into MainActivity's splash and start-route state. Every
 * value the repository flow emits rewrites uiState, which is Compose state, so both composition
 * and the splash condition see updates.
 */
package com.talvalia.movies

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvalia.movies.data.repository.UserSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.talvalia.movies.graphs.Graph

/**
 * A view model for MainActivity
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val userSettingsRepository: UserSettingsRepository,
) : ViewModel() {

    /**
     * Ui state for MainActivity
     */
    var uiState by mutableStateOf(MainUiState())
        private set

    /**
     * Collection runs in viewModelScope and stops when the view model is cleared.
     */
    init {
        userSettingsRepository.isSkipOnboarding()
            .onEach { isSkipOnboarding ->
                if (isSkipOnboarding) {
                    // When skipping, the splash hides 500 ms after the route switch.
                    uiState = uiState.copy(startRoute = Graph.MAIN_SCREEN)
                    // wait a moment before hiding the splash screen
                    delay(500)
                }
                // Runs on every emission, so a false value hides the splash at once; a later false
                // leaves a previously set startRoute as is.
                uiState = uiState.copy(keepShowSplash = false)
            }
            .launchIn(viewModelScope)
    }
}
