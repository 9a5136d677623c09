/*
 * Shows a TV listing screen where a scrollable tab row and a horizontal pager are kept in sync
 * through the view model's tab index. Swiping updates the view model through a LaunchedEffect
 * keyed on the current page. Tapping a tab updates the view model and scrolls the pager in a
 * coroutine. Each page collects its own paging flow from the view model's UI state, and only page
 * 0 offers pull-to-refresh. The page count comes from homeTabs, but pages are matched by fixed
 * indices 0 to 4, so any page past 4 renders nothing.
 */
package com.talvalia.movies.presentation.main.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.presentation.components.TvsPagingList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Composable
fun TvScreen(
    viewModel: TvViewModel,
    navigateToDetails: (Tv) -> Unit,
) {
    // Read once per composition; the tab row and the sync effect below both compare against this
    // captured value.
    val selectedTabIndex = viewModel.tabIndex
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The lambda reads homeTabs on demand, so the pager's size follows the tab list.
        val pagerState = rememberPagerState(pageCount = {
            viewModel.homeTabs.size
        })
        // Keep the selected tab in sync when the user swipes between pages
        LaunchedEffect(pagerState.currentPage) {
            // Skips selectTab when the index already matches, for example after a tab tap that set
            // it before scrolling the pager.
            if (selectedTabIndex != pagerState.currentPage) {
                viewModel.selectTab(pagerState.currentPage)
            }
        }
        val coroutineScope = rememberCoroutineScope()
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
        ) {
            viewModel.homeTabs.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex == index,
                    onClick = {
                        viewModel.selectTab(index)
                        coroutineScope.launch {
                            // scrollToPage suspends, so it needs the remembered scope; it jumps
                            // straight to the page without animating, which then triggers the sync
                            // effect above.
                            pagerState.scrollToPage(index)
                        }
                    },
                    text = { Text(text = title) }
                )
            }
        }
        HorizontalPager(
            state = pagerState
        ) { index ->
            when (index) {
                // Only this page wraps its list in pull-to-refresh; the indicator follows
                // isRefreshing from the UI state until refreshTvs changes it.
                0 -> PullToRefreshTabContent(
                    tvsFlow = viewModel.uiState.tvAll,
                    navigateToDetails = navigateToDetails,
                    isRefreshing = viewModel.uiState.isRefreshing,
                    onRefresh = {
                        viewModel.refreshTvs()
                    }
                )

                1 -> TvTabContent(
                    tvsFlow = viewModel.uiState.tvCh,
                    navigateToDetails = navigateToDetails
                )

                2 -> TvTabContent(
                    tvsFlow = viewModel.uiState.tvHo,
                    navigateToDetails = navigateToDetails
                )

                3 -> TvTabContent(
                    tvsFlow = viewModel.uiState.tvJp,
                    navigateToDetails = navigateToDetails
                )

                4 -> TvTabContent(
                    tvsFlow = viewModel.uiState.tvAm,
                    navigateToDetails = navigateToDetails
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshTabContent(
    tvsFlow: Flow<PagingData<Tv>>,
    navigateToDetails: (Tv) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit
) {
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh
    ) {
        // Collecting here gives each page its own LazyPagingItems, so every tab loads and pages
        // independently.
        val tvs = tvsFlow.collectAsLazyPagingItems()
        TvsPagingList(
            tvs = tvs,
            onClick = navigateToDetails
        )
    }
}

/**
 * Same list as the refreshable page but without the pull-to-refresh wrapper.
 */
@Composable
fun TvTabContent(
    tvsFlow: Flow<PagingData<Tv>>,
    navigateToDetails: (Tv) -> Unit
) {
    val tvs = tvsFlow.collectAsLazyPagingItems()
    TvsPagingList(
        tvs = tvs,
        onClick = navigateToDetails
    )
}
