/*
 * Builds MoviesApiServiceImpl objects for Dagger from a provider of a Ktor HttpClient. The
 * provider is only stored at construction; each get() asks it for a client and hands that client
 * to newInstance, the one place the constructor is called.
 */
package com.talvalia.movies.network;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class MoviesApiServiceImpl_Factory implements Factory<MoviesApiServiceImpl> {
  private final Provider<HttpClient> ktorClientProvider;

  public MoviesApiServiceImpl_Factory(Provider<HttpClient> ktorClientProvider) {
    this.ktorClientProvider = ktorClientProvider;
  }

  @Override
  public MoviesApiServiceImpl get() {
    // The client is requested here, not when the factory is built, so it is resolved again on
    // every get() call.
    return newInstance(ktorClientProvider.get());
  }

  public static MoviesApiServiceImpl_Factory create(Provider<HttpClient> ktorClientProvider) {
    return new MoviesApiServiceImpl_Factory(ktorClientProvider);
  }

  public static MoviesApiServiceImpl newInstance(HttpClient ktorClient) {
    return new MoviesApiServiceImpl(ktorClient);
  }
}
