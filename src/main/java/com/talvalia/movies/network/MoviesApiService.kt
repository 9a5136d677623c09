/*
 * Declares suspending fetches for movie and TV lists, each filtered by an optional date; one
 * returns the whole response wrapper.
 */
package com.talvalia.movies.network

import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.network.dto.MoviesResponse

interface MoviesApiService {
    suspend fun getMovies(createdAt: String?): List<Movie>
    suspend fun getMoviesAndAdsAndVersions(createdAt: String?): MoviesResponse
    suspend fun getTvs(createdAt: String?): List<Tv>
}
