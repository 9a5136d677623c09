package com.talvalia.movies.service

import android.app.Notification
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import com.talvalia.movies.R
import java.io.File
import java.util.concurrent.Executors

/**
 * Runs the movie downloads in the foreground, with their progress in a notification.
 */
@OptIn(UnstableApi::class)
class MoviesDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    R.string.exo_download_notification_channel_name,
    0
) {
    override fun getDownloadManager(): DownloadManager = getDownloadManager(this)

    // Without a scheduler, downloads waiting for the network resume only while the app runs
    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        return DownloadNotificationHelper(this, DOWNLOAD_NOTIFICATION_CHANNEL_ID)
            .buildProgressNotification(
                this, R.drawable.ic_download, null, null, downloads, notMetRequirements
            )
    }

    /**
     * One cache and one download manager per process: a cache folder can be opened only once.
     */
    companion object {
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
        private const val DOWNLOAD_DIRECTORY = "downloads"

        private var databaseProvider: DatabaseProvider? = null
        private var downloadCache: Cache? = null
        private var downloadManager: DownloadManager? = null

        @Synchronized
        private fun getDatabaseProvider(context: Context): DatabaseProvider {
            return databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext)
                .also { databaseProvider = it }
        }

        @Synchronized
        fun getDownloadCache(context: Context): Cache {
            return downloadCache ?: SimpleCache(
                File(context.applicationContext.filesDir, DOWNLOAD_DIRECTORY),
                NoOpCacheEvictor(),
                getDatabaseProvider(context)
            ).also { downloadCache = it }
        }

        @Synchronized
        fun getDownloadManager(context: Context): DownloadManager {
            return downloadManager ?: DownloadManager(
                context.applicationContext,
                getDatabaseProvider(context),
                getDownloadCache(context),
                DefaultHttpDataSource.Factory(),
                Executors.newFixedThreadPool(6)
            ).also { downloadManager = it }
        }
    }
}
