/*
 * Draws a single-line, pill-shaped search field beside a search text button, with the caller
 * owning the text: each keystroke goes out through onValueChange and nothing is stored here. On
 * first composition the field asks for focus if it is editable and empty. The keyboard's Search
 * action and the button take the same path, calling onSearch and then hiding the keyboard. The
 * clear icon only forwards onClear, so the caller must reset the text itself.
 */
package com.talvalia.movies.presentation.components

import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talvalia.movies.R
import com.talvalia.movies.ui.theme.Dimens
import com.talvalia.movies.ui.theme.MoviesTheme

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    text: String,
    readOnly: Boolean = false,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit = {},
    onClear: () -> Unit = {}
) {
    //Open KB with edittext focus
    val editTextFocusRequester = remember { FocusRequester() }
    // Keyed on a constant, so the effect runs once when the bar enters composition, not on
    // recomposition. It reads text and readOnly as they were then. A bar that opens read-only or
    // with text such as "searching" gets no focus, and clearing the text later does not refocus
    // it.
    LaunchedEffect(key1 = true) {
        if (!readOnly && text.isBlank()) editTextFocusRequester.requestFocus()
    }

    // Null when no software keyboard controller is present, hence the safe calls that hide it.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Cursor colour follows the system dark setting, not the app theme.
    val textColor = if (isSystemInDarkTheme()) Color.White else Color.Black

    // Horizontal padding comes after the caller's modifier, so it sits inside any size or
    // background the caller set.
    Row(
        modifier = modifier
            .padding(horizontal = Dimens.smallPadding3),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //Search Input
        TextField(
            value = text,
            modifier = run {
                // The weight lets the field take all the width the button leaves. The
                // focusRequester must be attached here for the request above to reach this field.
                var modifier = Modifier
                    .weight(1f)
                    .padding(end = Dimens.smallPadding2)
                    .focusRequester(editTextFocusRequester)
                // Only light mode adds a black border, traced along the same CircleShape as the
                // field. Dark mode has no border.
                modifier = if (!isSystemInDarkTheme()) modifier.border(
                    1.dp,
                    Color.Black,
                    CircleShape
                ) else modifier

                modifier
            },
            onValueChange = onValueChange,
            placeholder = {
                Text(text = stringResource(R.string.search))
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null
                )
            },
            trailingIcon = {
                if (text.isNotBlank()) {
                    // Shown only while the text has non-blank content, so whitespace-only text
                    // gets no clear button.
                    IconButton(
                        onClick = onClear,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.outline
                        )
                    }
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(onSearch = {
                onSearch.invoke()
                keyboardController?.hide()
            }),
            singleLine = true,
            shape = CircleShape,
            colors = TextFieldDefaults.colors(
                cursorColor = textColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ),
            readOnly = readOnly
        )
        //Search Button
        TextButton(
            onClick = {
                onSearch.invoke()
                keyboardController?.hide()
            }
        ) {
            Text(
                text = stringResource(R.string.search),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

@Preview
@Composable
fun SearchBarPreview() {
    MoviesTheme {
        Row {
            // The non-blank sample text makes the clear icon show and skips the initial focus
            // request.
            SearchBar(
                text = "searching",
                onValueChange = {

                },
                onSearch = {

                }
            )
        }
    }
}
