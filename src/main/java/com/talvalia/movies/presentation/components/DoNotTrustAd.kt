/*
 * Renders the not_trust_ad string as a full-width, centred line of text in the theme's tertiary
 * colour. The caller's modifier comes first, with fillMaxWidth chained after it.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.talvalia.movies.R

@Composable
fun DoNotTrustAd(
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier
            .fillMaxWidth(),
        text = stringResource(R.string.not_trust_ad),
        color = MaterialTheme.colorScheme.tertiary,
        textAlign = TextAlign.Center
    )
}
