package com.talvalia.movies.utils

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

/**
 * Returns the image's mean RGB darkened by 0.1 HSL lightness. Before the effect writes its result,
 * the Transparent start value is the one darkened and returned.
 */
@Composable
fun getAverageColor(imageBitmap: ImageBitmap): Color {

    val dominantColor = remember { mutableStateOf(Color.Transparent) }

    LaunchedEffect(imageBitmap) {
        // The ARGB_8888 copy makes getPixels return one packed ARGB int per pixel whatever the
        // source config.
        val bitmap = imageBitmap.asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
        val pixelCount = bitmap.width * bitmap.height
        val pixels = IntArray(pixelCount)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        var redSum = 0
        var greenSum = 0
        var blueSum = 0

        for (pixel in pixels) {
            redSum += android.graphics.Color.red(pixel)
            greenSum += android.graphics.Color.green(pixel)
            blueSum += android.graphics.Color.blue(pixel)
        }

        // Integer division truncates, so a red sum of 255 over 2 pixels gives 127. Alpha is never
        // averaged.
        val averageRed = redSum / pixelCount
        val averageGreen = greenSum / pixelCount
        val averageBlue = blueSum / pixelCount

        // Writing the state recomposes the caller, so the darkening below runs again on the new
        // average.
        dominantColor.value = Color(averageRed, averageGreen, averageBlue)
    }

    // Darken the average color slightly by lowering its lightness
    val hslColors = FloatArray(3)
    ColorUtils.colorToHSL(dominantColor.value.toArgb(), hslColors)
    // Lightness runs 0..1, so 0.5 becomes 0.4.
    hslColors[2] -= 0.1f
    return Color(ColorUtils.HSLToColor(hslColors))
}
