/*
 * Implements TvsRepository by passing the network fetch to MoviesApiService and storage calls to
 * TvsDao. getLocalTvs builds a Pager whose factory makes a new TvsLocalPagingSource on each
 * refresh, which also clears that source's cached row count and running total.
 */
package com.talvalia.movies.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.talvalia.movies.data.local.dao.TvsDao
import com.talvalia.movies.data.local.page.TvsLocalPagingSource
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.network.MoviesApiService

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import com.talvalia.movies.utils.Constants

class TvsRepositoryImpl @Inject constructor(
    private val moviesApi: MoviesApiService,
    private val tvsDao: TvsDao
) : TvsRepository {
    override suspend fun getTvsByApi(createdAt: String?): List<Tv> {
        return moviesApi.getTvs(createdAt)
    }

    override suspend fun getLastCreatedDate(): String? {
        return tvsDao.getLastCreatedDate()
    }

    override suspend fun saveTvs(tvs: List<Tv>) {
        tvsDao.insertMany(tvs)
    }

    /**
     * A null categories list pages over all TV rows, while a list filters by those category ids,
     * as TvsLocalPagingSource chooses its queries.
     */
    override fun getLocalTvs(categories: List<Int>?): Flow<PagingData<Tv>> {
        return Pager(
            config = PagingConfig(pageSize = Constants.PAGE_SIZE),
            pagingSourceFactory = { TvsLocalPagingSource(tvsDao, categories) }
        ).flow
    }

}
