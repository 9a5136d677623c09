/*
 * Creates a TvDetailsViewModel by taking an InterstitialAdUtil and a VideoPositionRepository from
 * their providers and passing both to its constructor. create stores the two providers once. Each
 * later call to get asks both providers again, so whether instances are shared depends on how
 * those providers are scoped. newInstance is the plain constructor path that get uses.
 */
package com.talvalia.movies.presentation.main.tv.details;

import com.talvalia.movies.data.repository.VideoPositionRepository;
import com.talvalia.movies.utils.InterstitialAdUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvDetailsViewModel_Factory implements Factory<TvDetailsViewModel> {
  private final Provider<InterstitialAdUtil> interstitialAdUtilProvider;

  private final Provider<VideoPositionRepository> videoPositionRepositoryProvider;

  public TvDetailsViewModel_Factory(Provider<InterstitialAdUtil> interstitialAdUtilProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    this.interstitialAdUtilProvider = interstitialAdUtilProvider;
    this.videoPositionRepositoryProvider = videoPositionRepositoryProvider;
  }

  @Override
  public TvDetailsViewModel get() {
    // The providers are resolved only here, at request time, not when the factory is built.
    return newInstance(interstitialAdUtilProvider.get(), videoPositionRepositoryProvider.get());
  }

  public static TvDetailsViewModel_Factory create(
      Provider<InterstitialAdUtil> interstitialAdUtilProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    return new TvDetailsViewModel_Factory(interstitialAdUtilProvider, videoPositionRepositoryProvider);
  }

  /**
   * Callers that already hold both dependencies can build the view model here without any
   * providers.
   */
  public static TvDetailsViewModel newInstance(InterstitialAdUtil interstitialAdUtil,
      VideoPositionRepository videoPositionRepository) {
    return new TvDetailsViewModel(interstitialAdUtil, videoPositionRepository);
  }
}
