/*
 * Renders a TV show's details screen in Jetpack Compose: a top bar, the show's info and overview
 * shown through the movie detail components, a tabbed grid of episodes per source, and a button
 * that shows an ad. TvDetailsScreen asks the view model once to check the show's last episode. It
 * then passes the view model's lastEpisodeIndex and showAd down through TvDetailsContent into
 * TvActions. Tapping an episode calls navigateToTvPlay with that episode's URL string and the
 * show's contentId. The preview composes the screen with a default view model and sample data.
 */
package com.talvalia.movies.presentation.main.tv.details

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.TV_SAMPLE
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.domain.model.contentId
import com.talvalia.movies.domain.model.toMovie
import com.talvalia.movies.presentation.components.CommonButton
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.main.details.DetailsTopBar
import com.talvalia.movies.presentation.main.details.MovieInfo
import com.talvalia.movies.presentation.main.details.MovieOverview
import com.talvalia.movies.ui.theme.MoviesTheme

@Composable
fun TvDetailsScreen(
    viewModel: TvDetailsViewModel,
    tv: Tv,
    navigateBack: () -> Unit = {},
    navigateToTvPlay: (url: String, videoId: String) -> Unit,
) {
    // The key is a constant, so the effect starts once when the screen enters composition and is
    // not relaunched on recomposition.
    LaunchedEffect(key1 = true) {
        viewModel.checkLastEpisode(tv)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DetailsTopBar(navigateBack, null, R.string.details)
        // Passing the method reference keeps the content composables free of the view model, so
        // the preview and other callers can supply any handler.
        TvDetailsContent(tv, viewModel::showAd, viewModel.lastEpisodeIndex, navigateToTvPlay)
    }
}

@Composable
fun TvDetailsContent(
    tv: Tv,
    showAd: (Activity) -> Unit,
    lastEpisodeIndex: Int = -1,
    navigateToTvPlay: (url: String, videoId: String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The show is converted once per composition so that MovieInfo and MovieOverview can reuse
        // the movie layouts.
        val movie = tv.toMovie()
        Spacer(modifier = Modifier.height(8.dp))
        MovieInfo(movie)
        TvActions(tv, showAd, lastEpisodeIndex, navigateToTvPlay)
        Divider(
            thickness = 0.6.dp
        )
        Spacer(modifier = Modifier.height(12.dp))
        MovieOverview(movie.desc)
        Spacer(modifier = Modifier.height(32.dp))
    }
}


@Composable
fun TvActions(
    tv: Tv,
    showAd: (Activity) -> Unit,
    lastEpisodeIndex: Int,
    navigateToTvPlay: (url: String, videoId: String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(id = R.string.play_list), style = MaterialTheme.typography.headlineSmall)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The selection starts at the first source and survives recomposition, but plain
            // remember does not keep it across configuration changes.
            var tabIndex by remember { mutableIntStateOf(0) }
            TabRow(selectedTabIndex = tabIndex) {
                // One tab is created per source list. The badge shows that list's episode count,
                // and the label numbers sources from 1. For example, two sources with 24 and 12
                // episodes give tabs "1" and "2" with badges 24 and 12.
                tv.series.forEachIndexed { index, series ->
                    Tab(
                        selected = tabIndex == index,
                        onClick = { tabIndex = index },
                        text = {
                            BadgedBox(
                                badge = {
                                    Badge {
                                        Text("${tv.series[index].size}")
                                    }
                                }
                            ) {
                                Text(stringResource(id = R.string.play_source, index + 1))
                            }
                        }
                    )
                }
            }
            // The fixed 240dp height gives the grid bounded constraints inside the vertically
            // scrolling parent column, and the grid scrolls its own cells. Adaptive(120.dp) fits
            // as many columns as allow each cell to be at least 120dp wide.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                modifier = Modifier.height(240.dp),
                contentPadding = PaddingValues(horizontal = 4.dp),
            ) {
                // Episodes come from the selected tab's list. Cell i is labelled i + 1, so the
                // first episode reads as episode 1.
                items(tv.series[tabIndex].size) { i ->
                    if (i == lastEpisodeIndex) {
                        // Only the button style differs between the two branches; both navigate
                        // with the same URL and content id.
                        CommonOutlinedButton(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            onClick = { navigateToTvPlay(tv.series[tabIndex][i], tv.contentId()) },
                            text = stringResource(id = R.string.play_episode, i + 1),
                            style = MaterialTheme.typography.labelSmall,
                        )
                    } else {
                        CommonButton(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            onClick = { navigateToTvPlay(tv.series[tabIndex][i], tv.contentId()) },
                            text = stringResource(id = R.string.play_episode, i + 1),
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
            }
            Divider(
                thickness = 0.6.dp
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The context is read during composition because LocalContext cannot be read inside the
        // click lambda. The cast requires the screen to be hosted in an Activity.
        val context = LocalContext.current
        CommonOutlinedButton(
            onClick = { showAd(context as Activity) },
            text = stringResource(R.string.love_see_ad)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun TvDetailsPreview() {
    MoviesTheme {
        // Only the required arguments are supplied: the play callback is a no-op and navigateBack
        // keeps its empty default.
        TvDetailsScreen(viewModel(), TV_SAMPLE, navigateToTvPlay = { _, _ ->})
    }
}
