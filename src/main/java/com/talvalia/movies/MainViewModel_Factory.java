/*
 * Builds MainViewModel instances for Dagger: get() pulls a UserSettingsRepository from the held
 * provider and hands it to newInstance, which calls the constructor, while create() is the static
 * way to wrap a provider in a factory.
 */
package com.talvalia.movies;

import com.talvalia.movies.data.repository.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public MainViewModel_Factory(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The provider is asked on every call, so the repository's own scope decides whether view
    // models share one instance.
    return newInstance(userSettingsRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new MainViewModel_Factory(userSettingsRepositoryProvider);
  }

  public static MainViewModel newInstance(UserSettingsRepository userSettingsRepository) {
    return new MainViewModel(userSettingsRepository);
  }
}
