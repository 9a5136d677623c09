package com.talvalia.movies.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.talvalia.movies.presentation.main.MainScreen

/**
 * A new start route builds a new graph, so the main screen opens as soon as the onboarding flag is
 * saved.
 */
@Composable
fun RootNavigationGraph(startRoute: String) {
    key(startRoute) {
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            route = Graph.ROOT,
            startDestination = startRoute
        ) {
            authNavGraph(navController = navController)
            composable(route = Graph.MAIN_SCREEN) {
                MainScreen()
            }
        }
    }
}
