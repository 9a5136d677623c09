package com.talvalia.movies

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.VideoPosition
import com.talvalia.movies.service.MoviesDownloadService
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The player's download button, the Download tab, and offline playback from the cache. */
class DownloadTest : AppTest() {
    private var service: ServiceController<MoviesDownloadService>? = null

    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { settle() }

    /** Android starts the download service with each command the app sends it. */
    private fun runService() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.forEach {
        service = (service?.withIntent(it) ?: Robolectric.buildService(MoviesDownloadService::class.java, it).create()).startCommand(0, 0)
    }

    /** The service outlives the test unless destroyed: the next one could not attach to the download manager. */
    @After
    fun stopService() {
        service?.destroy()
    }

    private fun progress() = nodes().firstNotNullOf { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }.current

    @Test
    fun downloadsPausesResumesPlaysOfflineWithoutTheAdsAndDeletes() {
        val data = serveCopy()
        // The last segment is missing for a while, so the download is still running when the tab shows it.
        val segment = data.resolve("media/seg/c2.ts")
        val kept = Files.move(segment, data.resolve("c2.kept"))
        launchMain()
        assertTrue(texts().toString(), waitUntil { shows("疾风快递") })
        tap("疾风快递")
        assertTrue(waitUntil { shows("播放源1") })
        tap("播放源1")
        assertTrue(texts().toString(), waitUntil { "下载" in texts() })
        tap("下载")
        assertTrue(shows("已加入下载") && "下载" !in texts())
        runService()

        repeat(3) { back() }
        tap("下载")
        assertTrue(texts().toString(), waitUntil { shows("《疾风快递》") && shows("下载中") })
        tap("暂停")
        runService()
        assertTrue(texts().toString(), waitUntil { shows("已暂停") })
        assertTrue(texts().toString(), shows("KB / ") && progress() in 0.1f..0.9f)
        Files.move(kept, segment)
        tap("下载")
        runService()
        assertTrue(texts().toString(), waitUntil { shows("已完成") && shows("播放") })
        assertEquals(1f, progress())

        stopCopy()
        val positions = provided<VideoPositionRepository>("bindVideoPositionRepository")
        runBlocking { positions.insertVideoPosition(VideoPosition("疾风快递-林启明", position = 3000)) }
        tap("播放")
        assertTrue(texts().toString(), waitUntil { shows("全屏") })
        val player = player()!!
        // The screen's SurfaceView gets no surface under Robolectric: frames are drawn to this one.
        player.setVideoSurface(Surface(SurfaceTexture(1)))
        assertTrue("${player.currentPosition}", player.currentPosition in 3000..4000)
        // Dragging down on the left half dims the window from full brightness by a little.
        val video = bounds("全屏")
        drag(video.left / 2, video.top - 100, dy = 100f)
        assertTrue("${activity.window.attributes.screenBrightness}", activity.window.attributes.screenBrightness in 0.5f..0.95f)
        val seen = mutableListOf<Long>()
        assertTrue(waitUntil { seen.add(player.currentPosition); player.playbackState == Player.STATE_ENDED })
        // The stored playlist holds the ad from 4 s to 6 s: playback passes over it, to the end, and stays there.
        assertTrue("$seen", seen.none { it in 4200..5800 } && seen.zipWithNext().all { (a, b) -> a <= b })
        settle(1000)
        assertEquals(Player.STATE_ENDED, player.playbackState)
        repeat(2) { back() }
        assertEquals(1000L, runBlocking { positions.getVideoPosition("疾风快递-林启明") }!!.position)

        assertTrue(waitUntil { shows("删除") })
        tap("删除")
        runService()
        assertTrue(texts().toString(), waitUntil { shows("暂无内容") && !shows("《疾风快递》") })
    }
}
