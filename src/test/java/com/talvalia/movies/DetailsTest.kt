/*
 * Opens a movie's details from the Movie tab, bookmarks it there, finds it on the Bookmark tab,
 * and removes the bookmark again from the details. Each step checks both the screen texts and the
 * latest toast. The final check expects the Bookmark tab to drop the movie once the user returns
 * to it.
 */
package com.talvalia.movies

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A movie's details, its bookmark there, and the Bookmark tab that lists it. */
class DetailsTest : AppTest() {
    /**
     * Back goes through the activity's dispatcher and then settles, so the next lookup sees the
     * screen that back navigation led to.
     */
    private fun back() = activity.onBackPressedDispatcher.onBackPressed().also { settle() }

    @Test
    fun detailsBookmarkAndTheBookmarkTab() {
        launchMain()
        assertTrue(waitUntil { shows("疾风快递") })
        tap("疾风快递")
        assertTrue(texts().toString(), waitUntil { shows("看个广告，支持一下") })
        assertTrue(texts().toString(), shows("详情") && shows("地区  香港") && shows("上映  2023") &&
            shows("导演  林启明") && shows("主演  周海 郭乐") && shows("误送包裹"))
        assertEquals(listOf("播放源1", "播放源2"), texts().filter { it.startsWith("播放源") })
        tap("收藏")
        assertTrue(waitUntil { shows("已收藏") })
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        // Tapping the ad button must leave the bookmark state unchanged.
        tap("看个广告，支持一下")
        assertTrue(shows("已收藏"))

        back()
        tap("收藏")
        assertTrue(texts().toString(), waitUntil { shows("疾风快递") })
        assertFalse(shows("最后一班渡轮"))
        tap("疾风快递")
        assertTrue(waitUntil { shows("已收藏") })
        tap("已收藏")
        assertTrue(waitUntil { !shows("已收藏") && "收藏" in texts() })
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        back()
        assertTrue(texts().toString(), waitUntil { shows("暂无内容") && !shows("疾风快递") })
    }
}
