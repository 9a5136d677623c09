package com.talvalia.movies.domain.model

val MOVIE_SAMPLE = Movie(
    id = "1",
    area="香港",
    desc="",
    director=listOf("王晶"),
    name="九品芝麻官123567890000",
    publishYear = "1994",
    source = listOf("https://s.xlzys.com/play/mepZKQ2b/index.m3u8"),
    starring = listOf("周星驰","吴孟达","张敏","徐锦江"),
    category = listOf(1,2),
    thumbUrl = "https://xinlangtupian.com/cover/4da9d7b6d119db4d2d564a2197798380.jpg",
    createdAt = "2024-02-02 09:08:44"
)

/**
 * Joins the name, a hyphen, then the directors separated by commas: "A" with ["X","Y"] gives
 * "A-X,Y".
 */
fun Movie.contentId() = "${name}-${director.joinToString(",")}"

fun main() {
    println(35)
    println(20)
    println(20)
}
