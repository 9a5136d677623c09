/*
 * Renders movie grids in Compose, one backed by a Paging stream and one by a plain list, plus a
 * shimmer grid for loading. The paging grid picks a single screen from its load state, in this
 * order: loading shimmer, error screen, empty screen, then the grid. The plain list only tells
 * empty apart from non-empty.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.ui.theme.MoviesTheme

@Composable
internal fun MoviesPagingList(
    modifier: Modifier = Modifier,
    movies: LazyPagingItems<Movie>, onClick: (Movie) -> Unit, retryAction: () -> Unit = {}
) {
    // Checks refresh, then prepend, then append, and the first error wins; if refresh succeeded
    // but append failed, the append error is returned. Null means no error.
    val errorState = movies.loadState.run {
        when {
            refresh is LoadState.Error -> refresh as LoadState.Error
            prepend is LoadState.Error -> prepend as LoadState.Error
            append is LoadState.Error -> append as LoadState.Error
            else -> null
        }
    }

    when {
        // Refresh loading is checked before errors, so a retry that restarts refresh shows the
        // shimmer even while an older append error is still held.
        movies.loadState.refresh is LoadState.Loading -> LoadingShimmerEffect()
        errorState is LoadState.Error -> {
            EmptyScreen(errorState, retryAction)
        }
        // Reached only when not refreshing and no error, so an empty result shows EmptyScreen
        // without a retry option.
        movies.itemCount == 0 -> EmptyScreen(null, canRetry = false)
        else -> {
            // Adaptive columns fit as many cells of at least 120dp as the width allows; a 360dp
            // width gives 3 columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 120.dp),
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(4.dp),
            ) {
                items(
                    count = movies.itemCount,
                ) { index ->
                    // Placeholders that are not loaded yet are skipped
                    val item = movies[index]
                    if (item != null) {
                        MovieCard(item, onClick)
                    }
                }
            }
        }
    }
}

@Composable
internal fun MoviesList(
    modifier: Modifier = Modifier,
    movies: List<Movie>, onClick: (Movie) -> Unit
) {
    when {
        movies.isEmpty() -> EmptyScreen(canRetry = false)
        else -> {
            // Always two columns whatever the width, unlike the adaptive paging grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(4.dp),
            ) {
                items(
                    count = movies.size,
                ) { index ->
                    MovieCard(movies[index], onClick)
                }
            }
        }
    }
}

@Composable
fun LoadingShimmerEffect() {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(4.dp)
    ) {
        // Eight placeholder cards, which makes four rows of two.
        items(8) {
            MovieCardShimmer()
        }
    }
}


@Preview
@Composable
fun LoadingShimmerEffectPreview(){
    MoviesTheme {
        LoadingShimmerEffect()
    }
}
