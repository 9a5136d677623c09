/*
 * Declares MainActivity member injection; ActivityC in MoviesApplication_HiltComponents implements
 * it.
 */
package com.talvalia.movies;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
