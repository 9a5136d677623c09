/*
 * Shows a paged list of TV shows as an adaptive grid, or a shimmer placeholder or empty screen
 * depending on the paging load state. One error is first picked from the refresh, prepend and
 * append states. A branch is then chosen in fixed priority: refresh loading, then any error, then
 * zero items, then the grid.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.talvalia.movies.domain.model.Tv

@Composable
fun TvsPagingList(
    modifier: Modifier = Modifier,
    tvs: LazyPagingItems<Tv>,
    onClick: (Tv) -> Unit
) {
    // A refresh error takes precedence over prepend, and prepend over append, so only one error
    // reaches the empty screen.
    val error = when {
        tvs.loadState.refresh is LoadState.Error -> tvs.loadState.refresh as LoadState.Error
        tvs.loadState.prepend is LoadState.Error -> tvs.loadState.prepend as LoadState.Error
        tvs.loadState.append is LoadState.Error -> tvs.loadState.append as LoadState.Error
        else -> null
    }

    when {
        // Checked before the error, so a reloading refresh shows the shimmer even while an append
        // error is still reported.
        tvs.loadState.refresh is LoadState.Loading -> {
            LoadingShimmerEffect()
        }

        error != null -> {
            EmptyScreen(error, canRetry = false)
        }

        tvs.itemCount == 0 -> {
            EmptyScreen(null, canRetry = false)
        }

        else -> {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                contentPadding = PaddingValues(
                    horizontal = 4.dp
                ),
                modifier = modifier.fillMaxSize()
            ) {
                // Entries that are null render nothing, leaving their grid cell empty.
                items(
                    count = tvs.itemCount
                ) { index ->
                    tvs[index]?.let { tv ->
                        TvCard(tv = tv, onClick = onClick)
                    }
                }
            }
        }
    }
}
