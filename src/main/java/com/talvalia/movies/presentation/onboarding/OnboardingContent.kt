/*
 * Renders one onboarding page as a top-aligned column: a full-width cropped image, a small gap,
 * then the page's description. The caller's modifier applies only to the outer Column, while the
 * image and text set their own. The preview shows the first entry of ALL_PAGES.
 */
package com.talvalia.movies.presentation.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.talvalia.movies.R
import com.talvalia.movies.ui.theme.Dimens

@Composable
fun OnboardingContent(page: OnboardingPage, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 2:3 aspect ratio sets the image height from its width, so 300dp wide gives 450dp
        // tall. Crop then fills that box and trims whatever overflows.
        Image(
            painter = painterResource(page.image),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.height(Dimens.smallPadding1))

        // Setting both minLines and maxLines to 5 gives every page the same text height, whatever
        // the description length. Text longer than five lines is cut off.
        Text(
            text = page.desc,
            modifier = Modifier.padding(Dimens.smallPadding1),
            color = colorResource(id = R.color.text_medium),
            maxLines = 5,
            minLines = 5,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Preview
@Composable
fun OnboardingContentPreview() {
    OnboardingContent(ALL_PAGES[0])
}
