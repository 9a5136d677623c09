package com.talvalia.movies.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared spacing and icon sizes in dp; the padding steps grow from 4 to 30.
 */
public object Dimens {
    public val ExtraSmallPadding: Dp = 4.dp
    public val SmallPadding1: Dp = 8.dp
    public val SmallPadding2: Dp = 12.dp
    public val SmallPadding3: Dp = 16.dp
    public val MediumPadding1: Dp = 24.dp
    public val MediumPadding2: Dp = 30.dp
    public val IndicatorSize: Dp = 14.dp
    public val BottomBarIconSize: Dp = 20.dp
    public val IconSizeMedium: Dp = 24.dp
    public val IconSize: Dp = 28.dp
}
