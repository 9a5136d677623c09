/*
 * Supplies BookmarkViewModel objects to Dagger, built around a MoviesRepository. create and the
 * constructor only store the repository provider; each get() pulls a repository from it and passes
 * that to newInstance, so every get() call constructs a new view model.
 */
package com.talvalia.movies.presentation.main.bookmark;

import com.talvalia.movies.data.repository.MoviesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkViewModel_Factory implements Factory<BookmarkViewModel> {
  private final Provider<MoviesRepository> moviesRepositoryProvider;

  public BookmarkViewModel_Factory(Provider<MoviesRepository> moviesRepositoryProvider) {
    this.moviesRepositoryProvider = moviesRepositoryProvider;
  }

  @Override
  public BookmarkViewModel get() {
    return newInstance(moviesRepositoryProvider.get());
  }

  public static BookmarkViewModel_Factory create(
      Provider<MoviesRepository> moviesRepositoryProvider) {
    return new BookmarkViewModel_Factory(moviesRepositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without a provider.
   */
  public static BookmarkViewModel newInstance(MoviesRepository moviesRepository) {
    return new BookmarkViewModel(moviesRepository);
  }
}
