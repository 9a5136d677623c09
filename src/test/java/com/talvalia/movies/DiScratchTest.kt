package com.talvalia.movies

import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Test

class DiScratchTest : AppTest() {
    @Test
    fun everyViewModelIsBuilt() {
        launch()
        val names = listOf(
            "com.talvalia.movies.MainViewModel",
            "com.talvalia.movies.presentation.onboarding.OnboardingViewModel",
            "com.talvalia.movies.presentation.main.home.MovieViewModel",
            "com.talvalia.movies.presentation.main.search.SearchViewModel",
            "com.talvalia.movies.presentation.main.details.DetailsViewModel",
            "com.talvalia.movies.presentation.main.bookmark.BookmarkViewModel",
            "com.talvalia.movies.presentation.main.video.VideoViewModel",
            "com.talvalia.movies.presentation.main.tv.TvViewModel",
            "com.talvalia.movies.presentation.main.tv.details.TvDetailsViewModel",
            "com.talvalia.movies.presentation.main.tv.video.TvPlayViewModel",
        )
        val factory = androidx.hilt.lifecycle.viewmodel.HiltViewModelFactory(activity, activity.defaultViewModelProviderFactory)
        for (n in names) {
            val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
            extras[DEFAULT_ARGS_KEY] = bundleOf("videoUri" to "u", "offlineId" to "o", "movieId" to "m")
            @Suppress("UNCHECKED_CAST")
            val vm = factory.create(Class.forName(n) as Class<ViewModel>, extras)
            println("DI-OK $n -> $vm")
        }
        println("DI-MAIN " + activity.javaClass.superclass + " " + (activity.application as MoviesApplication).generatedComponent())
    }
}
