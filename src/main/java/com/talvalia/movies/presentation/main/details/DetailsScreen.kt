/*
 * Compose UI for the movie details page: a top bar above a scrollable column holding the poster
 * and metadata, play buttons, bookmark and ad actions, and the description. DetailsScreen gets the
 * view model and passes it down through DetailsContent to MovieActions, which observes the view
 * model's uiState. Bookmark, unbookmark and ad clicks go to view model methods along with the
 * current Context. Play buttons send each source link and movie.contentId() to the navigateToVideo
 * callback. The poster loads asynchronously through Coil, and the painter's state picks a shimmer
 * placeholder, the image or an error icon.
 */
package com.talvalia.movies.presentation.main.details

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.MOVIE_SAMPLE
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.contentId
import com.talvalia.movies.presentation.components.CommonButton
import com.talvalia.movies.presentation.components.CommonOutlinedButton
import com.talvalia.movies.presentation.components.shimmerEffect
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme

/**
 * Entry composable for the page. The top bar's bookmark click always calls bookmarkMovie, whatever
 * the current bookmark state is. R.string.details is passed to DetailsTopBar by position as its
 * third argument.
 */
@Composable
fun DetailsScreen(
    viewModel: DetailsViewModel,
    movie: Movie,
    navigateBack: () -> Unit = {},
    navigateToVideo: (source: String, title: String) -> Unit,
) {
    // Read during composition so that the click lambda below can pass it to bookmarkMovie later.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        DetailsTopBar(
            onBackClick = navigateBack,
            onBookmarkClick = { viewModel.bookmarkMovie(context) },
            R.string.details
        )

        DetailsContent(
            movie = movie,
            model = viewModel,
            navigateToVideo = navigateToVideo
        )
    }
}

/**
 * Lays out the page body as one column that scrolls vertically inside 16.dp horizontal padding,
 * with fixed spacers between the sections.
 */
@Composable
fun DetailsContent(
    movie: Movie,
    model: DetailsViewModel? = null,
    navigateToVideo: (source: String, title: String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        MovieInfo(movie)
        MovieActions(
            movie = movie,
            viewModel = model!!,
            navigateToVideo = navigateToVideo
        )
        HorizontalDivider(thickness = 0.6.dp)
        Spacer(modifier = Modifier.height(12.dp))
        MovieOverview(movie.desc)
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Shows the play list and, once the stored movie is known, the bookmark toggle and the ad button.
 */
@Composable
fun MovieActions(
    movie: Movie,
    viewModel: DetailsViewModel,
    navigateToVideo: (source: String, title: String) -> Unit
) {
    Column(
        Modifier.fillMaxWidth().padding(12.dp)
    ) {
        Text(
            stringResource(R.string.play_list),
            style = MaterialTheme.typography.headlineSmall
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.extraSmallPadding)
        ) {
            // Adds one button per entry in movie.source, labelled from 1. With three sources the
            // buttons get i + 1 = 1, 2 and 3 in the play_source string. An empty source list
            // leaves the row empty.
            movie.source.forEachIndexed { i, link ->
                CommonButton(
                    onClick = {
                        navigateToVideo(link, movie.contentId())
                    },
                    text = stringResource(R.string.play_source, i + 1)
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
        // Reading .value here makes this composable recompose each time the view model emits a new
        // state.
        val movieState = viewModel.uiState.collectAsStateWithLifecycle()
        // The bookmark and ad actions are only shown once the stored movie is known
        if (movieState.value.lastedMovie == null) return
        // Captured here so the bookmark and ad click handlers below can pass it to the view model.
        val context = LocalContext.current
        // The bookmarked flag picks the button. An unbookmarked movie shows a filled button that
        // calls bookmarkMovie, and a bookmarked one shows an outlined button that calls
        // unBookmarkMovie. When the view model emits the updated flag, the button switches.
        if (!movieState.value.lastedMovie!!.bookmarked) {
            CommonButton(
                onClick = {
                    viewModel.bookmarkMovie(context)
                },
                text = R.string.bookmark,
                icon = R.drawable.ic_bookmark
            )
        } else {
            CommonOutlinedButton(
                onClick = {
                    viewModel.unBookmarkMovie(context)
                },
                text = R.string.bookmarked,
                icon = R.drawable.ic_bookmarked
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // showAd needs an Activity. The cast throws ClassCastException if the LocalContext in this
        // composition is not an Activity.
        CommonOutlinedButton(
            text = stringResource(R.string.love_see_ad),
            onClick = {
                viewModel.showAd(context as Activity)
            }
        )
    }

}

/**
 * Shows the poster on the left and the text details on the right in one row.
 */
@Composable
fun MovieInfo(movie: Movie) {
    val context = LocalContext.current
    // Size.ORIGINAL requests the image at full resolution instead of sizing it to the layout. Only
    // the painter's state is kept, and the when below uses it.
    val painterState = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(movie.thumbUrl)
            .size(Size.ORIGINAL)
            .build()
    ).state

    Row(
        Modifier.fillMaxWidth()
    ) {
        // A fixed 160 by 240 dp frame, so the placeholder, the error icon and the loaded image all
        // take the same space.
        Box(
            Modifier
                .width(160.dp)
                .height(240.dp)
        ) {
            // Error shows a not-supported icon, and Success draws the loaded painter cropped to
            // fill the frame. All other states, such as loading or empty, show a shimmering
            // placeholder.
            when (painterState) {
                is AsyncImagePainter.State.Error -> {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer)
                    ) {
                        Icon(
                            painterResource(R.drawable.ic_image_not_supported),
                            movie.name,
                            modifier = Modifier.size(70.dp)
                        )
                    }
                }

                is AsyncImagePainter.State.Success -> {
                    val painter = painterState.painter
                    Image(
                        painter = painter,
                        contentDescription = movie.name,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp))
                    )
                }

                else -> {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer)
                            .shimmerEffect()
                    )
                }
            }
        }

        Column(
            Modifier.fillMaxWidth()
        ) {
            Text(
                text = movie.name,
                modifier = Modifier.padding(start = 16.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Each label is joined to its value with two spaces, for example the area label
            // followed by "  " and movie.area.
            Text(
                text = stringResource(R.string.area) + "  " + movie.area,
                modifier = Modifier.padding(
                    top = 6.dp,
                    start = 16.dp
                )
            )
            Text(
                text = stringResource(R.string.release_date) + "  " + movie.publishYear,
                modifier = Modifier.padding(
                    top = 6.dp,
                    start = 16.dp
                )
            )
            // Director names are joined with single spaces, so ["A", "B"] becomes "A B". The text
            // is cut with an ellipsis after 3 lines. An empty list leaves just the label and the
            // two spaces.
            Text(
                text = stringResource(R.string.director) + "  " + movie.director.joinToString(" "),
                modifier = Modifier.padding(
                    top = 6.dp,
                    start = 16.dp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = stringResource(R.string.starring) + "  " + movie.starring.joinToString(" "),
                modifier = Modifier.padding(
                    top = 6.dp,
                    start = 16.dp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}

@Composable
fun MovieOverview(desc: String) {
    Text(
        stringResource(R.string.overview),
        fontSize = 19.sp,
        fontWeight = FontWeight.SemiBold
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Six leading spaces act as a first-line indent for the description.
    Text(
        "      " + desc,
        fontSize = 16.sp
    )
}

@PreviewLightDark
@Composable
fun DetailsScreenPreview() {
    MoviesTheme {
        DetailsScreen(
            movie = MOVIE_SAMPLE,
            navigateBack = {},
            navigateToVideo = { _, _ -> },
            viewModel = hiltViewModel()
        )
    }
}
