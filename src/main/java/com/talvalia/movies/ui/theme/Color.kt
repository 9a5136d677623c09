/*
 * Some of these fixed ARGB colors feed the fallback dark and light color schemes built in
 * MoviesTheme.
 */
package com.talvalia.movies.ui.theme

import androidx.compose.ui.graphics.Color

val Black = Color(0xFF1C1E21)
val DarkRed = Color(0xFFC30052)
val LightRed = Color(0xFFFF84B7)
val LightBlack = Color(0xFF3A3B3C)
val BlueGray = Color(0xFFA0A3BD)
val whiteGray = Color(0xFFB0B3B8)
