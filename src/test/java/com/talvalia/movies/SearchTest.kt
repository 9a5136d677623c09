/*
 * Appends one movie to the served data, opens Search from the Home bar, and checks a keyword
 * search, clearing the field, and a suggestion chip. The appended movie's title lacks the keyword,
 * so it must be absent from the keyword results. It must then appear after the chip search.
 */
package com.talvalia.movies

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.nio.file.Files
import java.nio.file.StandardOpenOption.APPEND
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Home search bar opens Search, which lists the stored movies that match a keyword or a chip. */
class SearchTest : AppTest() {
    @Test
    fun searchByKeywordAndBySuggestionChip() {
        Files.writeString(serveCopy().resolve("movies.jsonl"), """{"_id": "m13", "area": "香港", "desc": "", "director": [],
            |"name": "周星驰笑传", "publishYear": "2024", "source": [], "starring": [], "category": [2], "thumbUrl": "",
            |"createdAt": "2024-03-13 10:00:00"}""".trimMargin().replace("\n", " ") + "\n", APPEND)
        launchMain()
        assertTrue(waitUntil { shows("周星驰笑传") })
        val bar = bounds("搜索")
        // The drag is given no offset, so it acts as a press at the bar's centre.
        drag(bar.center.x, bar.center.y)
        assertTrue(texts().toString(), waitUntil { shows("大家都在搜") && !shows("周星驰笑传") })

        type("港")
        tap("搜索")
        assertTrue(texts().toString(), waitUntil { shows("雾港追踪") && shows("星港恋曲") })
        assertFalse(shows("午夜面馆") || shows("周星驰笑传") || shows("大家都在搜"))
        tap("")
        // Exactly one editable field is on screen, and it must be left empty.
        assertEquals(listOf(""), nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text })
        assertTrue(waitUntil { shows("大家都在搜") })

        tap("周星驰")
        assertTrue(texts().toString(), waitUntil { shows("周星驰笑传") && !shows("雾港追踪") })
    }
}
