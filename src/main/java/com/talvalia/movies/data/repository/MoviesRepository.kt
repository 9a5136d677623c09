/*
 * Declares the movie data operations the app depends on: network fetches that take an optional
 * creation date, paged and streamed local queries, single-row writes and bulk saving.
 */
package com.talvalia.movies.data.repository

import androidx.paging.PagingData

import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.network.dto.MoviesResponse

import kotlinx.coroutines.flow.Flow

interface MoviesRepository {
    suspend fun getMoviesByApi(createdAt: String?): List<Movie>
    suspend fun getMoviesAndAdsAndVersions(createdAt: String?): MoviesResponse
    /**
     * Results come back as paged data, not a full list, so callers collect the Flow through the
     * paging library.
     */
    fun searchMovies(keyword: String): Flow<PagingData<Movie>>
    fun getBookmarkedMovies(): Flow<List<Movie>>
    fun getMovieById(id: String): Flow<Movie?>
    suspend fun getMovieByUri(uri: String): Movie?
    suspend fun insertMovie(movie: Movie)
    suspend fun updateMovie(movie: Movie)
    suspend fun deleteMovie(movie: Movie)
    suspend fun saveMovies(movies: List<Movie>)
    suspend fun getLastCreatedDate(): String?
    fun getLocalMovies(category: Int? = null): Flow<PagingData<Movie>>
}
