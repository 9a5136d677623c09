/*
 * Sealed route set for authentication screens, where each object carries its navigation route
 * string.
 */
package com.talvalia.movies.graphs

sealed class AuthScreen(val route: String){
    object Onboarding: AuthScreen(route = "Onboarding")
    object Login: AuthScreen(route = "Login")
    object SignUp: AuthScreen(route = "SignUp")
    object Forget: AuthScreen(route = "forget")
}
