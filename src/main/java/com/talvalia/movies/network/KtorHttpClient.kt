package com.talvalia.movies.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * The movies server's address: this machine's stand-in (stubs/server) unless the system property
 * "movies.server" names another. Relative paths such as "movies" are resolved against it.
 */
const val SERVER_PROPERTY = "movies.server"
const val DEFAULT_SERVER = "http://127.0.0.1:8765/"

fun buildKtorHttpClient(): HttpClient = HttpClient(OkHttp) {
    // A non-2xx answer throws a ResponseException, which parseErrorMessage reads as a server error.
    expectSuccess = true
    install(ContentNegotiation) {
        // The server leaves patterns and versions out unless asked for them, and may send keys
        // that no model holds.
        json(Json {
            ignoreUnknownKeys = true
            explicitNulls = false
        })
    }
    defaultRequest {
        url(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
    }
}
