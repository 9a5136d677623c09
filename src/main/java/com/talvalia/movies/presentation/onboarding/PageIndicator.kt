package com.talvalia.movies.presentation.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.talvalia.movies.ui.theme.BlueGray
import com.talvalia.movies.ui.theme.Dimens

/**
 * One dot per page; the selected page's dot takes the primary colour.
 */
@Composable
fun PageIndicator(
    modifier: Modifier = Modifier,
    pageSize: Int,
    selectedPage: Int
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceBetween) {
        repeat(pageSize) { page ->
            Box(
                modifier = Modifier
                    .size(Dimens.indicatorSize)
                    .background(
                        color = if (page == selectedPage) MaterialTheme.colorScheme.primary else BlueGray,
                        shape = CircleShape
                    )
            )
        }
    }
}
