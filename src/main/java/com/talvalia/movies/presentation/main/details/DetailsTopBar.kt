/*
 * Renders the details screen's top app bar with a string-resource title, a back arrow wired to
 * onBackClick and an optional bookmark action over a transparent background, plus a themed
 * preview.
 */
package com.talvalia.movies.presentation.main.details

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.talvalia.movies.R
import com.talvalia.movies.presentation.components.CommonIconButton
import com.talvalia.movies.ui.theme.MoviesTheme

/**
 * Opt-in is required because the Material3 TopAppBar API is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailsTopBar(
    onBackClick: () -> Unit = {},
    onBookmarkClick: (() -> Unit)? = null,
    @StringRes title: Int,
) {
    // Only the container color is overridden; the other bar colors come from the center-aligned
    // defaults.
    TopAppBar(
        title = { Text(text = stringResource(title)) },
        modifier = Modifier.fillMaxWidth(),
        navigationIcon = {
            CommonIconButton(
                onClick = onBackClick,
                img = R.drawable.ic_back_arrow,
                tint = colorResource(R.color.body)
            )
        },
        // No bookmark action is drawn when onBookmarkClick is null.
        actions = {
            onBookmarkClick?.let { CommonIconButton(onClick = it, img = R.drawable.ic_bookmark) }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent
        )
    )
}

/**
 * With only a title given, back does nothing and onBookmarkClick stays null, so no bookmark icon
 * appears.
 */
@Preview(showBackground = true)
@Composable
fun DetailTopBarPreview() {
    MoviesTheme {
        // The Surface supplies the theme background that shows through the transparent bar.
        Surface(color = MaterialTheme.colorScheme.background) {
            DetailsTopBar(
                title = R.string.area
            )
        }
    }
}
