/*
 * A Modifier extension that draws a pulsing placeholder background. An infinite transition moves
 * an alpha value back and forth, and each new alpha is applied to the shimmer colour resource.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import com.talvalia.movies.R

/**
 * composed gives each modified element its own composition scope, which the remembered transition
 * and the resource lookup need.
 */
fun Modifier.shimmerEffect(): Modifier = composed {
    val transition = rememberInfiniteTransition(label = "")

    // Alpha climbs from 0.2 to 0.9 over 1000 ms and then reverses, so one full pulse takes 2000
    // ms.
    val alpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // The colour is rebuilt on every alpha change, so the background redraws for each animation
    // frame.
    background(colorResource(id = R.color.shimmer).copy(alpha = alpha))
}
