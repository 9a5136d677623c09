/*
 * Declares the TV data operations: network fetch, reading the newest stored creation date, bulk
 * saving and paged local reads.
 */
package com.talvalia.movies.data.repository

import androidx.paging.PagingData

import com.talvalia.movies.domain.model.Tv

import kotlinx.coroutines.flow.Flow

interface TvsRepository {
    suspend fun getTvsByApi(createdAt: String?): List<Tv>
    suspend fun getLastCreatedDate(): String?
    suspend fun saveTvs(tvs: List<Tv>)
    fun getLocalTvs(categories: List<Int>? = null): Flow<PagingData<Tv>>
}
