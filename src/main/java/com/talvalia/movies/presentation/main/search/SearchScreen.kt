/*
 * Builds the movie search screen in Compose, reading its state from the view model's uiState and
 * presetKeywords and sending every user action back to the view model. The search bar's edit,
 * search and clear events go to the matching view model methods. A grid of preset suggestion chips
 * is shown while the keyword is blank, and choosing a chip hides the keyboard before calling
 * chooseSuggestion. Once uiState holds a paging flow, it is collected into a paged result list
 * whose clicks go to navigateToDetails and whose retry goes to viewModel.retry.
 */
package com.talvalia.movies.presentation.main.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.presentation.components.MoviesPagingList
import com.talvalia.movies.presentation.components.SearchBar
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme

/**
 * navigateToDetails defaults to a no-op, so the screen can be shown without navigation wired;
 * clicking a result then does nothing.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    navigateToDetails: (Movie) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each edit goes to updateSearchKeyword and the bar shows the keyword read back from
        // uiState, so the displayed text is whatever the view model stores.
        SearchBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.smallPadding2),
            text = viewModel.uiState.searchKeyword,
            readOnly = false,
            onValueChange = viewModel::updateSearchKeyword,
            onSearch = viewModel::search,
            onClear = viewModel::clear
        )

        // Suggestions animate in while the keyword is empty or whitespace only, and animate out as
        // soon as visible text is typed.
        AnimatedVisibility(
            visible = viewModel.uiState.searchKeyword.isBlank()
        ) {
            SearchSuggestion(
                words = viewModel.presetKeywords,
                onClick = viewModel::chooseSuggestion
            )
        }

        // Results are shown only once a search has produced a paging flow
        viewModel.uiState.movies?.let { movies ->
            MoviesPagingList(
                movies = movies.collectAsLazyPagingItems(),
                onClick = navigateToDetails,
                retryAction = viewModel::retry
            )
        }
    }
}

@Composable
fun SearchSuggestion(
    words: List<String>,
    onClick: (String) -> Unit,
) {
    // The controller can be null, which is why the chip click hides the keyboard through a safe
    // call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.suggestion_words),
            modifier = Modifier.padding(vertical = 8.dp)
        )

        // Four fixed columns: ten words fill rows of 4, 4 and 2.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips are built by index into words, and each click hides the keyboard before
            // passing the chosen word on.
            items(words.size) { index ->
                SuggestionChip(
                    onClick = {
                        keyboardController?.hide()
                        onClick(words[index])
                    },
                    label = { Text(words[index]) },
                    shape = RoundedCornerShape(8.dp)
                )
            }
        }
    }
}

/**
 * Previews the suggestion grid alone, with ten sample words and a click handler that does nothing.
 */
@Preview(showBackground = false)
@Composable
fun SearchPresetPreview() {
    MoviesTheme {
        SearchSuggestion(words = listOf(
            "春嬌與志明",
            "螞蟻人3",
            "今天暫時停業",
            "記住我",
            "黑白",
            "暗寫人生",
            "八饋",
            "原來你還在這裡",
            "奇蹟",
            "小時代1.5愛"
        ), onClick = {})
    }
}
