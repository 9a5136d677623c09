/*
 * Implements MoviesRepository by passing network calls to MoviesApiService and storage calls to
 * MoviesDao, with no caching or mapping of its own. Both paged queries wrap a Pager whose factory
 * builds a fresh paging source each time the paging library asks for one, so every refresh starts
 * a new source.
 */
package com.talvalia.movies.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.talvalia.movies.data.local.dao.MoviesDao
import com.talvalia.movies.data.local.page.MoviesLocalPagingSource
import com.talvalia.movies.data.local.page.SearchMoviesLocalPagingSource
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.network.MoviesApiService
import com.talvalia.movies.network.dto.MoviesResponse

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import com.talvalia.movies.utils.Constants

class MoviesRepositoryImpl @Inject constructor(
    private val moviesApi: MoviesApiService,
    private val moviesDao: MoviesDao
) : MoviesRepository {
    /**
     * Fetched movies are returned but not stored; storing them takes a separate call to
     * saveMovies.
     */
    override suspend fun getMoviesByApi(createdAt: String?): List<Movie> {
        return moviesApi.getMovies(createdAt)
    }

    override suspend fun getMoviesAndAdsAndVersions(createdAt: String?): MoviesResponse {
        return moviesApi.getMoviesAndAdsAndVersions(createdAt)
    }

    /**
     * The keyword goes to SearchMoviesLocalPagingSource unchanged, and the Pager uses the same
     * Constants.PAGE_SIZE as the other paged queries.
     */
    override fun searchMovies(keyword: String): Flow<PagingData<Movie>> {
        return Pager(
            config = PagingConfig(pageSize = Constants.PAGE_SIZE),
            pagingSourceFactory = { SearchMoviesLocalPagingSource(moviesDao, keyword) }
        ).flow
    }

    /**
     * Returns the DAO's Flow as is, with no mapping.
     */
    override fun getBookmarkedMovies(): Flow<List<Movie>> {
        return moviesDao.getBookmarkedMovies()
    }

    override fun getMovieById(id: String): Flow<Movie?> {
        return moviesDao.getMovieById(id)
    }

    override suspend fun getMovieByUri(uri: String): Movie? {
       return moviesDao.getMovieByUri(uri)
    }

    override suspend fun insertMovie(movie: Movie) {
        moviesDao.insert(movie)
    }

    override suspend fun updateMovie(movie: Movie) {
        moviesDao.update(movie)
    }

    override suspend fun deleteMovie(movie: Movie) {
        moviesDao.delete(movie)
    }

    /**
     * The whole list is written in one insertMany call, and the DAO decides how conflicts are
     * handled.
     */
    override suspend fun saveMovies(movies: List<Movie>) {
        moviesDao.insertMany(movies)
    }

    override suspend fun getLastCreatedDate(): String? {
        return moviesDao.getLastCreatedDate()
    }

    /**
     * The category, including null, is passed unchanged to each new MoviesLocalPagingSource.
     */
    override fun getLocalMovies(category: Int?): Flow<PagingData<Movie>> {
        return Pager(
            config = PagingConfig(pageSize = Constants.PAGE_SIZE),
            pagingSourceFactory = {
                MoviesLocalPagingSource(
                    moviesDao,
                    category,
                )
            }
        ).flow
    }
}
