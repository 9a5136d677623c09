/*
 * Stores two movies and a series in an in-memory database and reads them back as equal objects, so
 * their list fields survive the converter. The movie without categories covers the empty list.
 * Movie 3 is dated later than movie 1, which is why it comes first in the expected order.
 */
package com.talvalia.movies.data.local

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list columns come back from Room as they were stored, through MovieTypeConvertor. */
@RunWith(RobolectricTestRunner::class)
class MovieTypeConvertorTest {
    @Test
    fun listColumnsRoundTrip() {
        val db = memoryDatabase()
        val movie = movie(1, 2, 7)
        val uncategorized = movie(3)
        val tv = tv(1, 22, 25)
        runBlocking {
            db.moviesDao().insertMany(listOf(movie, uncategorized))
            db.tvsDao().insertMany(listOf(tv))
            assertEquals(listOf(uncategorized, movie), db.moviesDao().getAllMovies(0))
            assertEquals(tv, db.tvsDao().getAllTvs(0).single())
        }
        db.close()
    }
}
