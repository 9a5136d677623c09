/*
 * Hilt-injected view model that passes the request to skip onboarding on to
 * UserSettingsRepository.
 */
package com.talvalia.movies.presentation.onboarding

import androidx.lifecycle.ViewModel

import com.talvalia.movies.data.repository.UserSettingsRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val userSettingsRepository: UserSettingsRepository,
) : ViewModel() {
    /**
     * This is a suspend function, so callers must run it from a coroutine, and it returns only
     * after the repository call finishes.
     */
    suspend fun saveSkipOnboarding() {
        userSettingsRepository.saveSkipOnboarding()
    }
}
