/*
 * Registers the main area's screens in one NavHost: the bottom-bar tabs, search, movie and TV
 * details, and three players. A Movie or Tv travels by being stored in the current back-stack
 * entry's SavedStateHandle just before navigating, and the receiving screen reads it once from the
 * entry below it. Player routes carry the video URI and an id as encoded path segments. A details
 * screen stores its object again before opening its player, because the player's entry below is
 * the details entry, not the list.
 */
package com.talvalia.movies.graphs

import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.presentation.main.BottomBarScreen
import com.talvalia.movies.presentation.main.bookmark.BookmarkScreen
import com.talvalia.movies.presentation.main.details.DetailsScreen
import com.talvalia.movies.presentation.main.download.DownloadScreen
import com.talvalia.movies.presentation.main.home.HomeScreen
import com.talvalia.movies.presentation.main.search.SearchScreen
import com.talvalia.movies.presentation.main.tv.TvScreen
import com.talvalia.movies.presentation.main.tv.details.TvDetailsScreen
import com.talvalia.movies.presentation.main.tv.video.TvPlayScreen
import com.talvalia.movies.presentation.main.video.OfflineVideoScreen
import com.talvalia.movies.presentation.main.video.VideoScreen

/**
 * Keys under which a Movie or Tv is stored in a SavedStateHandle; the writer and the reader must
 * use the same one.
 */
private const val MOVIE = "movie"
private const val TV = "tv"

// Route arguments are read by the view models from their SavedStateHandle under these names.
private const val PLAYER_ARGS = "/{videoUri}/{offlineId}"

/**
 * startDestination has to match one of the routes registered below.
 */
@Composable
fun MainNavGraph(
    navController: NavHostController,
    modifier: Modifier,
    startDestination: String
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // hiltViewModel() scopes each view model to its own back-stack entry.
        composable(route = BottomBarScreen.Movie.route) {
            HomeScreen(
                viewModel = hiltViewModel(),
                navigateToDetails = { navController.navigateToDetails(it) },
                navigateToSearch = {
                    navController.navigate(MoviesSearchScreen.MoviesSearchHome.route)
                }
            )
        }
        composable(route = BottomBarScreen.Tv.route) {
            TvScreen(
                viewModel = hiltViewModel(),
                navigateToDetails = {
                    navController.navigateWith(TV, it, MoviesDetailsScreen.TvDetailsHome.route)
                }
            )
        }
        composable(route = BottomBarScreen.Bookmark.route) {
            BookmarkScreen(
                viewModel = hiltViewModel(),
                navigateToDetails = { navController.navigateToDetails(it) }
            )
        }
        // Offline playback needs no stored object: the URI and id go straight into the player
        // route.
        composable(route = BottomBarScreen.Download.route) {
            DownloadScreen(navigateToPlay = { uri, id ->
                navController.navigate(
                    playerRoute(MoviesDetailsScreen.MovieOfflineVideoPlayer.route, uri, id)
                )
            })
        }
        composable(route = MoviesSearchScreen.MoviesSearchHome.route) {
            SearchScreen(
                viewModel = hiltViewModel(),
                navigateToDetails = { navController.navigateToDetails(it) }
            )
        }
        // The {movieId} segment is filled by navigateToDetails; the Movie itself still comes from
        // the previous entry.
        composable(route = MoviesDetailsScreen.MovieDetailsHome.route + "/{movieId}") {
            // If the entry below stored no Movie under this key, this destination draws nothing.
            val movie = navController.previousObject<Movie>(MOVIE) ?: return@composable
            DetailsScreen(
                viewModel = hiltViewModel(),
                movie = movie,
                navigateBack = { navController.navigateUp() },
                navigateToVideo = { source, contentId ->
                    navController.navigateWith(
                        MOVIE, movie,
                        playerRoute(MoviesDetailsScreen.MovieVideoPlayer.route, source, contentId)
                    )
                }
            )
        }
        // Reads the Movie that DetailsScreen stored again just before opening this player.
        composable(route = MoviesDetailsScreen.MovieVideoPlayer.route + PLAYER_ARGS) {
            val movie = navController.previousObject<Movie>(MOVIE) ?: return@composable
            VideoScreen(
                viewModel = hiltViewModel(),
                movie = movie,
                navigateBack = { navController.navigateUp() }
            )
        }
        composable(route = MoviesDetailsScreen.MovieOfflineVideoPlayer.route + PLAYER_ARGS) {
            OfflineVideoScreen(
                viewModel = hiltViewModel(),
                navigateBack = { navController.navigateUp() }
            )
        }
        // With no path argument, the Tv from the SavedStateHandle is all this screen receives.
        composable(route = MoviesDetailsScreen.TvDetailsHome.route) {
            val tv = navController.previousObject<Tv>(TV) ?: return@composable
            TvDetailsScreen(
                viewModel = hiltViewModel(),
                tv = tv,
                navigateBack = { navController.navigateUp() },
                navigateToTvPlay = { url, contentId ->
                    navController.navigateWith(
                        TV, tv,
                        playerRoute(MoviesDetailsScreen.TvVideoPlayer.route, url, contentId)
                    )
                }
            )
        }
        composable(route = MoviesDetailsScreen.TvVideoPlayer.route + PLAYER_ARGS) {
            // Reads the Tv that TvDetailsScreen stored again just before opening this player.
            val tv = navController.previousObject<Tv>(TV) ?: return@composable
            TvPlayScreen(
                viewModel = hiltViewModel(),
                tv = tv,
                navigateBack = { navController.navigateUp() }
            )
        }
    }
}

/**
 * Encoding the id keeps it in one path segment even if it holds "/" or "?".
 */
private fun NavHostController.navigateToDetails(movie: Movie) {
    navigateWith(MOVIE, movie, MoviesDetailsScreen.MovieDetailsHome.route + "/" + Uri.encode(movie.id))
}

/**
 * URLs and titles hold "/", "?" and Chinese text: each is encoded whole into its path segment, and
 * navigation decodes it back into the argument.
 */
private fun playerRoute(route: String, videoUri: String, offlineId: String) =
    "$route/${Uri.encode(videoUri)}/${Uri.encode(offlineId)}"

/**
 * Movie and Tv are Parcelable: the current entry keeps the object, the next screen reads it there.
 */
private fun NavHostController.navigateWith(key: String, value: Parcelable, route: String) {
    // This is set before navigate because afterwards the current entry is the new screen. With no
    // current entry, nothing is stored and the destination shows nothing.
    currentBackStackEntry?.savedStateHandle?.set(key, value)
    navigate(route)
}

// Read once, while the entry below this screen is still the one that navigated here.
@Composable
private fun <T : Parcelable> NavHostController.previousObject(key: String): T? =
    remember { previousBackStackEntry?.savedStateHandle?.get<T>(key) }
