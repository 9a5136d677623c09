/*
 * Creates TvViewModel objects for Dagger from a TvsRepository and a Context. The two providers are
 * only stored until get(), which asks each for a value, repository first, and passes both to
 * newInstance, so every get() call constructs a new view model.
 */
package com.talvalia.movies.presentation.main.tv;

import android.content.Context;

import com.talvalia.movies.data.repository.TvsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvViewModel_Factory implements Factory<TvViewModel> {
  private final Provider<TvsRepository> tvsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public TvViewModel_Factory(Provider<TvsRepository> tvsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.tvsRepositoryProvider = tvsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TvViewModel get() {
    // Both dependencies are requested on each call rather than once at construction, so the
    // factory itself never caches a repository or Context.
    return newInstance(tvsRepositoryProvider.get(), contextProvider.get());
  }

  public static TvViewModel_Factory create(Provider<TvsRepository> tvsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new TvViewModel_Factory(tvsRepositoryProvider, contextProvider);
  }

  /**
   * Static, so code that already holds both values can build the view model without providers.
   */
  public static TvViewModel newInstance(TvsRepository tvsRepository, Context context) {
    return new TvViewModel(tvsRepository, context);
  }
}
