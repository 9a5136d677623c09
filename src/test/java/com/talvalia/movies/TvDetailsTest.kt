/*
 * Stores a watch position for a series, then opens its details and checks the facts, the play
 * source tabs, the episode buttons, and which episode is outlined. Episode buttons are found
 * through the semantics tree: each clickable node is keyed by the joined texts below it. An
 * outline shows up as a Border modifier in that node's layout info.
 */
package com.talvalia.movies

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talvalia.movies.data.repository.VideoPositionRepository
import com.talvalia.movies.domain.model.VideoPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A series' facts, a tab per play source with its episodes, the last watched one outlined. */
class TvDetailsTest : AppTest() {
    @Test
    fun detailsShowFactsSourcesAndOutlineTheLastWatchedEpisode() {
        launchMain()
        runBlocking {
            // Episode index 1 is stored with 5000 ms, and the outlined label is the second
            // episode, so the index counts from 0.
            provided<VideoPositionRepository>("bindVideoPositionRepository")
                .insertVideoPosition(VideoPosition("山城夜话-钟远", 1, 5000))
        }
        tap("电视剧")
        waitUntil { shows("山城夜话") }
        tap("山城夜话")
        assertTrue(texts().toString(), waitUntil { shows("第3集") })
        listOf("山城夜话", "中国大陆", "2023", "钟远", "王铮 赵雪", "山城里一家深夜电台", "播放源1", "播放源2")
            .forEach { assertTrue(it, shows(it)) }
        // The shown source has three episodes, and the series has two sources.
        assertFalse(shows("播放源3") || shows("第4集"))

        // associateBy keeps the last node for a repeated key, so the lookup is exact only while
        // episode labels are unique among clickables.
        val episodes = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .associateBy { n -> nodes(n).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.joinToString { it.text } }
        val outlined = (1..3).map { "第${it}集" }.filter { label ->
            episodes[label]!!.layoutInfo.getModifierInfo().any { "Border" in it.modifier.toString() }
        }
        assertEquals(listOf("第2集"), outlined)

        tap("看个广告，支持一下")
        assertTrue(shows("播放源1"))
    }
}
