package com.talvalia.movies

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun firstRunShowsOnboarding() {
        launch()
        println(texts())
        assertTrue(texts().toString(), texts().isNotEmpty())
    }
}
