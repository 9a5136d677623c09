package com.talvalia.movies.presentation.main.video

import androidx.lifecycle.SavedStateHandle
import androidx.media3.exoplayer.ExoPlayer
import com.talvalia.movies.data.local.eventually
import com.talvalia.movies.data.local.memoryDatabase
import com.talvalia.movies.data.repository.VideoPositionRepositoryImpl
import com.talvalia.movies.domain.model.VideoPosition
import com.talvalia.movies.presentation.main.tv.video.TvPlayViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talvalia.movies.presentation.main.tv.video.updateVideoStartPosition as updateEpisodeStartPosition

/** A position saved within the last 30 s of a video is saved as 1 s, so playback starts over. */
@RunWith(RobolectricTestRunner::class)
class VideoPositionRuleTest {
    private val db = memoryDatabase()
    private val repository = VideoPositionRepositoryImpl(db.videoPositionDao())

    @After
    fun close() = db.close()

    /** A player that tells only what the rule reads. */
    private fun player(duration: Long, position: Long, index: Int = 0) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExoPlayer::class.java)) { _, method, _ ->
            when (method.name) {
                "getContentDuration" -> duration
                "getContentPosition" -> position
                "getCurrentMediaItemIndex" -> index
                else -> error(method.name)
            }
        } as ExoPlayer

    private fun stored(id: String) = runBlocking { repository.getLastVideoPosition(id) }

    @Test
    fun movieNearItsEndResumesFromOneSecond() {
        val handle = SavedStateHandle(mapOf("videoUri" to "http://h/m1.m3u8", "offlineId" to "m1"))
        val viewModel = VideoViewModel(handle, repository)
        updateVideoStartPosition(player(600_000, 569_999), viewModel)
        assertTrue(eventually { stored("m1")?.position == 569_999L })
        updateVideoStartPosition(player(600_000, 570_000), viewModel)
        assertTrue("${stored("m1")}", eventually { stored("m1")?.position == 1000L })

        val next = VideoViewModel(handle, repository)
        assertTrue(eventually { next.startPosition?.position == 1000L })
    }

    @Test
    fun episodeNearItsEndResumesFromOneSecondOfThatEpisode() {
        val viewModel = TvPlayViewModel(SavedStateHandle(mapOf("videoUri" to "http://h/e1.m3u8", "offlineId" to "t1")), repository)
        updateEpisodeStartPosition(player(2_700_000, 100_000, 2), viewModel)
        assertTrue(eventually { runBlocking { viewModel.getStartPosition(2) }?.position == 100_000L })
        updateEpisodeStartPosition(player(2_700_000, 2_680_000, 3), viewModel)
        // The details screen outlines the last watched episode from this row.
        assertTrue("${stored("t1")}", eventually { stored("t1") == VideoPosition("t1", 3, 1000) })
    }
}
