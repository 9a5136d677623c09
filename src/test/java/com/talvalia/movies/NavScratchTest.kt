package com.talvalia.movies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import com.talvalia.movies.presentation.main.details.DetailsViewModel
import com.talvalia.movies.presentation.main.tv.video.TvPlayViewModel
import com.talvalia.movies.presentation.main.video.VideoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// SCRATCH (helper nav): deleted after use.
class NavScratchTest : AppTest() {
    private fun viewModels(store: ViewModelStore): List<ViewModel> {
        val keys = store.keys()
        return keys.flatMap { k ->
            val vm = store.javaClass.getMethod("get", String::class.java).invoke(store, k) as ViewModel
            val inner = if (vm.javaClass.name == "androidx.navigation.NavControllerViewModel") {
                val f = vm.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }
                (f.get(vm) as Map<*, *>).values.flatMap { viewModels(it as ViewModelStore) }
            } else emptyList()
            listOf(vm) + inner
        }
    }
    private fun allVms() = viewModels(activity.viewModelStore)

    @Test
    fun navigation() {
        launch()
        assertTrue(texts().toString(), waitUntil { shows("下一页") })
        assertFalse(shows("上一页"))
        tap("下一页")
        assertTrue(texts().toString(), shows("上一页"))
        tap("上一页"); settle(1000)
        assertFalse(texts().toString(), shows("上一页"))
        tap("下一页"); settle(1000)
        tap("开始使用")
        assertTrue(texts().toString(), waitUntil { shows("电视剧") && shows("雾港追踪") })
        println("MAIN " + texts())
        // details
        tap("雾港追踪"); settle(1500)
        println("DETAILS " + texts())
        assertTrue(shows("详情")); assertFalse(shows("电视剧"))
        val d = allVms().filterIsInstance<DetailsViewModel>()
        println("details vms $d")
        assertTrue(waitUntil { shows("收藏") })
        tap("收藏"); settle(1500)
        assertTrue(texts().toString(), waitUntil { shows("已收藏") })
        tap("播放源1"); settle(2000)
        val v = allVms().filterIsInstance<VideoViewModel>().single()
        println("VIDEO ${v.videoUri} ${v.offlineId}")
        assertTrue(v.videoUri, v.videoUri.endsWith("/media/movie/m01.m3u8") && v.videoUri.startsWith("http://127.0.0.1:"))
        assertEquals("雾港追踪-林启明", v.offlineId)
        assertFalse(shows("电视剧"))
        activity.onBackPressedDispatcher.onBackPressed(); settle(500)
        activity.onBackPressedDispatcher.onBackPressed(); settle(1500)
        println("AFTER BACK " + texts())
        activity.onBackPressedDispatcher.onBackPressed(); settle(1500)
        println("AFTER BACK2 " + texts())
        assertTrue(texts().toString(), waitUntil { shows("电视剧") })
        // bookmarks tab
        tap("收藏"); settle(1500)
        println("BOOKMARK " + texts())
        assertTrue(shows("雾港追踪"))
        // tv tab
        tap("电视剧")
        assertTrue(texts().toString(), waitUntil { shows("山城夜话") })
        tap("山城夜话"); settle(1500)
        println("TVDETAILS " + texts())
        tap("第2集"); settle(2000)
        val t = allVms().filterIsInstance<TvPlayViewModel>().single()
        println("TVPLAY ${t.videoUri}")
        assertTrue(t.videoUri.endsWith("/media/tv/t1/s1/e2.m3u8"))
        // second start goes straight to the main screen
        val c2 = launch()
        assertTrue(texts().toString(), waitUntil { shows("电视剧") })
        assertFalse(shows("下一页"))
    }
}
