package com.talvalia.movies

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talvalia.movies.network.SERVER_PROPERTY
import java.nio.file.Path
import java.time.Duration
import moviesserver.MoviesServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Starts the app as Android does (the manifest's application and launcher activity) against the
 * movies stand-in server, and reads and taps the screen through Compose's semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class AppTest {
    lateinit var activity: MainActivity

    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            activity = it.get()
            settle()
        }

    /** Runs the main looper for [millis] of clock time while background work goes on for real. */
    fun settle(millis: Long = 600) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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

    fun root(): SemanticsNode {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }

    fun nodes(node: SemanticsNode = root()): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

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

    private fun texts(node: SemanticsNode) = nodes(node).flatMap { n ->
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
