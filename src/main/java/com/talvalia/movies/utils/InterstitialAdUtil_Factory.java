/*
 * Creates an InterstitialAdUtil from a Context that is taken from its provider when get is called.
 * create stores that provider, and newInstance calls the constructor directly.
 */
package com.talvalia.movies.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterstitialAdUtil_Factory implements Factory<InterstitialAdUtil> {
  private final Provider<Context> contextProvider;

  public InterstitialAdUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InterstitialAdUtil get() {
    // The context is fetched again on each get, so each new instance receives whatever that
    // provider supplies.
    return newInstance(contextProvider.get());
  }

  public static InterstitialAdUtil_Factory create(Provider<Context> contextProvider) {
    return new InterstitialAdUtil_Factory(contextProvider);
  }

  public static InterstitialAdUtil newInstance(Context context) {
    return new InterstitialAdUtil(context);
  }
}
