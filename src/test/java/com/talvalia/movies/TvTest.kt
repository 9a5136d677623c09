/*
 * Opens the TV tab and checks that five series were stored. It then visits each category tab and
 * compares the titles shown, in order, with the expected ones. It ends with a pull to refresh that
 * finds nothing new. The newest-first list also filters the screen texts, so other labels never
 * enter the comparison.
 */
package com.talvalia.movies

import com.talvalia.movies.data.local.dao.TvsDao
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The TV tab fetches the server's series, stores them, lists them by category, and refreshes. */
class TvTest : AppTest() {
    @Test
    fun tvTabListsTheStoredSeriesInItsCategoryTabsAndRefreshes() {
        launchMain()
        tap("电视剧")
        assertTrue(texts().toString(), waitUntil { shows("山城夜话") })
        assertEquals(5, runBlocking { provided<TvsDao>("provideTvsDao").getAllTvsCount() })

        val newestFirst = listOf("北方灯塔", "樱坂食堂", "海岛诊所", "港湾晴天", "山城夜话")
        val tabs = mapOf(
            "国产剧" to listOf("山城夜话"), "港台剧" to listOf("海岛诊所", "港湾晴天"),
            "日韩剧" to listOf("樱坂食堂"), "欧美剧" to listOf("北方灯塔"), "最新" to newestFirst,
        )
        for ((tab, series) in tabs) {
            tap(tab)
            // The wait's result is not asserted here; the equality below fails if the list never
            // arrived.
            waitUntil { shows(series[0]) }
            assertEquals(tab, series, texts().filter { it in newestFirst }.distinct())
        }

        val card = bounds("北方灯塔")
        drag(card.center.x, card.center.y, dy = 1200f)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "没有新的剧集" })
    }
}
