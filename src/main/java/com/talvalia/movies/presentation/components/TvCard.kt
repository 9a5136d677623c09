/*
 * Renders a clickable card for a Tv item: a poster loaded with Coil sits above a one-line white
 * title, on a vertical gradient background. The painter's load state picks what fills the poster
 * slot: an error icon, the loaded image, or a shimmer placeholder. On success, the poster's
 * average colour is written into remembered state, which recolours the lower stop of the gradient.
 * A light/dark preview renders the card with sample data.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talvalia.movies.R
import com.talvalia.movies.domain.model.TV_SAMPLE
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.getAverageColor

@Composable
fun TvCard(tv: Tv, onClick: (tv: Tv) -> Unit = {}) {
    val context = LocalContext.current
    // Size.ORIGINAL requests the full-size image, so the bitmap later averaged covers the whole
    // poster. Only the state is kept, and it is read again on every recomposition to choose the
    // branch below.
    val imageState = rememberAsyncImagePainter(
        ImageRequest.Builder(context).data(
            tv.thumbUrl
        )
            .size(Size.ORIGINAL).build()
    ).state
    val defaultColor = MaterialTheme.colorScheme.secondaryContainer
    // remember keeps the colour across recompositions. The initial value is taken only on the
    // first composition, so a later theme change does not reset it.
    val colorState = remember { mutableStateOf(defaultColor) }
    // Before a poster loads, both stops are the same colour, so the gradient looks flat. After
    // loading, it fades from secondaryContainer at the top to the poster's average colour at the
    // bottom.
    val colors = listOf(
        MaterialTheme.colorScheme.secondaryContainer,
        colorState.value
    )
    // Clipping comes before background and clickable, so both the gradient and the touch ripple
    // keep the 28 dp rounded corners.
    val card = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .padding(4.dp)
        .clip(RoundedCornerShape(28.dp))
        .background(Brush.verticalGradient(colors))
        .clickable(onClick = { onClick(tv) })
    Column(
        modifier = card,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // All three states share this slot, so the card keeps its size while the image loads. For
        // example, a slot 140 dp wide is 200 dp tall at a 0.7 aspect ratio.
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(6.dp)
                .aspectRatio(.7f)
                .clip(RoundedCornerShape(22.dp))
        // The else branch covers every state that is neither Error nor Success, such as loading.
        when (imageState) {
            is AsyncImagePainter.State.Error -> {
                Box(
                    modifier = modifier
                        .background(MaterialTheme.colorScheme.primaryContainer),
                    contentAlignment = Alignment.Center,
                ) {

                    // The show name serves as the icon's accessibility description.
                    Icon(
                        painter = painterResource(R.drawable.ic_image_not_supported),
                        contentDescription = tv.name,
                        modifier = Modifier.size(70.dp)
                    )
                }
            }

            is AsyncImagePainter.State.Success -> {
                // Tint the card gradient with the poster's average colour
                colorState.value = getAverageColor(
                    imageState.result.drawable.toBitmap().asImageBitmap()
                )
                // Crop fills the 0.7 slot, trimming the edges of posters that have a different
                // ratio.
                Image(
                    painter = imageState.painter,
                    contentDescription = tv.name,
                    modifier = modifier,
                    contentScale = ContentScale.Crop
                )
            }

            else -> {
                // The shimmer is drawn over the primaryContainer background until the load ends in
                // success or error.
                Box(
                    modifier = modifier
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .shimmerEffect()
                )
            }

        }
        Spacer(modifier = Modifier.height(6.dp))
        // The title is limited to one ellipsized line, so long names do not change the card
        // height, and it is always white whatever the theme.
        Text(
            text = tv.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                top = 0.dp,
                bottom = 8.dp
            ),
            fontSize = 14.sp,
            color = Color.White
        )
    }
}

/**
 * The preview draws the card in both light and dark modes using TV_SAMPLE and the default no-op
 * click handler.
 */
@PreviewLightDark
@Composable
fun TvCardPreview() {
    MoviesTheme {
        TvCard(tv = TV_SAMPLE)
    }
}
