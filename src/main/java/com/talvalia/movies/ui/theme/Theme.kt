/*
 * Builds the app's Material 3 theme and controls the system bar appearance. MoviesTheme first
 * picks a color scheme. After each successful composition, it makes the status bar transparent and
 * sets the status bar icon tone from the dark flag. It then wraps the content in MaterialTheme
 * with the shared Typography and Shapes. changeSystemBarsColor lets callers set the bar colors and
 * the icon tone directly, and it changes only the arguments that are not null.
 */
package com.talvalia.movies.ui.theme

import android.app.Activity
import android.os.Build
import android.view.Window
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import android.view.View

/**
 * Only background, surface and error are set; every other role keeps the darkColorScheme default.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    background = Black,
    surface = LightBlack,
    error = DarkRed
)

private val LightColorScheme: ColorScheme = lightColorScheme(
    background = Color.White,
    surface = Color.White,
    error = LightRed
)

@Composable
fun MoviesTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Wallpaper-based dynamic colors need Android 12 (API 31, S); on older devices, or when
        // dynamicColor is false, the fixed schemes below are used instead.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    val view = LocalView.current
    // In edit mode, the layout preview, the window changes are skipped and only the theme is
    // applied.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = Color.Transparent.toArgb()
            WindowCompat.getInsetsController(
                window,
                view
            ).isAppearanceLightStatusBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}


fun changeSystemBarsColor(
    window: Window,
    view: View,
    statusBarColor: Color? = null,
    navigationBarColor: Color? = null,
    isLightIcons: Boolean? = null
) {
    if (statusBarColor != null) {
        window.statusBarColor = statusBarColor.toArgb()
    }
    if (navigationBarColor != null) {
        window.navigationBarColor = navigationBarColor.toArgb()
    }

    if (isLightIcons != null) {
        // A light status bar appearance draws dark icons, so it is the inverse of light icons.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isLightIcons
    }
}
