/*
 * Shows a centered empty or error state for paged lists. EmptyScreen turns an optional paging load
 * error into a message resource and an icon, then passes them to EmptyContent. EmptyContent fades
 * the icon and text in once and can add a retry button.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import com.talvalia.movies.R
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.utils.parseErrorMessage

@Composable
fun EmptyScreen(error: LoadState.Error? = null, retryAction: () -> Unit = {}, canRetry: Boolean = true) {
    // The message is a string resource id from parseErrorMessage, which gets the error's
    // throwable, or null when no error is given.
    val message = parseErrorMessage(error?.error)
    // Any error, whatever its cause, gets the network icon; only the no-error case shows the
    // search icon.
    val iconId = if (error != null) R.drawable.ic_network_error else R.drawable.ic_search_document
    // canRetry is passed by position, so it must stay in the same place as in EmptyContent's
    // parameter list.
    EmptyContent(message = message, iconId = iconId, canRetry, retryAction)
}

@Composable
fun EmptyContent(message: Int, iconId: Int, canRetry: Boolean = false, retryAction: () -> Unit = {}) {
    // The flag starts false, so the first frame targets alpha 0. Setting it true afterwards starts
    // the one-second fade.
    var startAnimation by remember { mutableStateOf(false) }

    // The target stops at 0.3, so the icon and text stay faint even when the fade ends. The retry
    // button does not fade.
    val alphaAnim by animateFloatAsState(
        targetValue = if (startAnimation) 0.3f else 0.0f,
        animationSpec = tween(durationMillis = 1000), label = ""
    )

    // A constant key runs this only once while the composable stays on screen. It runs again if
    // the composable leaves and comes back.
    LaunchedEffect(key1 = true) {
        startAnimation = true
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(iconId),
            modifier = Modifier
                .size(120.dp)
                .alpha(alpha = alphaAnim),
            contentDescription = null,
            tint = if (isSystemInDarkTheme()) Color.LightGray else Color.DarkGray
        )
        Text(
            text = stringResource(id = message),
            modifier = Modifier
                .padding(10.dp)
                .alpha(alpha = alphaAnim),
            color = if (isSystemInDarkTheme()) Color.LightGray else Color.DarkGray,
            style = MaterialTheme.typography.bodyMedium
        )
        // Here canRetry defaults to false, while EmptyScreen defaults it to true.
        if (canRetry){
            CommonButton(
                onClick = retryAction,
                text = stringResource(id = R.string.retry)
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
fun EmptyScreenPreview() {
    MoviesTheme {
        // With the defaults, the preview shows the search icon and a retry button.
        EmptyScreen()
    }
}
