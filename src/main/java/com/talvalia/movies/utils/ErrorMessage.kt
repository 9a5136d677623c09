package com.talvalia.movies.utils

import com.talvalia.movies.R
import io.ktor.client.plugins.ResponseException
import java.io.IOException

/**
 * The string resource that tells why a load failed; a null error means nothing failed and nothing
 * was found.
 */
fun parseErrorMessage(e: Throwable?): Int = when (e) {
    null -> R.string.no_content
    is ControlKeyInvalidException -> R.string.key_invalid
    // Android throws this when the app lacks the INTERNET permission.
    is SecurityException -> R.string.net_error_not_granted
    is ResponseException -> R.string.net_error_server
    is IOException -> R.string.net_error_unavailable
    else -> R.string.net_error_unknown
}
