package com.talvalia.movies.utils

import com.talvalia.movies.R
import com.talvalia.movies.network.buildKtorHttpClient
import io.ktor.client.request.get
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import moviesserver.MoviesServer
import org.junit.Assert.assertEquals
import org.junit.Test

/** The reason a failed load tells, for the failures the app's own client throws and the others. */
class ErrorMessageTest {
    @Test
    fun eachFailureTellsItsReason() {
        // A data folder without movies.jsonl makes the server answer 500.
        val server = MoviesServer.start(0, Files.createTempDirectory("no-movies"))
        val client = buildKtorHttpClient()
        fun failure() = runBlocking { runCatching { client.get("http://127.0.0.1:${server.port()}/movies") }.exceptionOrNull() }

        assertEquals(R.string.net_error_server, parseErrorMessage(failure()))
        server.stop()
        assertEquals(R.string.net_error_unavailable, parseErrorMessage(failure()))
        client.close()

        assertEquals(R.string.no_content, parseErrorMessage(null))
        assertEquals(R.string.key_invalid, parseErrorMessage(ControlKeyInvalidException()))
        assertEquals(R.string.net_error_not_granted, parseErrorMessage(SecurityException()))
        assertEquals(R.string.net_error_unknown, parseErrorMessage(IllegalStateException()))
    }
}
