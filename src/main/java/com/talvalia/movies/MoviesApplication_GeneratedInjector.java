/*
 * Declares member injection for MoviesApplication; SingletonC implements it.
 */
package com.talvalia.movies;

public interface MoviesApplication_GeneratedInjector {
  void injectMoviesApplication(MoviesApplication moviesApplication);
}
