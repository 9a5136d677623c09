/*
 * Plays a movie's first source from a stored resume point and checks the HLS playlist the player
 * loaded. It then toggles speed by double tap, leaves with two back presses, and checks the saved
 * position. Finally it opens the second source, whose playlist was deleted from the served copy.
 * The latest toast is read after each step.
 */
package com.talvalia.movies

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.exoplayer.hls.HlsManifest
import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.VideoPosition
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A movie source plays its playlist without the ad segments, resumes and saves its position. */
class VideoTest : AppTest() {
    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { settle() }

    /** Two quick taps in the middle of the player. */
    private fun doubleTap() {
        // The Compose view is cast to View so that raw MotionEvents can be dispatched to it.
        val view = composeView() as View
        repeat(2) {
            // Each tap takes its down time once and reuses it for the up event. The looper
            // advances 40 ms after each event, so a tap lasts 40 ms and the two downs land 80 ms
            // apart.
            val down = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), it, view.width / 2f, view.height / 2f, 0))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            }
        }
        settle()
    }

    @Test
    fun playsWithoutTheAdsResumesSavesTogglesSpeedAndToastsErrors() {
        // Without this playlist, the later tap on the second source cannot load, so the error
        // toast is what gets checked.
        Files.delete(serveCopy().resolve("media/movie/m09b.m3u8"))
        launchMain()
        val positions = provided<VideoPositionRepository>("bindVideoPositionRepository")
        runBlocking { positions.insertVideoPosition(VideoPosition("疾风快递-林启明", position = 2500)) }
        assertTrue(texts().toString(), waitUntil { shows("疾风快递") })
        tap("疾风快递")
        assertTrue(waitUntil { shows("播放源1") })
        tap("播放源1")
        assertTrue(texts().toString(), waitUntil { shows("全屏") && shows("下载") })
        val player = player()!!
        val segments = (player.currentManifest as HlsManifest).mediaPlaylist.segments
        // Only the file names after the last slash are compared, so the host and path of the
        // segment URLs do not matter.
        assertEquals(listOf("c0.ts", "c1.ts", "c2.ts"), segments.map { it.url.substringAfterLast("/") })
        // The stored 2500 ms resume point must put the position within the first second after it.
        assertTrue("${player.currentPosition}", player.currentPosition in 2500..3500)

        settle(2000)
        doubleTap()
        assertEquals(2f, player.playbackParameters.speed)
        assertEquals("2倍速播放中", ShadowToast.getTextOfLatestToast())
        doubleTap()
        assertEquals(1f, player.playbackParameters.speed)
        assertEquals("已恢复正常速度", ShadowToast.getTextOfLatestToast())

        back()
        // The first back only toasts; the second leaves the player.
        assertEquals("再按一次退出播放", ShadowToast.getTextOfLatestToast())
        back()
        assertTrue(waitUntil { shows("播放源2") })
        // Less than 30 s remain of the stand-in's short movie: the position saved is 1 s in.
        assertEquals(1000L, runBlocking { positions.getVideoPosition("疾风快递-林启明") }!!.position)

        tap("播放源2")
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "未知错误" })
    }
}
