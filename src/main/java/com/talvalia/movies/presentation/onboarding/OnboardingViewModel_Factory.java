/*
 * Creates an OnboardingViewModel from one UserSettingsRepository, which is taken from its provider
 * each time get is called. create wraps that provider, and newInstance calls the constructor
 * directly.
 */
package com.talvalia.movies.presentation.onboarding;

import com.talvalia.movies.data.repository.UserSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  public OnboardingViewModel_Factory(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The repository is resolved at this point, not when the factory is built.
    return newInstance(userSettingsRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new OnboardingViewModel_Factory(userSettingsRepositoryProvider);
  }

  /**
   * Lets callers build the view model from a repository they already hold.
   */
  public static OnboardingViewModel newInstance(UserSettingsRepository userSettingsRepository) {
    return new OnboardingViewModel(userSettingsRepository);
  }
}
