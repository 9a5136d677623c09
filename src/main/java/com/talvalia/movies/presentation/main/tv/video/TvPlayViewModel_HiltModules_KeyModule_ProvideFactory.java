package com.talvalia.movies.presentation.main.tv.video;

import dagger.internal.Factory;

public final class TvPlayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvPlayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created on the first call when the holder class initializes.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), so the result is always true.
   */
  public static boolean provide() {
    return TvPlayViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TvPlayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvPlayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
