/*
 * Creates MovieViewModel objects for Dagger from five dependencies: a MoviesRepository, a
 * UserSettingsRepository, a DownloadManagerService, an InterstitialAdUtil and a Context. The
 * constructor and create only store the five providers. Each get() then queries every provider
 * once, in constructor-parameter order, and hands the values to newInstance, which is the single
 * place MovieViewModel is constructed. No dependency is resolved before get(), and every get()
 * call builds a new view model.
 */
package com.talvalia.movies.presentation.main.home;

import android.content.Context;

import com.talvalia.movies.data.repository.MoviesRepository;
import com.talvalia.movies.data.repository.UserSettingsRepository;
import com.talvalia.movies.service.DownloadManagerService;
import com.talvalia.movies.utils.InterstitialAdUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovieViewModel_Factory implements Factory<MovieViewModel> {
  private final Provider<MoviesRepository> moviesRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * Feeds the parameter named downloader in newInstance and the view model constructor.
   */
  private final Provider<DownloadManagerService> downloaderProvider;

  private final Provider<InterstitialAdUtil> interstitialAdUtilProvider;

  private final Provider<Context> contextProvider;

  public MovieViewModel_Factory(Provider<MoviesRepository> moviesRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<DownloadManagerService> downloaderProvider,
      Provider<InterstitialAdUtil> interstitialAdUtilProvider, Provider<Context> contextProvider) {
    this.moviesRepositoryProvider = moviesRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.downloaderProvider = downloaderProvider;
    this.interstitialAdUtilProvider = interstitialAdUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MovieViewModel get() {
    // All five providers are asked anew on every call, so what each returns depends on how that
    // type is bound elsewhere, not on this factory.
    return newInstance(moviesRepositoryProvider.get(), userSettingsRepositoryProvider.get(), downloaderProvider.get(), interstitialAdUtilProvider.get(), contextProvider.get());
  }

  public static MovieViewModel_Factory create(
      Provider<MoviesRepository> moviesRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<DownloadManagerService> downloaderProvider,
      Provider<InterstitialAdUtil> interstitialAdUtilProvider, Provider<Context> contextProvider) {
    return new MovieViewModel_Factory(moviesRepositoryProvider, userSettingsRepositoryProvider, downloaderProvider, interstitialAdUtilProvider, contextProvider);
  }

  /**
   * Static, so code that already holds all five values can build the view model without providers;
   * the argument order must match the MovieViewModel constructor.
   */
  public static MovieViewModel newInstance(MoviesRepository moviesRepository,
      UserSettingsRepository userSettingsRepository, DownloadManagerService downloader,
      InterstitialAdUtil interstitialAdUtil, Context context) {
    return new MovieViewModel(moviesRepository, userSettingsRepository, downloader, interstitialAdUtil, context);
  }
}
