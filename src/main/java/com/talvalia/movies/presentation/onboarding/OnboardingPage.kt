/*
 * Pairs one onboarding page's description with its image's drawable resource id.
 */
package com.talvalia.movies.presentation.onboarding

import androidx.annotation.DrawableRes

class OnboardingPage(
    val desc: String,
    @param:DrawableRes val image: Int
)
