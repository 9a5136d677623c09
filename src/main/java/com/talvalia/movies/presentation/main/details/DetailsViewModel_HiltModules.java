/*
 * Registers DetailsViewModel with Hilt's view-model lookup through two Dagger modules, both keyed
 * by the DetailsViewModel class. BindsModule maps the injected instance as a ViewModel, while
 * KeyModule adds a true entry under the same key to the key set that marks the class as available.
 */
package com.talvalia.movies.presentation.main.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DetailsViewModel_HiltModules {
  private DetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence flag; the class key carries the meaning.
      return true;
    }
  }
}
