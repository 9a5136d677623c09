/*
 * Route names for nested navigation graphs, used as each graph's route.
 */
package com.talvalia.movies.graphs

object Graph {
    const val ROOT = "root_graph"
    const val AUTHENTICATION = "auth_graph"
    const val MAIN_SCREEN = "main_screen_graph"
    const val DETAILS = "details_graph"
}
