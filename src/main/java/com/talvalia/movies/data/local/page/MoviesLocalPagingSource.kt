/*
 * Pages stored movies, either every one or one category, for Paging: the first load counts the
 * rows, each load reads one page by offset, and paging ends once the running total of loaded rows
 * reaches that count. Both numbers live in the instance, so rows added later need a new source.
 * Pages only go forward, and failures become LoadResult.Error.
 */
package com.talvalia.movies.data.local.page

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.talvalia.movies.data.local.dao.MoviesDao
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.utils.Constants

/**
 * Pages the stored movies, all of them or one category, 10 rows at a time with 1-based page keys;
 * the total row count is queried once per instance.
 */
class MoviesLocalPagingSource(
    private val moviesDao: MoviesDao,
    private val category: Int?
) :
    PagingSource<Int, Movie>() {
    /**
     * prevKey is always null here, so this gives nextKey - 1 (nextKey 4 gives 3), or null on the
     * last page, which reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    private var allCount: Int? = null
    private var currentLoadCount: Int = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        return try {
            val page: Int = params.key ?: 1
            if (allCount == null) {
                allCount = if (category == null) moviesDao.getAllMoviesCount()
                else moviesDao.getMoviesCountByCategory(category)
            }
            val data = if (allCount!! <= 0) emptyList()
            else if (category == null) {
                moviesDao.getAllMovies(
                    offset = (page - 1) * Constants.PAGE_SIZE,
                    pageSize = Constants.PAGE_SIZE
                )
            } else moviesDao.getMoviesByCategory(
                category,
                offset = (page - 1) * Constants.PAGE_SIZE,
                pageSize = Constants.PAGE_SIZE
            )
            // With 10-row pages and 25 rows, loads return 10, 10 and 5; the total reaches 25 on
            // page 3, whose nextKey is then null.
            currentLoadCount += data.size
            LoadResult.Page(
                data = data,
                nextKey = if (allCount != 0) {
                    if (currentLoadCount != allCount) page + 1 else null
                } else {
                    null
                },
                prevKey = null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
