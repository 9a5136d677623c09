/*
 * Pages TV rows out of the local database for the paging library, either over all rows or filtered
 * by a list of category ids. Each load first gets the matching row count and keeps it, then reads
 * one page by offset and page size. Paging ends when the running total of loaded rows equals that
 * count. Pages only grow forward, because prevKey is always null.
 */
package com.talvalia.movies.data.local.page

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.talvalia.movies.data.local.dao.TvsDao
import com.talvalia.movies.data.local.dao.createTvsByCategoriesRawQuery
import com.talvalia.movies.data.local.dao.createTvsCountByCategoriesRawQuery
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.utils.Constants

class TvsLocalPagingSource(
    private val tvsDao: TvsDao,
    private val categories: List<Int>?
) :
    PagingSource<Int, Tv>() {
    /**
     * Uses the page closest to the anchor position. Since prevKey is always null, the key comes
     * from nextKey minus one, so an anchor page with nextKey 4 gives refresh key 3. On the last
     * page nextKey is also null, so the result is null and the refresh starts again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Tv>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
    /**
     * Row count for this source's filter, queried on the first load and reused by every later load
     * of the same instance.
     */
    private var allCount: Int? = null
    /**
     * Running total of rows returned by all loads of this instance, compared against allCount to
     * find the end.
     */
    private var currentLoadCount: Int = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Tv> {
        return try {
            // A null key means the first load, page 1. The offset is (page - 1) * PAGE_SIZE, so
            // page 3 skips 2 * PAGE_SIZE rows.
            val page: Int = params.key ?: 1
            if (categories == null) {
                if (allCount == null) {
                    allCount = tvsDao.getAllTvsCount()
                }
            } else {
                if (allCount == null) {
                    allCount = tvsDao.getTvsCountByCategoriesRaw(createTvsCountByCategoriesRawQuery(categories))
                }
            }
            // With a count of zero no page query runs, and the empty list leads to a null nextKey
            // below.
            val data = if (allCount!! <= 0) emptyList()
            else if (categories == null) {
                tvsDao.getAllTvs(
                    offset = (page - 1) * Constants.PAGE_SIZE,
                    pageSize = Constants.PAGE_SIZE
                )
            } else tvsDao.getTvsByCategoriesRaw(
                createTvsByCategoriesRawQuery(
                    categories,
                    offset = (page - 1) * Constants.PAGE_SIZE,
                    pageSize = Constants.PAGE_SIZE
                )
            )
            currentLoadCount += data.size
            LoadResult.Page(
                data = data,
                // No further page once every counted row has been loaded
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
