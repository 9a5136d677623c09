/*
 * Implements the position repository by forwarding each call unchanged to the injected DAO, so
 * query rules and insert conflict handling live entirely in the DAO.
 */
package com.talvalia.movies.data.repository

import com.talvalia.movies.data.local.dao.VideoPositionDao
import com.talvalia.movies.domain.model.VideoPosition
import javax.inject.Inject

/**
 * Built through javax.inject, so the dependency graph supplies the DAO rather than this class
 * creating it.
 */
class VideoPositionRepositoryImpl @Inject constructor(
    private val videoPositionDao: VideoPositionDao
) : VideoPositionRepository {
    override suspend fun insertVideoPosition(videoPosition: VideoPosition) {
        videoPositionDao.insert(videoPosition)
    }

    override suspend fun getVideoPosition(id: String): VideoPosition? {
        return videoPositionDao.getVideoPosition(id)
    }

    override suspend fun getVideoPositionByIdAndEpisode(
        id: String,
        episode: Int
    ): VideoPosition? {
        return videoPositionDao.getVideoPositionByIdAndEpisode(id, episode)
    }

    override suspend fun getLastVideoPosition(id: String): VideoPosition? {
        return videoPositionDao.getLastVideoPosition(id)
    }
}
