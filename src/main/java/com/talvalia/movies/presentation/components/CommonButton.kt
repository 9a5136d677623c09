/*
 * Shared Compose buttons that give every screen the same look. The two slot-based versions, filled
 * CommonButton and CommonOutlinedButton, hold all the styling: 6dp rounded corners, 12dp by 6dp
 * content padding, and either a primary fill or a 1dp primary border. The other overloads only
 * build content for those slots, either a plain text label or a string resource followed by a
 * trailing drawable icon. The text and icon buttons wrap Material3 directly, and two previews
 * render samples inside MoviesTheme.
 */
package com.talvalia.movies.presentation.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talvalia.movies.R
import com.talvalia.movies.ui.theme.MoviesTheme
import com.talvalia.movies.ui.theme.whiteGray

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    style: TextStyle = MaterialTheme.typography.labelLarge,
) {
    // Passing a trailing lambda and no text selects the slot overload below rather than this one,
    // so the text and style end up inside the shared styling.
    CommonButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        Text(
            text = text,
            style = style,
        )
    }
}

@Composable
fun CommonOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    style: TextStyle = MaterialTheme.typography.labelLarge,
) {
    CommonOutlinedButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        Text(
            text = text,
            style = style,
        )
    }
}

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Content is forced to white whatever the theme says, so a white label needs a primary color
    // dark enough to contrast with it.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        content = content
    )
}

@Composable
fun CommonOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enable: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // The border color does not depend on enable, so a disabled button keeps its primary outline
    // and only the content follows OutlinedButton's disabled colors.
    OutlinedButton(
        modifier = modifier,
        enabled = enable,
        onClick = onClick,
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.primary),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        content = content
    )
}

@Composable
fun CommonOutlinedButton(
    onClick: () -> Unit,
    enable: Boolean = true,
    @StringRes text: Int,
    @DrawableRes icon: Int
) {
    // This overload takes no modifier, so the button always gets the default Modifier and callers
    // cannot size or position it.
    CommonOutlinedButton(
        onClick = onClick,
        enable = enable,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // An 8dp end padding separates the label from the icon here, while the filled variant
            // uses 4dp.
            Text(
                text = stringResource(id = text),
                modifier = Modifier.padding(end = 8.dp),
                style = MaterialTheme.typography.labelLarge
            )
            // The icon has no content description, so accessibility services rely on the label
            // text beside it.
            Icon(painter = painterResource(id = icon), contentDescription = null)
        }
    }
}

@Composable
fun CommonButton(
    onClick: () -> Unit,
    @StringRes text: Int,
    @DrawableRes icon: Int
) {
    // Like the outlined version, this passes no modifier, and the layout comes only from the
    // shared filled styling.
    CommonButton(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = text),
                modifier = Modifier.padding(end = 4.dp),
                style = MaterialTheme.typography.labelLarge,
            )
            Icon(painter = painterResource(id = icon), contentDescription = null)
        }
    }
}

@Composable
fun CommonTextButton(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        // The label is always drawn in whiteGray, so it does not follow the theme's colors.
        Text(
            text = text,
            color = whiteGray,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
fun CommonIconButton(
    onClick: () -> Unit,
    @DrawableRes img: Int,
    tint: Color = MaterialTheme.colorScheme.tertiary,
) {
    IconButton(onClick = onClick) {
        // The tint defaults to the theme's tertiary color, and callers can pass another color to
        // override it.
        Icon(painter = painterResource(id = img), contentDescription = null, tint = tint)
    }
}

@Preview(showBackground = true)
@Composable
fun CommonButtonPreview() {
    MoviesTheme {
        CommonButton(text = "Login", onClick = {})
    }
}

/**
 * This preview relies on R.drawable.ic_star being present in the app's resources.
 */
@Preview(showBackground = true)
@Composable
fun CommonIconButtonPreview() {
    MoviesTheme {
        CommonIconButton(onClick = { }, img = R.drawable.ic_star)
    }
}
