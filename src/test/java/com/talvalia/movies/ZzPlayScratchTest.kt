package com.talvalia.movies

import android.net.Uri
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.talvalia.movies.service.MoviesDownloadService
import com.talvalia.movies.utils.*
import java.nio.file.Path
import moviesserver.MoviesServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Scratch test of helper "play" (to be deleted)
class ZzPlayScratchTest : AppTest() {
    private val uri get() = "http://127.0.0.1:${server.port()}/media/movie/m01.m3u8"

    @Test
    fun playerDropsAdsAndDownloadPlaysOffline() {
        val app = RuntimeEnvironment.getApplication()
        Constants.FM_PATTERN_ADS = listOf(listOf(1500000L, 500000L))
        val player = ExoPlayer.Builder(app).build()
        player.setMediaSource(buildMediaSource(Uri.parse(uri), DefaultHttpDataSource.Factory()))
        player.prepare()
        assertTrue(waitUntil { player.currentManifest != null })
        val segs = (player.currentManifest as HlsManifest).mediaPlaylist.segments
        println("ONLINE segments: " + segs.map { it.url })
        assertEquals(3, segs.size)
        player.release()

        downloadMovie(app, "雾港追踪-林启明", Uri.parse(uri))
        val intent = shadowOf(app).nextStartedService
        println("SERVICE intent: $intent")
        Robolectric.buildService(MoviesDownloadService::class.java, intent).create().startCommand(0, 1)
        assertTrue(waitUntil { getAllDownloads(app).firstOrNull()?.state == Download.STATE_COMPLETED })
        getAllDownloads(app).forEach {
            println("DOWNLOAD ${it.request.id} ${it.state} ${it.bytesDownloaded.toFloat().parseBytes()} ${it.percentDownloaded}")
        }
        assertTrue(getAllDownloads(app).isAllFinished())

        server.stop()
        val cacheFactory = CacheDataSource.Factory()
            .setCache(MoviesDownloadService.getDownloadCache(app))
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setCacheWriteDataSinkFactory(null)
        val offline = ExoPlayer.Builder(app)
            .setMediaSourceFactory(DefaultMediaSourceFactory(app).setDataSourceFactory(cacheFactory)).build()
        offline.setMediaItem(DownloadRequest.Builder("雾港追踪-林启明", Uri.parse(uri)).build().toMediaItem())
        offline.prepare()
        assertTrue(waitUntil { offline.playbackState == Player.STATE_READY || offline.playerError != null })
        println("OFFLINE state ${offline.playbackState} error ${offline.playerError} duration ${offline.duration}")
        offline.seekTo(4200)
        settle()
        offline.skipAds()
        println("OFFLINE after skipAds in ad: ${offline.currentPosition}")
        assertTrue(offline.currentPosition >= 6000)
        offline.seekTo(1000)
        settle()
        offline.skipAds()
        offline.play()
        waitUntil { offline.currentPosition >= 6000 || offline.playbackState == Player.STATE_ENDED }
        println("OFFLINE after playing through: ${offline.currentPosition} state ${offline.playbackState}")
        offline.release()

        val id = "雾港追踪-林启明"
        pauseDownload(app, id)
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(MoviesDownloadService::class.java, it).create().startCommand(0, 2) }
        settle(1000)
        println("AFTER PAUSE ${getAllDownloads(app).map { it.state to it.stopReason }}")
        startDownload(app, id)
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(MoviesDownloadService::class.java, it).create().startCommand(0, 3) }
        settle(1000)
        println("AFTER START ${getAllDownloads(app).map { it.state to it.stopReason }}")
        removeDownload(app, id)
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(MoviesDownloadService::class.java, it).create().startCommand(0, 4) }
        assertTrue(waitUntil { getAllDownloads(app).isEmpty() })
        server = MoviesServer.start(0, Path.of("stubs/server/data"))
    }
}
