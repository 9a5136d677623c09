/*
 * Reads and writes saved playback positions. A row with no episode or episode 0 is a whole-video
 * position, and an episode number picks one episode's position. Inserts replace any row with the
 * same primary key.
 */
package com.talvalia.movies.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.talvalia.movies.domain.model.VideoPosition

@Dao
interface VideoPositionDao {
    @Query("SELECT * FROM video_positions WHERE id = :id AND (episode IS NULL OR episode = 0)")
    suspend fun getVideoPosition(id: String): VideoPosition?

    @Query("SELECT * FROM video_positions WHERE id = :id AND episode = :episode")
    suspend fun getVideoPositionByIdAndEpisode(id: String, episode: Int): VideoPosition?

    /**
     * The id's row whatever its episode: TV playback keeps the last played episode there.
     */
    @Query("SELECT * FROM video_positions WHERE id = :id")
    suspend fun getLastVideoPosition(id: String): VideoPosition?

    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insert(videoPosition: VideoPosition)
}
