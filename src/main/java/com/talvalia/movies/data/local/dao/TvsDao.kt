/*
 * Room access for the tvs table, mirroring the movie queries without bookmarks or a season field.
 * Category filtering takes any number of ids, which a fixed @Query cannot express, so the
 * top-level builders write the SQL and the RawQuery methods run it. Results sort newest createdAt
 * first and page by LIMIT and OFFSET.
 */
package com.talvalia.movies.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.utils.Constants

@Dao
interface TvsDao {
    @Query("SELECT * FROM tvs ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset")
    suspend fun getAllTvs(
        offset: Int,
        pageSize: Int = Constants.PAGE_SIZE
    ): List<Tv>

    @Query("SELECT COUNT(*) FROM tvs")
    suspend fun getAllTvsCount(): Int

    @Query("SELECT max(created_date) FROM tvs")
    suspend fun getLastCreatedDate(): String?

    @RawQuery
    suspend fun getTvsByCategoriesRaw(query: SupportSQLiteQuery): List<Tv>

    /**
     * Expects a query from createTvsCountByCategoriesRawQuery. Room maps its single COUNT column
     * to the Int.
     */
    @RawQuery
    suspend fun getTvsCountByCategoriesRaw(query: SupportSQLiteQuery): Int

    @Query(
        "SELECT * FROM tvs WHERE " +
                "tvs.title like '%' || :keyword || '%' OR " +
                "tvs.episode = :keyword OR " +
                "tvs.urls like '%' || :keyword || '%' " +
                "ORDER BY createdAt DESC LIMIT :pageSize OFFSET :offset"
    )
    suspend fun getTvsByKeyword(
        keyword: String,
        offset: Int,
        pageSize: Int = Constants.PAGE_SIZE
    ): List<Tv>

    @Query(
        "SELECT COUNT(*) FROM tvs WHERE " +
                "tvs.title like '%' || :keyword || '%' OR " +
                "tvs.episode = :keyword OR " +
                "tvs.urls like '%' || :keyword || '%' "
    )
    suspend fun getTvsCountByKeyword(keyword: String): Int

    /**
     * REPLACE overwrites a row whose key already exists instead of failing the batch.
     */
    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertMany(tvs: List<Tv>)

    @Delete
    suspend fun delete(tv: Tv)
}

// Matches tvs whose category column contains any of the given category ids
fun createTvsCountByCategoriesRawQuery(categories: List<Int>): SimpleSQLiteQuery {
    // The ids are written into the SQL text and joined by OR, so no bind arguments are needed. For
    // [3, 7] the clause is category LIKE '%' || 3 || '%' OR category LIKE '%' || 7 || '%'.
    return SimpleSQLiteQuery(
        query =
            "SELECT COUNT(*) FROM tvs WHERE " +
                    categories.joinToString(" OR ") { " category LIKE '%' || $it || '%'" } + " ",
        bindArgs = arrayOf()
    )
}

fun createTvsByCategoriesRawQuery(
    categories: List<Int>,
    offset: Int,
    pageSize: Int = Constants.PAGE_SIZE
): SimpleSQLiteQuery {
    // LIMIT and OFFSET stay bound, and their values go in the order the placeholders appear:
    // pageSize 20 and offset 40 give bindArgs [20, 40].
    return SimpleSQLiteQuery(
        query =
            "SELECT * FROM tvs WHERE " +
                    categories.joinToString(" OR ") { " category LIKE '%' || $it || '%'" } +
                    " ORDER BY createdAt DESC " +
                    " LIMIT ? OFFSET ? ",
        bindArgs = arrayOf(pageSize, offset)
    )
}
