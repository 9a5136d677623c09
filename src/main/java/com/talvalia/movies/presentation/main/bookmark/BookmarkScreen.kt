/*
 * Shows the bookmarked movies under a title, reading them from the view model's state flow and
 * passing a tapped movie to navigateToDetails.
 */
package com.talvalia.movies.presentation.main.bookmark

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.talvalia.movies.R
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.presentation.components.MoviesList
import com.talvalia.movies.ui.theme.Dimens

@Composable
fun BookmarkScreen(
    viewModel: BookmarkViewModel,
    navigateToDetails: (Movie) -> Unit = {}
) {
    // Recomposes on each new uiState value; until the repository emits, this is the view model's
    // initial state, so the list starts empty.
    val state by viewModel.uiState.collectAsState()
    // statusBarsPadding is applied first, so the extra padding is added below the status bar
    // inset; no bottom padding is set, so the list can reach the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(
                start = Dimens.smallPadding3,
                top = Dimens.smallPadding1,
                end = Dimens.smallPadding3
            )
    ) {
        Text(
            text = stringResource(R.string.bookmark),
            color = colorResource(id = R.color.text_title),
            style = MaterialTheme.typography.headlineMedium
        )
        // Gap between the title and the list.
        Spacer(modifier = Modifier.height(height = Dimens.smallPadding3))
        // With the default navigateToDetails, tapping a movie does nothing.
        MoviesList(
            movies = state.movies,
            onClick = navigateToDetails
        )
    }
}
