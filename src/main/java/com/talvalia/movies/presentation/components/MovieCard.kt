/*
 * Renders one movie as a rounded, clickable card: Coil loads the poster at its original size, and
 * the loader's state picks a placeholder with shimmerEffect, a fallback icon or the poster. Once
 * the poster loads, the color returned by getAverageColor for its bitmap goes into remembered
 * state. That state drives the lower stop of the card's vertical gradient, so the background
 * recomposes to match the poster. MovieCardShimmer repeats the same outer shape with placeholder
 * blocks only, and the two previews render each variant inside MoviesTheme.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.MOVIE_SAMPLE
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.getAverageColor

@Composable
fun MovieCard(movie: Movie, onClick: (Movie) -> Unit = {}) {
  // Reading state makes the when below run again as the load moves through its states, ending in
  // success or error.
  val imageState =
    rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current).data(movie.thumbUrl).size(Size.ORIGINAL).build()
      )
      .state

  // Lower gradient color of the card, replaced by the poster's average color once it loads
  val defaultColor = MaterialTheme.colorScheme.secondaryContainer
  // remember keeps this across recompositions, and defaultColor is read only on first composition,
  // so it holds until a poster loads.
  val averageColor = remember { mutableStateOf(defaultColor) }

  Column(
    modifier =
      Modifier.wrapContentHeight()
        .fillMaxWidth()
        .padding(4.dp)
        .clip(RoundedCornerShape(28.dp))
        .background(
          brush =
            Brush.verticalGradient(
              colors =
                listOf(
                  MaterialTheme.colorScheme.secondaryContainer,
                  averageColor.value,
                )
            )
        )
        .clickable { onClick(movie) }
  ) {
    // Shared by all three branches so the placeholder, error box and poster fill the same slot; a
    // 200dp wide card, minus 6dp padding on each side, gives a 188dp wide and about 268.6dp tall
    // slot.
    val imageModifier =
      Modifier.fillMaxWidth().padding(6.dp).aspectRatio(0.7f).clip(RoundedCornerShape(22.dp))

    // The else branch covers the remaining painter states, such as Empty and Loading.
    when (imageState) {
      is AsyncImagePainter.State.Error -> {
        Box(
          modifier = imageModifier.background(MaterialTheme.colorScheme.primaryContainer),
          contentAlignment = Alignment.Center
        ) {
          Icon(
            painter = painterResource(id = R.drawable.ic_image_not_supported),
            contentDescription = movie.name,
            modifier = Modifier.size(70.dp)
          )
        }
      }

      is AsyncImagePainter.State.Success -> {
        // This writes state during composition; writing an equal Color again does not trigger
        // another pass, because mutableStateOf compares values structurally.
        averageColor.value =
          getAverageColor(imageState.result.drawable.toBitmap().asImageBitmap())
        Image(
          painter = imageState.painter,
          contentDescription = movie.name,
          modifier = imageModifier,
          contentScale = ContentScale.Crop
        )
      }

      else ->
        Box(
          modifier =
            imageModifier
              .background(MaterialTheme.colorScheme.primaryContainer)
              .shimmerEffect(),
        )
    }

    // The spacer and title sit below the poster on the gradient; the title is cut to one line with
    // an ellipsis.
    Spacer(modifier = Modifier.height(6.dp))
    Text(
      text = movie.name,
      modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
      color = Color.White,
      fontSize = 14.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }
}

@Composable
fun MovieCardShimmer(modifier: Modifier = Modifier) {
  // Mirrors MovieCard's outer padding, clip and shape so placeholders line up with real cards;
  // both gradient stops are the same color, so the background is flat.
  Column(
    modifier =
      modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .padding(4.dp)
        .clip(RoundedCornerShape(28.dp))
        .background(
          brush =
            Brush.verticalGradient(
              colors =
                listOf(
                  MaterialTheme.colorScheme.secondaryContainer,
                  MaterialTheme.colorScheme.secondaryContainer,
                )
            )
        )
  ) {
    // Stands in for the poster with the same padding, 0.7 aspect ratio and corner radius as the
    // image slot.
    Box(
      modifier =
        Modifier.fillMaxWidth()
          .padding(6.dp)
          .aspectRatio(0.7f)
          .clip(RoundedCornerShape(22.dp))
          .shimmerEffect()
    )

    Spacer(modifier = Modifier.height(6.dp))

    // This 18dp high bar at 70% of the width stands in for the title.
    Box(
      modifier =
        Modifier
          .fillMaxWidth(0.7f)
          .padding(start = 16.dp, bottom = 6.dp)
          .height(18.dp)
          .shimmerEffect()
    )
  }
}

/**
 * Previews MovieCard with MOVIE_SAMPLE and the default no-op onClick.
 */
@Preview(showBackground = true)
@Composable
fun MovieCardPreview() {
  MoviesTheme {
    MovieCard(movie = MOVIE_SAMPLE)
  }
}

/**
 * Previews the placeholder card with the default Modifier.
 */
@Preview(showBackground = true)
@Composable
fun MovieCardShimmerPreview() {
  MoviesTheme { MovieCardShimmer() }
}
