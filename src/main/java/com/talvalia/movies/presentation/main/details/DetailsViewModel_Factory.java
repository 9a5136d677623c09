/*
 * Creates DetailsViewModel objects for Dagger from three dependencies: a MoviesRepository, an
 * InterstitialAdUtil and a SavedStateHandle. The providers for all three are stored unused until
 * get(), which asks each one for a value in that order and passes the results to newInstance, the
 * only place the constructor runs. As a result, every get() call yields a new view model built
 * from freshly requested dependencies.
 */
package com.talvalia.movies.presentation.main.details;

import androidx.lifecycle.SavedStateHandle;

import com.talvalia.movies.data.repository.MoviesRepository;
import com.talvalia.movies.utils.InterstitialAdUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  private final Provider<MoviesRepository> moviesRepositoryProvider;

  private final Provider<InterstitialAdUtil> interstitialAdUtilProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public DetailsViewModel_Factory(Provider<MoviesRepository> moviesRepositoryProvider,
      Provider<InterstitialAdUtil> interstitialAdUtilProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.moviesRepositoryProvider = moviesRepositoryProvider;
    this.interstitialAdUtilProvider = interstitialAdUtilProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DetailsViewModel get() {
    // The arguments follow the parameter order of newInstance; the three types differ, so a
    // misplaced argument fails to compile instead of reaching the wrong parameter.
    return newInstance(moviesRepositoryProvider.get(), interstitialAdUtilProvider.get(), savedStateHandleProvider.get());
  }

  public static DetailsViewModel_Factory create(
      Provider<MoviesRepository> moviesRepositoryProvider,
      Provider<InterstitialAdUtil> interstitialAdUtilProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DetailsViewModel_Factory(moviesRepositoryProvider, interstitialAdUtilProvider, savedStateHandleProvider);
  }

  /**
   * Static, so code that already holds all three values can build the view model without going
   * through providers.
   */
  public static DetailsViewModel newInstance(MoviesRepository moviesRepository,
      InterstitialAdUtil interstitialAdUtil, SavedStateHandle savedStateHandle) {
    return new DetailsViewModel(moviesRepository, interstitialAdUtil, savedStateHandle);
  }
}
