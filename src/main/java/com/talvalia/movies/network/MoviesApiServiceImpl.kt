/*
 * Implements the listing calls as Ktor GET requests to the movies or tvs path, decoding each
 * response body into the return type. Every call appends the date query parameter only when
 * createdAt is non-null. getMovies unwraps the movies list from MoviesResponse, while
 * getMoviesAndAdsAndVersions also sets the ads and versions flags and returns the full wrapper.
 */
package com.talvalia.movies.network

import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import com.talvalia.movies.network.dto.MoviesResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import javax.inject.Inject

class MoviesApiServiceImpl @Inject constructor(
    private val ktorClient: HttpClient,
) : MoviesApiService {

    companion object {
        private const val MOVIES = "movies"
        private const val TVS = "tvs"
        private const val DATE = "date"
        private const val VERSIONS = "versions"
        private const val ADS = "ads"
    }

    override suspend fun getMovies(createdAt: String?): List<Movie> =
        ktorClient.get(MOVIES) {
            url {
                createdAt?.let {
                    // A null createdAt sends no date parameter at all, not an empty one.
                    parameters.append(DATE, createdAt)
                }
            }
        }.body<MoviesResponse>().movies

    override suspend fun getMoviesAndAdsAndVersions(createdAt: String?): MoviesResponse =
        ktorClient.get(MOVIES) {
            url {
                createdAt?.let {
                    parameters.append(DATE, createdAt)
                }
                // Both flags are always sent as "1" for this variant.
                parameters.append(ADS, "1")
                parameters.append(VERSIONS, "1")
            }
        }.body()

    override suspend fun getTvs(createdAt: String?): List<Tv> =
        ktorClient.get(TVS) {
            url {
                createdAt?.let {
                    parameters.append(DATE, createdAt)
                }
            }
        }.body()
}
