/*
 * Room queries for the movies table. Paged reads sort newest createdAt first, and each has a count
 * query with the same WHERE clause, so a caller can pair a page with its total. Bookmarks and
 * single-movie lookups come back as Flows that re-emit when the table changes.
 */
package com.talvalia.movies.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.talvalia.movies.domain.model.Movie

import kotlinx.coroutines.flow.Flow
import com.talvalia.movies.utils.Constants

@Dao
interface MoviesDao {
    /**
     * offset counts rows, not pages: page 3 with a page size of 20 needs offset 40.
     */
    @Query("SELECT * FROM movies ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset")
    suspend fun getAllMovies(
        offset: Int,
        pageSize: Int = Constants.PAGE_SIZE
    ): List<Movie>

    @Query("SELECT COUNT(*) FROM movies")
    suspend fun getAllMoviesCount(): Int

    /**
     * Null when the table is empty.
     */
    @Query("SELECT max(created_date) FROM movies")
    suspend fun getLastCreatedDate(): String?

    @Query(
        "SELECT * FROM movies WHERE ',' || category || ',' LIKE '%,' || :category || ',%' ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset"
    )
    /**
     * Commas are put around both the stored category text and the id, so only a whole item
     * matches: in ',3,1,12,' id 1 finds ',1,' while id 2 finds nothing.
     */
    suspend fun getMoviesByCategory(
        category: Int,
        offset: Int,
        pageSize: Int = Constants.PAGE_SIZE
    ): List<Movie>

    @Query(
        "SELECT COUNT(*) FROM movies WHERE ',' || category || ',' LIKE '%,' || :category || ',%'"
    )
    /**
     * Keep this filter identical to getMoviesByCategory, or totals and pages disagree.
     */
    suspend fun getMoviesCountByCategory(category: Int): Int

    @Query(
        "SELECT * FROM movies WHERE " +
                "title like '%' || :keyword || '%' OR " +
                "season = :keyword OR episode = :keyword OR " +
                "urls like '%' || :keyword || '%' " +
                "ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset"
    )
    /**
     * Title and urls match on any substring, while season and episode match only on equality with
     * the keyword.
     */
    suspend fun getMoviesByKeyword(
        keyword: String,
        offset: Int,
        pageSize: Int = Constants.PAGE_SIZE
    ): List<Movie>

    @Query(
        "SELECT COUNT(*) FROM movies WHERE " +
                "title like '%' || :keyword || '%' OR " +
                "season = :keyword OR episode = :keyword OR " +
                "urls like '%' || :keyword || '%' "
    )
    suspend fun getMoviesCountByKeyword(keyword: String): Int

    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insert(movie: Movie)

    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertMany(movies: List<Movie>)


    @Query("SELECT * FROM movies WHERE uri_string = :uri")
    suspend fun getMovieByUri(uri: String): Movie?

    @Query("SELECT * FROM movies WHERE id = :id")
    fun getMovieById(id: String): Flow<Movie?>

    @Query("SELECT * FROM movies WHERE is_bookmarked = true ORDER BY created_date DESC")
    fun getBookmarkedMovies(): Flow<List<Movie>>

    @Update
    suspend fun update(movie: Movie)

    @Delete
    suspend fun delete(movie: Movie)
}
