/*
 * Declares the version-1 Room database over the movie, tv and video-position entities. Room
 * generates the implementation, including each abstract DAO accessor, and reads list columns
 * through MovieTypeConvertor.
 */
package com.talvalia.movies.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.talvalia.movies.data.local.dao.MoviesDao
import com.talvalia.movies.data.local.dao.TvsDao
import com.talvalia.movies.data.local.dao.VideoPositionDao
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.domain.model.VideoPosition

@Database(
    entities = [Movie::class, Tv::class, VideoPosition::class],
    version = 1,
)
@TypeConverters(MovieTypeConvertor::class)
abstract class MoviesDatabase : RoomDatabase() {
    abstract fun moviesDao(): MoviesDao
    abstract fun tvsDao(): TvsDao
    abstract fun videoPositionDao(): VideoPositionDao
}
