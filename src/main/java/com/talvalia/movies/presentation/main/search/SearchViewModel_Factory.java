/*
 * Supplies SearchViewModel objects to Dagger, built around a MoviesRepository. create and the
 * constructor only store the repository provider; each get() pulls a repository from it and passes
 * that to newInstance, so every get() call constructs a new view model.
 */
package com.talvalia.movies.presentation.main.search;

import com.talvalia.movies.data.repository.MoviesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<MoviesRepository> moviesRepositoryProvider;

  public SearchViewModel_Factory(Provider<MoviesRepository> moviesRepositoryProvider) {
    this.moviesRepositoryProvider = moviesRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(moviesRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<MoviesRepository> moviesRepositoryProvider) {
    return new SearchViewModel_Factory(moviesRepositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without a provider.
   */
  public static SearchViewModel newInstance(MoviesRepository moviesRepository) {
    return new SearchViewModel(moviesRepository);
  }
}
