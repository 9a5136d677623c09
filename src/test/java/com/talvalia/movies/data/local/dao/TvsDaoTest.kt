/*
 * Inserts five series with chosen categories and checks the count and page queries built by the
 * raw query helpers. Counting and paging with one category, with two, and with an offset and page
 * size show that both queries pick the same rows, newest first by creation day.
 */
package com.talvalia.movies.data.local.dao

import com.talvalia.movies.data.local.memoryDatabase
import com.talvalia.movies.data.local.tv
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The raw category queries: a series matches when any of the given categories is among its own. */
@RunWith(RobolectricTestRunner::class)
class TvsDaoTest {
    private val db = memoryDatabase()
    private val dao = db.tvsDao()

    @After
    fun close() = db.close()

    /**
     * Each helper builds its query with the matching raw query function and runs it on the DAO
     * inside runBlocking.
     */
    private fun count(vararg categories: Int) = runBlocking { dao.getTvsCountByCategoriesRaw(createTvsCountByCategoriesRawQuery(categories.toList())) }

    private fun ids(categories: List<Int>, offset: Int = 0, pageSize: Int = 10) = runBlocking {
        dao.getTvsByCategoriesRaw(createTvsByCategoriesRawQuery(categories, offset, pageSize)).map { it.id }
    }

    @Test
    fun oneOrSeveralCategoriesCountAndPageTheSameRows() {
        runBlocking { dao.insertMany(listOf(tv(1, 20), tv(2, 21), tv(3, 22, 25), tv(4, 23), tv(5, 20))) }

        assertEquals(2, count(20))
        // Category 20 holds t1 and t5, and t5 was created later, so it comes first.
        assertEquals(listOf("t5", "t1"), ids(listOf(20)))

        assertEquals(2, count(21, 25))
        // t3 matches through category 25 even though its first category is 22.
        assertEquals(listOf("t3", "t2"), ids(listOf(21, 25)))

        // Two rows after skipping the newest one.
        assertEquals(listOf("t4", "t3"), ids(listOf(20, 21, 22, 23), offset = 1, pageSize = 2))
    }
}
