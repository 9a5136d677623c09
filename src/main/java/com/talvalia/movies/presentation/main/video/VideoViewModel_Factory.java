/*
 * Creates a VideoViewModel by taking a SavedStateHandle and a VideoPositionRepository from their
 * providers and passing them to its constructor. create builds the factory around those two
 * providers. Each get asks both providers again, then hands off to newInstance. The providers' own
 * scoping decides whether the repository is shared across view models.
 */
package com.talvalia.movies.presentation.main.video;

import androidx.lifecycle.SavedStateHandle;

import com.talvalia.movies.data.repository.VideoPositionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<VideoPositionRepository> videoPositionRepositoryProvider;

  public VideoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.videoPositionRepositoryProvider = videoPositionRepositoryProvider;
  }

  @Override
  public VideoViewModel get() {
    // Both providers are resolved lazily, once for each view model that is requested.
    return newInstance(savedStateHandleProvider.get(), videoPositionRepositoryProvider.get());
  }

  public static VideoViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<VideoPositionRepository> videoPositionRepositoryProvider) {
    return new VideoViewModel_Factory(savedStateHandleProvider, videoPositionRepositoryProvider);
  }

  /**
   * This direct constructor path does not use the stored providers at all.
   */
  public static VideoViewModel newInstance(SavedStateHandle savedStateHandle,
      VideoPositionRepository videoPositionRepository) {
    return new VideoViewModel(savedStateHandle, videoPositionRepository);
  }
}
