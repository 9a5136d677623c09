package com.talvalia.movies.data.local

import android.os.Looper
import androidx.room.Room
import com.talvalia.movies.domain.model.Movie
import com.talvalia.movies.domain.model.Tv
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's database in memory, with the converter the app registers. */
fun memoryDatabase(): MoviesDatabase =
    Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MoviesDatabase::class.java)
        .addTypeConverter(MovieTypeConvertor()).build()

/** Movie "m[n]" created on day [n] of March 2024, so a higher n is newer. */
fun movie(n: Int, vararg category: Int, name: String = "电影$n") = Movie(
    "m$n", "香港", "", listOf("导演甲", "导演乙"), name, "2020", listOf("http://h/m$n.m3u8", "http://h/m${n}b.m3u8"),
    listOf("主演"), category.toList(), "http://h/p.jpg", "2024-03-%02d 10:00:00".format(n)
)

/** Series "t[n]" created on day [n] of April 2024. */
fun tv(n: Int, vararg category: Int) = Tv(
    "t$n", "美国", "", listOf("导演"), "剧$n", "2019", listOf(listOf("http://h/a1.m3u8", "http://h/a2.m3u8"), listOf("http://h/b1.m3u8")),
    listOf("主演"), category.toList(), "http://h/p.jpg", "2024-04-%02d 10:00:00".format(n)
)

/** Runs the main looper until [condition] holds, for five seconds at most. */
fun eventually(condition: () -> Boolean): Boolean {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return condition()
}
