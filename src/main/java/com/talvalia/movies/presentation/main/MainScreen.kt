/*
 * Builds the app's main shell, a Scaffold wrapped around the navigation graph with a banner ad and
 * a tab bar at the bottom. MainScreen watches the current back stack entry. From it, MainScreen
 * derives which tab is highlighted and whether the bar appears at all, and it forwards tab clicks
 * to navigateToTab. BottomBar holds no state of its own: it draws the screens it is given and
 * reports each click as a route string.
 */
package com.talvalia.movies.presentation.main

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.talvalia.movies.R
import com.talvalia.movies.graphs.MainNavGraph
import com.talvalia.movies.presentation.components.BannerAdView
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.ui.theme.changeSystemBarsColor

/**
 * List order is the left-to-right tab order, and membership in this list is what makes a
 * destination show the bottom bar.
 */
internal val ALL_BOTTOM_SCREENS = listOf(
    BottomBarScreen.Movie, BottomBarScreen.Tv, BottomBarScreen.Bookmark, BottomBarScreen.Download,
)

@Composable
fun MainScreen(
    navController: NavHostController = rememberNavController(),
) {
    // The composition context must be an Activity, because the cast otherwise throws a
    // ClassCastException.
    with(LocalContext.current as Activity) {
        changeSystemBarsColor(window, LocalView.current, MaterialTheme.colorScheme.primary)
    }
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    var selectedItem by rememberSaveable {
        mutableStateOf(BottomBarScreen.Movie.route)
    }
    val currentRoute = navBackStackEntry?.destination?.route
    // The saved value is overwritten on every recomposition, so the highlight always follows the
    // back stack. When there is no entry yet, it falls back to the Movie tab.
    selectedItem = currentRoute ?: BottomBarScreen.Movie.route

    // The bottom bar is shown only on the top-level tab destinations
    val isBottomBarVisible = remember(navBackStackEntry) {
        // A destination whose route is not one of the tab routes, for example a detail screen,
        // hides the whole bottom area, banner included.
        ALL_BOTTOM_SCREENS.find { it.route == currentRoute } != null
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if (isBottomBarVisible) {
                Column {
                    BannerAdView()
                    BottomBar(ALL_BOTTOM_SCREENS, selectedItem) {
                        navigateToTab(navController, it)
                    }
                }
            }
        },
    ) { paddingValues: PaddingValues ->
        val modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding())
        // Only the bottom inset is applied, which keeps the graph's content clear of the banner
        // and tab bar.
        MainNavGraph(navController, modifier, BottomBarScreen.Movie.route)
    }
}

private fun navigateToTab(navController: NavController, route: String) {
    navController.navigate(route) {
        // Popping to the start destination with saveState keeps the back stack from growing on
        // every tab switch. launchSingleTop stops a reselected tab from stacking a second copy,
        // and restoreState brings back that tab's earlier state. If the graph has no start route,
        // none of these options are set and the navigation is a plain push.
        navController.graph.startDestinationRoute?.let { startRoute ->
            popUpTo(startRoute) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}

@Composable
fun BottomBar(
    items: List<BottomBarScreen>,
    selected: String,
    onItemClick: (String) -> Unit,
) {
    NavigationBar(
        modifier = Modifier.fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.background,
        tonalElevation = 10.dp,
    ) {
        // Highlighting compares route strings, so two items sharing a route would both appear
        // selected.
        items.forEach { destination: BottomBarScreen ->
            NavigationBarItem(
                selected = (destination.route == selected),
                onClick = {
                    onItemClick(destination.route)
                },
                icon = {
                    Icon(
                        painter = painterResource(
                            id = destination.icon
                        ),
                        modifier = Modifier.size(24.dp),
                        contentDescription = null
                    )
                },
                label = {
                    Text(
                        text = stringResource(destination.text),
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.background,
                    unselectedIconColor = colorResource(R.color.body),
                    unselectedTextColor = colorResource(R.color.body),
                )
            )
        }
    }
}

@Preview
@Composable
fun BottomBarPreview() {
    MoviesTheme {

    }
}
