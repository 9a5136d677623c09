/*
 * Registers MovieViewModel with Hilt's view-model lookup through two Dagger modules, both keyed by
 * the MovieViewModel class. BindsModule maps the injected instance as a ViewModel, while KeyModule
 * adds a true entry under the same key to the key set that marks the class as available.
 */
package com.talvalia.movies.presentation.main.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MovieViewModel_HiltModules {
  private MovieViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MovieViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MovieViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence flag; the class key carries the meaning.
      return true;
    }
  }
}
