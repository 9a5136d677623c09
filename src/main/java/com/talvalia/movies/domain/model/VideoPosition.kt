/*
 * Stores a saved playback position as a Room row in the video_positions table.
 */
package com.talvalia.movies.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Since id is the primary key, each id has at most one row, and episode defaults to null when not
 * given.
 */
@Entity(tableName = "video_positions")
data class VideoPosition(
    @PrimaryKey
    val id: String,
    val episode: Int? = null,
    val position: Long,
)
