package com.talvalia.movies

import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel31
import android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.datastore.preferences.core.edit
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.PlayerView
import com.talvalia.movies.di.AppModule
import com.talvalia.movies.di.dataStore
import com.talvalia.movies.network.SERVER_PROPERTY
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import moviesserver.MoviesServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app as Android does (the manifest's application and launcher activity) against the
 * movies stand-in server, and reads and taps the screen through Compose's semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest {
    lateinit var activity: MainActivity
    private var copy: MoviesServer? = null
    private var copyDir: Path? = null
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** The settings' DataStore outlives the Application: each test starts as a fresh install. */
    @Before
    fun clearSettings() = runBlocking<Unit> { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }

    /** Robolectric's network is connected but not validated, as an online phone's is: the download service waits for that. */
    @Before
    fun validateNetwork() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Robolectric's device has no codecs: an H.264 decoder that hands each frame on lets the players render. */
    @Before
    fun addDecoder() {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) }
        val level = MediaCodecInfo.CodecProfileLevel().apply { profile = AVCProfileBaseline; level = AVCLevel31 }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setProfileLevels(arrayOf(level))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
        ShadowMediaCodec.addDecoder("avc", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
        MediaCodecUtil.clearDecoderInfoCache()
    }

    /** Serves a copy of the stand-in's data, to be changed by the test, until the test ends. */
    fun serveCopy(): Path {
        val dir = Files.createTempDirectory("movies-data").also { copyDir = it }
        Path.of("stubs/server/data").toFile().copyRecursively(dir.toFile(), overwrite = true)
        copy = MoviesServer.start(0, dir)
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${copy!!.port()}/")
        return dir
    }

    fun stopCopy() = copy?.stop().also { copy = null }

    /**
     * Ends the test's activities, so their view models see nothing of later tests, and runs what that
     * queues: main looper work left at the end is dropped, and Compose's snapshot changes wait on it.
     */
    @After
    fun endTest() {
        launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        settle()
        stopCopy()
        copyDir?.toFile()?.deleteRecursively()
        System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${server.port()}/")
    }

    /** Launches as a later run does: onboarding done, saved through the app's settings repository. */
    fun launchMain(): ActivityController<MainActivity> {
        runBlocking { AppModule.provideUserSettingsRepo(RuntimeEnvironment.getApplication()).saveSkipOnboarding() }
        return launch().also { waitUntil { shows("电视剧") } }
    }

    /** The app's singleton from its Dagger graph by the component's provider name, e.g. "provideTvsDao". */
    @Suppress("UNCHECKED_CAST")
    fun <T> provided(name: String): T {
        val component = (RuntimeEnvironment.getApplication() as MoviesApplication).generatedComponent()
        val field = component.javaClass.getDeclaredField(name + "Provider").apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<T>).get()
    }

    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            launched += it
            activity = it.get()
            settle()
        }

    /** Runs the main looper for [millis] of clock time while background work goes on for real. */
    fun settle(millis: Long = 600) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Robolectric draws no frames, and Compose lays out a changed part when drawing: ask for it.
            if (::activity.isInitialized && composeView().hasPendingMeasureOrLayout) composeView().view.requestLayout()
            Thread.sleep(10)
        }
    }

    /** Settles until [condition] holds, for ten seconds at most. */
    fun waitUntil(condition: () -> Boolean): Boolean {
        repeat(200) {
            if (condition()) return true
            settle(100)
        }
        return condition()
    }

    fun composeView(view: View = activity.window.decorView): ViewRootForTest {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(view)!!
    }

    /** The player of the PlayerView on the screen. */
    fun player(view: View = activity.window.decorView): ExoPlayer? = (view as? PlayerView)?.player as? ExoPlayer
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { player(group.getChildAt(it)) } }

    fun root(): SemanticsNode = composeView().semanticsOwner.unmergedRootSemanticsNode

    /** The nodes of the activity and of the dialogs showing over it. */
    fun nodes(): List<SemanticsNode> = (listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
        .flatMap { nodes(composeView(it).semanticsOwner.unmergedRootSemanticsNode) }

    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Moves a finger over the activity from (x, y) by (dx, dy) pixels in ten steps, then lifts it. */
    fun drag(x: Float, y: Float, dx: Float = 0f, dy: Float = 0f) {
        val view = composeView() as View
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * step / 10, y + dy * step / 10, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
        settle()
    }

    /** The bounds of the first node that shows [text], in the activity's pixels. */
    fun bounds(text: String) =
        nodes(root()).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInRoot

    fun texts(): List<String> = nodes().flatMap { node ->
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    fun shows(text: String) = texts().any { it.contains(text) }

    /** Taps the innermost clickable node that holds [text] (a text or a content description). */
    fun tap(text: String) {
        fun holds(node: SemanticsNode): Boolean = texts(node).any { it == text }
        val target = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }
            .minByOrNull { nodes(it).size } ?: error("nothing to tap holds \"$text\" in ${texts()}")
        target.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types [text] into the text field on the screen in place of what it holds. */
    fun type(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    fun texts(node: SemanticsNode) = nodes(node).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    companion object {
        lateinit var server: MoviesServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MoviesServer.start(0, Path.of("stubs/server/data"))
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:${server.port()}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
