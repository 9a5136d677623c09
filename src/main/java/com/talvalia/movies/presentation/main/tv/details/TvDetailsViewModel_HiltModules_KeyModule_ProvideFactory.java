package com.talvalia.movies.presentation.main.tv.details;

import dagger.internal.Factory;

public final class TvDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TvDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created on the first call when the holder class initializes.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), so this always returns true.
   */
  public static boolean provide() {
    return TvDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TvDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
