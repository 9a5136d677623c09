/*
 * Builds the home screen: a read-only search bar that opens search, a scrollable tab row, and a
 * horizontal pager whose pages each show a paged movie list from the view model's ui state. Tabs
 * and pager are kept in step both ways. Tapping a tab selects it in the view model and animates
 * the pager, while swiping changes the pager page, which an effect reports back to the view model.
 * Only the first page adds pull-to-refresh, driven by the view model's refreshing flag, and an
 * update dialog is drawn over the content whenever the ui state asks for it.
 */
package com.talvalia.movies.presentation.main.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.presentation.components.MoviesPagingList
import com.talvalia.movies.presentation.components.SearchBar
import com.talvalia.movies.presentation.components.UpdateDialog
import com.talvalia.movies.ui.theme.Dimens
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Both navigation callbacks default to no-ops, so the screen can be composed without wiring
 * navigation.
 */
@Composable
fun HomeScreen(
    viewModel: MovieViewModel,
    navigateToDetails: (Movie) -> Unit = {},
    navigateToSearch: () -> Unit = {}
) {
    // The context is read here because onConfirm is a plain lambda run outside composition, where
    // LocalContext.current cannot be read, and startUpdateTask needs it.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),// keep content below the status bar
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // The dialog appears only while showUpdateDialog is true; dismissing calls skipUpdate
            // and confirming starts the update task with the captured context.
            if (viewModel.uiState.showUpdateDialog) {
                UpdateDialog(
                    versionInfo = viewModel.getVersionInfo(),
                    onDismiss = { viewModel.skipUpdate() },
                    onConfirm = { viewModel.startUpdateTask(context) }
                )
            }

            val internetPermissionState =
                rememberPermissionState(android.Manifest.permission.INTERNET)
            // Keyed on the remembered permission state, so the request runs when that state object
            // is first created rather than on every recomposition, and only while the status is
            // Denied.
            LaunchedEffect(key1 = internetPermissionState) {
                if (internetPermissionState.status is PermissionStatus.Denied) {
                    internetPermissionState.launchPermissionRequest()
                }
            }
            Column(
                modifier = Modifier, verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HomeScreenSearchBar(navigateToSearch = navigateToSearch)
                val tabIndex = viewModel.tabIndex
                // The pager always starts at page 0 whatever tabIndex holds, and pageCount is a
                // lambda, so the page count follows homeTabs.size when it is read.
                val pagerState =
                    rememberPagerState(
                        initialPage = 0,
                        pageCount = { viewModel.homeTabs.size })
                // keep the selected tab in sync with the swiped page
                LaunchedEffect(pagerState.currentPage) {
                    // tabIndex is the value captured in this composition. If it were 3 when the
                    // screen first appeared, the pager would report page 0, 3 differs from 0, and
                    // selectTab(0) would reset the view model's tab.
                    if (tabIndex != pagerState.currentPage)
                        viewModel.selectTab(pagerState.currentPage)
                }

                // This scope is tied to the composition, so a tab-tap animation still running is
                // cancelled when the screen leaves.
                val coroutineScope = rememberCoroutineScope()
                ScrollableTabRow(selectedTabIndex = tabIndex) {
                    // Tab positions index homeTabs, and the pager's when maps page numbers to
                    // flows by fixed position, so the order of homeTabs must match those branches.
                    viewModel.homeTabs.forEachIndexed { index, title ->
                        Tab(selected = tabIndex == index, onClick = {
                            viewModel.selectTab(index)
                            coroutineScope.launch { pagerState.animateScrollToPage(index) }
                        }, text = { Text(text = title) })
                    }
                }

                HorizontalPager(state = pagerState) { page ->
                    when (page) {
                        // Only this page wraps its list in pull-to-refresh; the other pages have
                        // no refresh gesture.
                        0 -> PullToRefreshTabContent(
                            moviesFlow = viewModel.uiState.moviesAll,
                            navigateToDetails = navigateToDetails,
                            isRefreshing = viewModel.uiState.isRefreshing,
                            onRefresh = {
                                viewModel.refreshMovies()
                            })

                        1 -> HomeTabContent(viewModel.uiState.moviesAction, navigateToDetails)
                        2 -> HomeTabContent(viewModel.uiState.moviesComic, navigateToDetails)
                        3 -> HomeTabContent(viewModel.uiState.moviesRomance, navigateToDetails)
                        4 -> HomeTabContent(viewModel.uiState.moviesScience, navigateToDetails)
                        5 -> HomeTabContent(viewModel.uiState.moviesHorror, navigateToDetails)
                        6 -> HomeTabContent(viewModel.uiState.moviesWar, navigateToDetails)
                        7 -> HomeTabContent(viewModel.uiState.moviesCartoon, navigateToDetails)
                        // page 8 reads moviesUnknown, category 0, while pages 1 to 7 read categories
                        // 1 to 7; a page index above 8 matches no branch and shows nothing
                        8 -> HomeTabContent(viewModel.uiState.moviesUnknown, navigateToDetails)
                    }
                }
            }
        }
    }
}

@Composable
fun HomeScreenSearchBar(navigateToSearch: () -> Unit) {
    // the search bar is covered by a clickable box that opens the search screen
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // An empty text, readOnly and a no-op onValueChange leave the bar purely for display;
        // typing happens on the search screen.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.smallPadding2),
            text = "",
            readOnly = true,
            onValueChange = {},
        )
        // Declared after SearchBar in the same Box, this box is drawn on top and receives taps
        // across the full width and 68.dp from the top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .clickable(onClick = { navigateToSearch() })
        )
    }
}

@Composable
fun PullToRefreshTabContent(
    moviesFlow: Flow<PagingData<Movie>>,
    navigateToDetails: (Movie) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit
) {
    // The indicator follows isRefreshing from the caller, so after a pull it stays visible until
    // the view model sets that flag false again.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh) {
        val items = moviesFlow.collectAsLazyPagingItems()
        MoviesPagingList(
            movies = items,
            onClick = navigateToDetails,
            retryAction = items::retry,
        )
    }
}

@Composable
fun HomeTabContent(
    moviesFlow: Flow<PagingData<Movie>>,
    navigateToDetails: (Movie) -> Unit,
) {
    // Each pager page composes this separately, so each collects its own flow into its own items,
    // and retry reruns failed loads of that collection only.
    val items = moviesFlow.collectAsLazyPagingItems()
    MoviesPagingList(
        movies = items,
        onClick = navigateToDetails,
        retryAction = items::retry
    )
}
