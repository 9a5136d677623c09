/*
 * Maps each repository and API interface to its implementation, so injecting the interface type
 * yields the Impl object. With @Binds, Dagger builds each Impl itself, which requires an
 * injectable constructor. @Singleton makes every consumer share one instance per application.
 */
package com.talvalia.movies.di

import com.talvalia.movies.data.repository.MoviesRepository
import com.talvalia.movies.data.repository.MoviesRepositoryImpl
import com.talvalia.movies.data.repository.TvsRepository
import com.talvalia.movies.data.repository.TvsRepositoryImpl
import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.data.repository.VideoPositionRepositoryImpl
import com.talvalia.movies.network.MoviesApiService
import com.talvalia.movies.network.MoviesApiServiceImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Repositories that inject MoviesApiService all receive this same shared MoviesApiServiceImpl.
     */
    @Binds
    @Singleton
    abstract fun bindMoviesApiService(
        moviesApiServiceImpl: MoviesApiServiceImpl
    ): MoviesApiService

    @Binds
    @Singleton
    abstract fun bindMoviesRepository(
        moviesRepositoryImpl: MoviesRepositoryImpl
    ): MoviesRepository

    @Binds
    @Singleton
    abstract fun bindTvsRepository(
        tvsRepositoryImpl: TvsRepositoryImpl
    ): TvsRepository

    @Binds
    @Singleton
    abstract fun bindVideoPositionRepository(
        videoPositionRepositoryImpl: VideoPositionRepositoryImpl
    ): VideoPositionRepository
}
