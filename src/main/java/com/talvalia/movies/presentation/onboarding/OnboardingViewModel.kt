package com.talvalia.movies.presentation.onboarding

import androidx.lifecycle.ViewModel

import com.talvalia.movies.data.repository.UserSettingsRepository

import javax.inject.Inject

class OnboardingViewModel @Inject constructor(
    private val userSettingsRepository: UserSettingsRepository,
) : ViewModel() {
    /**
     * Suspends, so callers need a coroutine; it only forwards to the repository.
     */
    suspend fun saveSkipOnboarding() {
        userSettingsRepository.saveSkipOnboarding()
    }
}
