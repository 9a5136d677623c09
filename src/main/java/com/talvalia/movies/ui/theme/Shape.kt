/*
 * Replaces the Material 3 shape scale with corners cut only at top-end and bottom-start, which
 * gives a slanted notch look; MoviesTheme passes these shapes to MaterialTheme.
 */
package com.talvalia.movies.ui.theme

import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Large and extraLarge are not set here, so they keep the Material 3 default shapes.
 */
public val Shapes: Shapes = Shapes(
  extraSmall = CutCornerShape(
    topStart = 0.dp,
    topEnd = 8.dp,
    bottomEnd = 0.dp,
    bottomStart = 8.dp,
  ),
  small = CutCornerShape(
    topStart = 0.dp,
    topEnd = 8.dp,
    bottomEnd = 0.dp,
    bottomStart = 8.dp,
  ),
  medium = CutCornerShape(
    topStart = 0.dp,
    topEnd = 16.dp,
    bottomEnd = 0.dp,
    bottomStart = 16.dp,
  ),
)
