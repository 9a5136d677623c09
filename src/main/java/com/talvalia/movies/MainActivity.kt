/*
 * Hosts the app's single Compose screen tree behind a splash screen. The view model's uiState
 * drives both when the splash hides and which route the root navigation graph starts on, so the UI
 * waits on stored settings before showing.
 */
package com.talvalia.movies

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import com.google.android.gms.ads.MobileAds
import com.talvalia.movies.graphs.RootNavigationGraph
import com.talvalia.movies.ui.theme.MoviesTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw edge to edge, behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val splashScreen = installSplashScreen()
        // The splash API checks this before each frame, so the splash stays until the view model
        // clears keepShowSplash.
        splashScreen.setKeepOnScreenCondition {
            viewModel.uiState.keepShowSplash
        }
        setContent {
            MoviesTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // The start route changes before the splash flag clears, so the graph has its
                    // final route once the splash hides.
                    RootNavigationGraph(viewModel.uiState.startRoute)
                }
            }
        }
        MobileAds.initialize(this) {}
    }
}
