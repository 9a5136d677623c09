package com.talvalia.movies.presentation.main.video;

import dagger.internal.Factory;

public final class VideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created on the first call when the holder class initializes.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), so this always returns true.
   */
  public static boolean provide() {
    return VideoViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
