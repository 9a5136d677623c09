package com.talvalia.movies.domain.model

/**
 * Episode is optional; data class equality compares all three fields.
 */
data class VideoPosition(
    val id: String,
    val episode: Int? = null,
    val position: Long,
)
