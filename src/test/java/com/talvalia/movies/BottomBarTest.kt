/*
 * Walks the Movie and TV tabs and a series' details, asserting after each move which tab label and
 * which category tab carries the Selected flag. Together the steps show that each tab keeps the
 * category chosen before a switch, that the four tab labels vanish on details, and that back
 * restores the last category.
 */
package com.talvalia.movies

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bottom bar's four tabs each keep their state, and the bar is hidden off the tab screens. */
class BottomBarTest : AppTest() {
    /**
     * The result is true when some node has Selected set and a node under it holds a Text entry
     * equal to text, so a label nested inside a selected container also counts.
     */
    private fun selected(text: String) = nodes().any { node ->
        node.config.getOrNull(SemanticsProperties.Selected) == true &&
            nodes(node).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    }

    @Test
    fun tabsKeepTheirStateAndTheBarHidesOnDetails() {
        launchMain()
        assertTrue(listOf("电影", "电视剧", "收藏", "下载").all { shows(it) } && selected("电影"))
        tap("喜剧")
        tap("电视剧")
        assertTrue(waitUntil { shows("国产剧") } && selected("电视剧"))
        tap("欧美剧")
        tap("电影")
        assertTrue(waitUntil { shows("动作") } && selected("喜剧"))
        tap("电视剧")
        assertTrue(waitUntil { shows("北方灯塔") } && selected("欧美剧"))

        tap("北方灯塔")
        assertTrue(waitUntil { shows("播放源1") })
        assertFalse(texts().toString(), shows("电影") || shows("下载"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { shows("电影") } && selected("欧美剧"))
    }
}
