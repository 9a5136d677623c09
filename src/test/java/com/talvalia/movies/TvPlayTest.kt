package com.talvalia.movies

import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.VideoPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A series' source plays as one playlist from the chosen episode; its position is kept with the episode. */
class TvPlayTest : AppTest() {
    @Test
    fun playsTheSourceFromTheChosenEpisodeAndSavesWithTheEpisode() {
        launchMain()
        val positions = provided<VideoPositionRepository>("bindVideoPositionRepository")
        runBlocking { positions.insertVideoPosition(VideoPosition("山城夜话-钟远", 1, 2500)) }
        tap("电视剧")
        assertTrue(waitUntil { shows("山城夜话") })
        tap("山城夜话")
        assertTrue(waitUntil { shows("第2集") })
        tap("第2集")
        assertTrue(texts().toString(), waitUntil { shows("下一集") })
        val player = player()!!
        assertEquals((1..3).map { "/media/tv/t1/s1/e$it.m3u8" },
            (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.path })
        assertEquals(1, player.currentMediaItemIndex)
        assertTrue("${player.currentPosition}", player.currentPosition in 2500..3500)

        tap("下一集")
        assertEquals(2, player.currentMediaItemIndex)
        assertEquals("正在播放第3集", ShadowToast.getTextOfLatestToast())
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed().also { settle() } }
        assertTrue(waitUntil { shows("看个广告，支持一下") })
        // Less than 30 s remain of the stand-in's short episode: the position saved is 1 s in.
        assertEquals(VideoPosition("山城夜话-钟远", 2, 1000), runBlocking { positions.getLastVideoPosition("山城夜话-钟远") })
    }
}
