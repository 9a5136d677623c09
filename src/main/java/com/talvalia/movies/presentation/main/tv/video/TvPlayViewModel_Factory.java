/*
 * Creates a TvPlayViewModel from a SavedStateHandle and a VideoPositionRepository, both taken from
 * providers when get is called. create keeps the two providers. newInstance runs the constructor
 * directly and takes its arguments in the same order that get uses. The handle provider is asked
 * on every get, so each view model receives whatever handle that provider gives at that moment.
 */
package com.talvalia.movies.presentation.main.tv.video;

import androidx.lifecycle.SavedStateHandle;

import com.talvalia.movies.data.repository.VideoPositionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TvPlayViewModel_Factory implements Factory<TvPlayViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<VideoPositionRepository> videoPositionRepositoryProvider;

  public TvPlayViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.videoPositionRepositoryProvider = videoPositionRepositoryProvider;
  }

  @Override
  public TvPlayViewModel get() {
    // The order of the arguments must match the constructor of TvPlayViewModel.
    return newInstance(savedStateHandleProvider.get(), videoPositionRepositoryProvider.get());
  }

  public static TvPlayViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    return new TvPlayViewModel_Factory(savedStateHandleProvider, videoPositionRepositoryProvider);
  }

  /**
   * Lets callers skip the providers when they already hold a handle and a repository.
   */
  public static TvPlayViewModel newInstance(SavedStateHandle savedStateHandle,
      VideoPositionRepository videoPositionRepository) {
    return new TvPlayViewModel(savedStateHandle, videoPositionRepository);
  }
}
