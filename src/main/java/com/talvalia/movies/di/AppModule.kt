/*
 * Registers application-wide singletons with Hilt: a settings repository over the preferences
 * DataStore, a Room database with its three DAOs, a Ktor HTTP client, and two helpers built from
 * the application context. Every DAO provider receives the same database instance, so all DAOs
 * work against one database. Each @Singleton provider runs at most once per application component,
 * and later injections reuse its result.
 */
package com.talvalia.movies.di

import android.app.Application
import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.room.Room

import com.talvalia.movies.data.local.MovieTypeConvertor
import com.talvalia.movies.data.local.MoviesDatabase
import com.talvalia.movies.data.local.dao.MoviesDao
import com.talvalia.movies.data.local.dao.TvsDao
import com.talvalia.movies.data.local.dao.VideoPositionDao
import com.talvalia.movies.data.repository.UserSettingsRepository
import com.talvalia.movies.network.buildKtorHttpClient
import com.talvalia.movies.service.DownloadManagerService
import com.talvalia.movies.utils.InterstitialAdUtil

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import io.ktor.client.HttpClient

import javax.inject.Singleton
import com.talvalia.movies.utils.Constants

/**
 * The settings file's one DataStore in this process; UserSettingsRepository reads and writes it.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_settings")

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideUserSettingsRepo(application: Application): UserSettingsRepository {
        // Uses the process-wide delegate rather than a new DataStore, since DataStore throws if
        // two instances are active for the same file.
        return UserSettingsRepository(application.dataStore)
    }

    // Because of the destructive fallback, a schema version bump drops the data behind every DAO,
    // including saved video positions.
    @Provides
    @Singleton
    fun provideMoviesDatabase(application: Application): MoviesDatabase {
        // Changing DB_NAME opens a different, empty database file instead of the
        // existing one.
        return Room.databaseBuilder(
            application,
            MoviesDatabase::class.java,
            Constants.DB_NAME
        )
            .addTypeConverter(MovieTypeConvertor())
            .fallbackToDestructiveMigration() // This will delete and recreate tables on version change
            .build()
    }

    // DAOs come from the single database instance, so each one is bound to that instance's
    // connection and invalidation tracking.
    @Provides
    @Singleton
    fun provideMoviesDao(database: MoviesDatabase): MoviesDao {
        return database.moviesDao()
    }

    @Provides
    @Singleton
    fun provideTvsDao(database: MoviesDatabase): TvsDao {
        return database.tvsDao()
    }

    @Provides
    @Singleton
    fun provideVideoPositionDao(database: MoviesDatabase): VideoPositionDao {
        return database.videoPositionDao()
    }

    // The client's configuration lives in buildKtorHttpClient; sharing one client avoids repeating
    // the engine resources each HttpClient holds.
    @Provides
    @Singleton
    fun provideKtorClient(): HttpClient {
        return buildKtorHttpClient()
    }

    // The application context is injected rather than an Activity, so this long-lived singleton
    // never keeps a destroyed screen alive.
    @Provides
    @Singleton
    fun provideDownloadManagerService(
        @ApplicationContext context: Context
    ): DownloadManagerService {
        return DownloadManagerService(context)
    }

    // As with the download service, the application context outlives screens and suits a
    // singleton.
    @Provides
    @Singleton
    fun provideInterstitialAdUtil(
        @ApplicationContext context: Context
    ): InterstitialAdUtil {
        return InterstitialAdUtil(context)
    }
}
