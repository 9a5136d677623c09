/*
 * Registers a nested navigation graph under Graph.AUTHENTICATION that holds a single destination,
 * the onboarding route, which shows OnboardingScreen with a Hilt-provided view model.
 */
package com.talvalia.movies.graphs

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.talvalia.movies.presentation.onboarding.OnboardingScreen

fun NavGraphBuilder.authNavGraph(navController: NavHostController) {
    // Navigating to Graph.AUTHENTICATION opens startDestination, so that route must match a
    // composable declared in this block.
    navigation(
        route = Graph.AUTHENTICATION,
        startDestination = AuthScreen.Onboarding.route
    ) {
        composable(route = AuthScreen.Onboarding.route) {
            // hiltViewModel() here is scoped to this destination's back stack entry.
            OnboardingScreen(
                viewModel = hiltViewModel(),
            )
        }
    }
}
