/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvalia.movies;

public final class MoviesApplication_ComponentTreeDeps {
}
