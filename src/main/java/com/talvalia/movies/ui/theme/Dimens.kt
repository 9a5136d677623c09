/*
 * Holds the shared padding and icon sizes as density-independent values in a single object, so
 * layouts read one named field instead of repeating a literal dp number.
 */
package com.talvalia.movies.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public object Dimens {
    public val extraSmallPadding: Dp = 4.dp
    public val smallPadding1: Dp = 8.dp
    public val smallPadding2: Dp = 12.dp
    public val smallPadding3: Dp = 16.dp
    public val mediumPadding1: Dp = 24.dp
    public val mediumPadding2: Dp = 30.dp
    public val indicatorSize: Dp = 14.dp
    public val bottomBarIconSize: Dp = 20.dp
    public val iconSizeMedium: Dp = 24.dp
    public val iconSize: Dp = 28.dp
}
