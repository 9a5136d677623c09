/*
 * Fills an in-memory database through the DAOs and loads pages from the three local paging sources
 * with a refresh of ten rows. The read helper reduces each page to its ids, prevKey and nextKey,
 * so each assertion checks content and keys together. The cases cover an empty table, full and
 * partial pages, one category, a list of categories, and a keyword search.
 */
package com.talvalia.movies.data.local.page

import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult.Page
import androidx.paging.PagingState
import com.talvalia.movies.data.local.memoryDatabase
import com.talvalia.movies.data.local.movie
import com.talvalia.movies.data.local.tv
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The three local paging sources: 1-based keys, 10 rows a page, newest first, no key past the ends. */
@RunWith(RobolectricTestRunner::class)
class PagingSourcesTest {
    private val db = memoryDatabase()

    @After
    fun close() = db.close()

    /**
     * Every load is a Refresh with the given key and a load size of 10. The cast to Page throws if
     * the source returns any other LoadResult, which fails the test.
     */
    private fun <T : Any> PagingSource<Int, T>.page(key: Int?) =
        runBlocking { load(PagingSource.LoadParams.Refresh(key, 10, false)) as Page<Int, T> }

    /** The ids of a page with its prevKey and nextKey. */
    private fun Page<Int, *>.read() = Triple(data.map { if (it is Movie) it.id else (it as Tv).id }, prevKey, nextKey)

    @Test
    fun moviesPageAllOrOneCategory() {
        // On an empty table the page has no rows and both keys are null.
        val empty = MoviesLocalPagingSource(db.moviesDao(), null).page(null)
        assertEquals(Triple(emptyList<String>(), null, null), empty.read())

        // Movies 4, 8 and 12 go to category 3, and the other nine to category 1.
        runBlocking { db.moviesDao().insertMany((1..12).map { movie(it, if (it % 4 == 0) 3 else 1) }) }
        val all = MoviesLocalPagingSource(db.moviesDao(), null)
        val first = all.page(null)
        // Twelve movies, newest first, put m12 down to m3 on the page loaded with a null key, and
        // nextKey 2 points to the rest.
        assertEquals(Triple((12 downTo 3).map { "m$it" }, null, 2), first.read())
        val last = all.page(2)
        // Page 2 holds the last two movies, and its prevKey is null, as on the first page.
        assertEquals(Triple(listOf("m2", "m1"), null, null), last.read())
        // A refresh anchored in the first page starts again from key 1.
        assertEquals(1, all.getRefreshKey(PagingState(listOf(first, last), 5, PagingConfig(10), 0)))

        val category = MoviesLocalPagingSource(db.moviesDao(), 3).page(null)
        assertEquals(Triple(listOf("m12", "m8", "m4"), null, null), category.read())
        // Category 13 holds the digit 3 but is not category 3.
        runBlocking { db.moviesDao().insert(movie(13, 13)) }
        assertEquals(category.read(), MoviesLocalPagingSource(db.moviesDao(), 3).page(null).read())
    }

    @Test
    fun searchPagesOnlyTheMatches() {
        runBlocking {
            db.moviesDao().insertMany((1..12).map { movie(it, 1, name = if (it == 5) "夜行" else "雾港$it") })
        }
        val search = SearchMoviesLocalPagingSource(db.moviesDao(), "港")
        // Movie 5 lacks the keyword, so eleven movies match: m12 to m6 and m4 to m2 fill the first
        // ten, and m1 alone is on page 2.
        assertEquals(Triple((12 downTo 6).map { "m$it" } + listOf("m4", "m3", "m2"), null, 2), search.page(null).read())
        assertEquals(Triple(listOf("m1"), null, null), search.page(2).read())
    }

    @Test
    fun tvsPageAllOrTheirCategories() {
        runBlocking { db.tvsDao().insertMany((1..16).map { tv(it, 20 + it % 3) }) }
        // Without categories the first page holds all series from t16 down to t7.
        assertEquals(Triple((16 downTo 7).map { "t$it" }, null, 2), TvsLocalPagingSource(db.tvsDao(), null).page(null).read())

        // Categories 21 and 22 hold the 11 series whose n is not a multiple of 3.
        val two = TvsLocalPagingSource(db.tvsDao(), listOf(21, 22))
        // The first ten of the eleven, newest first, skip t15, t12, t9, t6 and t3.
        val firstIds = listOf(16, 14, 13, 11, 10, 8, 7, 5, 4, 2).map { "t$it" }
        assertEquals(Triple(firstIds, null, 2), two.page(null).read())
        assertEquals(Triple(listOf("t1"), null, null), two.page(2).read())
    }
}
