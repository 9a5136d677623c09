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
        val tv = tv(1, 22, 25)
        runBlocking {
            db.moviesDao().insert(movie)
            db.tvsDao().insertMany(listOf(tv))
            assertEquals(movie, db.moviesDao().getAllMovies(0).single())
            assertEquals(tv, db.tvsDao().getAllTvs(0).single())
        }
        db.close()
    }
}
