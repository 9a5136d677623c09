package com.talvalia.movies.presentation.main.home

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewModelScope
import com.talvalia.movies.data.local.eventually
import com.talvalia.movies.data.local.memoryDatabase
import com.talvalia.movies.data.repository.MoviesRepositoryImpl
import com.talvalia.movies.data.repository.UserSettingsRepository
import com.talvalia.movies.network.MoviesApiServiceImpl
import com.talvalia.movies.network.SERVER_PROPERTY
import com.talvalia.movies.network.buildKtorHttpClient
import com.talvalia.movies.service.DownloadManagerService
import com.talvalia.movies.utils.InterstitialAdUtil
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import moviesserver.MoviesServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Movie tab offers the server's version when it is above the app's (8), unless skipped and not forced. */
@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val db = memoryDatabase()
    private val client = buildKtorHttpClient()
    private val storeScope = CoroutineScope(Dispatchers.IO + Job())
    private val settings by lazy {
        UserSettingsRepository(PreferenceDataStoreFactory.create(scope = storeScope) { File(folder.root, "s.preferences_pb") })
    }
    private val data by lazy {
        folder.newFolder("data").toPath().also { dir ->
            listOf("movies.jsonl", "patterns.json").forEach { Files.copy(Path.of("stubs/server/data", it), dir.resolve(it)) }
        }
    }
    private val server by lazy { MoviesServer.start(0, data) }
    private val viewModels = mutableListOf<MovieViewModel>()
    private val address = System.getProperty(SERVER_PROPERTY)

    @After
    fun close() {
        viewModels.forEach { it.viewModelScope.cancel() }
        server.stop()
        if (address == null) System.clearProperty(SERVER_PROPERTY) else System.setProperty(SERVER_PROPERTY, address)
        client.close()
        storeScope.cancel()
        db.close()
    }

    /** The Movie tab's ViewModel once it has fetched while the server sends this version. */
    private fun opened(version: Int, forced: Boolean): MovieViewModel {
        Files.writeString(data.resolve("versions.json"), """[{"app":"影视","url":"{server}/app.apk","mustUpdate":$forced,"version":$version,"content":"修复"}]""")
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${server.port()}/")
        val repository = MoviesRepositoryImpl(MoviesApiServiceImpl(client), db.moviesDao())
        val viewModel = MovieViewModel(repository, settings, DownloadManagerService(app), InterstitialAdUtil(app), app)
        viewModels += viewModel
        // The fetch is over once the version is known; then the skip flag has a moment to arrive.
        assertTrue(eventually { runCatching { viewModel.getVersionInfo() }.isSuccess })
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return viewModel
    }

    @Test
    fun newerVersionIsOfferedUntilSkipped() {
        val first = opened(9, forced = false)
        assertTrue(eventually { first.uiState.showUpdateDialog })
        first.skipUpdate()
        assertTrue(eventually { !first.uiState.showUpdateDialog })
        assertFalse(opened(9, forced = false).uiState.showUpdateDialog)
    }

    @Test
    fun forcedUpdateIgnoresTheSkipButNotTheVersion() {
        runBlocking { settings.saveSkipUpdate(true) }
        val forced = opened(9, forced = true)
        assertTrue(eventually { forced.uiState.showUpdateDialog })
        assertFalse(opened(8, forced = true).uiState.showUpdateDialog)
    }
}
