/*
 * Drives the Movie tab against a served copy of the data through five steps: the first load, a
 * category tab, a sideways swipe to the next category, a pull to refresh after appending a row to
 * the served movies file, and a restart with the server stopped. It checks what is on screen, and
 * it also checks the ad pattern list read from the server and the count of movies stored through
 * the DAO.
 */
package com.talvalia.movies

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talvalia.movies.data.local.dao.MoviesDao
import com.talvalia.movies.utils.Constants
import java.nio.file.Files
import java.nio.file.StandardOpenOption.APPEND
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The Movie tab fetches and stores the server's movies and shows them by category, newest first. */
class HomeTest : AppTest() {
    /**
     * Keeps the screen texts that are among names, in screen order, with duplicates dropped, so
     * the result gives the order in which those titles appear.
     */
    private fun shownMovies(vararg names: String) = texts().filter { it in names }.distinct()

    private fun selectedTabs() = nodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.flatMap { texts(it) }

    @Test
    fun movieTabFetchesShowsByCategoryAndRefreshes() {
        val data = serveCopy()
        // Emptying the ad pattern list first means the later equality can only pass if the app
        // filled it in from the server.
        Constants.FM_PATTERN_ADS = listOf()
        launchMain()
        assertTrue(texts().toString(), waitUntil { shows("最后一班渡轮") && shows("发现新版本") })
        assertEquals(listOf("最后一班渡轮", "铁甲少年", "星港恋曲", "疾风快递"),
            shownMovies("疾风快递", "星港恋曲", "铁甲少年", "最后一班渡轮"))
        assertEquals(listOf(listOf(1500000L, 500000L)), Constants.FM_PATTERN_ADS)
        assertEquals(12, runBlocking { provided<MoviesDao>("provideMoviesDao").getAllMoviesCount() })

        tap("科幻")
        assertTrue(waitUntil { shows("第九颗卫星") && !shows("最后一班渡轮") })
        assertEquals(listOf("铁甲少年", "星港恋曲", "第九颗卫星"), shownMovies("第九颗卫星", "星港恋曲", "铁甲少年"))
        val card = bounds("铁甲少年")
        // A drag of 800 px to the left, starting at x 1000 on the card's row, moves the pager to
        // the next category, so the selected tab changes along with the list.
        drag(1000f, card.center.y, dx = -800f)
        assertTrue(texts().toString(), waitUntil { shows("空屋回声") && !shows("铁甲少年") })
        assertTrue(selectedTabs().toString(), "恐怖" in selectedTabs() && "科幻" !in selectedTabs())

        tap("最新")
        assertTrue(waitUntil { shows("最后一班渡轮") })
        // The served file takes one JSON object per line, so trimMargin and the newline
        // replacement keep the row on one line. Its creation time, later than the others, is what
        // the check below relies on to place it first.
        Files.writeString(data.resolve("movies.jsonl"), """{"_id": "m13", "area": "香港", "desc": "新片。", "director": [],
            |"name": "午夜快车", "publishYear": "2024", "source": [], "starring": [], "category": [1], "thumbUrl": "",
            |"createdAt": "2024-03-13 10:00:00"}""".trimMargin().replace("\n", " ") + "\n", APPEND)
        val top = bounds("最后一班渡轮")
        // Dragging down 1200 px from the top card pulls to refresh, and the toast then counts the
        // one appended movie.
        drag(top.center.x, top.center.y, dy = 1200f)
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "更新了1部影视" })
        assertTrue(waitUntil { shownMovies("午夜快车", "最后一班渡轮") == listOf("午夜快车", "最后一班渡轮") })

        // the server down: a new start toasts why it could not update and shows the stored movies
        stopCopy()
        launch()
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "更新失败：网络不可用，请检查网络连接" })
        assertTrue(waitUntil { shows("午夜快车") })
    }
}
