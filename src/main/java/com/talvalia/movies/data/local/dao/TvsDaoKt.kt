@file:JvmName("TvsDaoKt")

package com.talvalia.movies.data.local.dao

import androidx.sqlite.db.SimpleSQLiteQuery

// Matches tvs whose category column contains any of the given category ids
fun createTvsCountByCategoriesRawQuery(categories: List<Int>): SimpleSQLiteQuery {
    return SimpleSQLiteQuery(
        query =
            "SELECT COUNT(*) FROM tvs WHERE " +
                    categories.joinToString(" OR ") { " category LIKE '%' || $it || '%'" } + " ",
        bindArgs = arrayOf()
    )
}

/**
 * Category ids go into the SQL text as integer literals. Page size and offset are bound in that
 * order to match LIMIT ? OFFSET ?.
 */
fun createTvsByCategoriesRawQuery(
    categories: List<Int>,
    offset: Int,
    pageSize: Int = 10
): SimpleSQLiteQuery {
    return SimpleSQLiteQuery(
        query =
            "SELECT * FROM tvs WHERE " +
                    categories.joinToString(" OR ") { " category LIKE '%' || $it || '%'" } +
                    " ORDER BY createdAt DESC " +
                    " LIMIT ? OFFSET ? ",
        bindArgs = arrayOf(pageSize, offset)
    )
}
