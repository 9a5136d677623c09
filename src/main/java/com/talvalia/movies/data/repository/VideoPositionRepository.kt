/*
 * Contract for storing playback positions and reading them back by id, by id plus episode, or
 * latest for an id; misses return null.
 */
package com.talvalia.movies.data.repository

import com.talvalia.movies.domain.model.VideoPosition

interface VideoPositionRepository {
    suspend fun insertVideoPosition(videoPosition: VideoPosition)
    suspend fun getVideoPosition(id: String): VideoPosition?
    suspend fun getVideoPositionByIdAndEpisode(id: String, episode: Int): VideoPosition?
    suspend fun getLastVideoPosition(id: String): VideoPosition?
}
