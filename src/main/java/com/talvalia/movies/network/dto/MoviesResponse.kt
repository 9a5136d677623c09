/*
 * Describes the serializable movies response: a required movie list plus nullable pattern and
 * version lists.
 */
package com.talvalia.movies.network.dto

import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.VersionInfo
import kotlinx.serialization.Serializable

/**
 * Callers must null-check patterns and versions, since either may be null while movies never is.
 */
@Serializable
data class MoviesResponse(
    val movies: List<Movie>,
    val patterns: List<List<Long>>?,
    val versions: List<VersionInfo>?
)
