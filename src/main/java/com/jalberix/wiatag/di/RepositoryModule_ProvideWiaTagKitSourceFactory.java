/*
 * Supplies the WiaTagKitSource by passing a Context from contextProvider to
 * RepositoryModule.INSTANCE.provideWiaTagKitSource and rejecting a null result. The repository
 * factory takes this type as its first dependency.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.remote.WiaTagKitSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Returns the WiaTagKitSource instance.
 */
public final class RepositoryModule_ProvideWiaTagKitSourceFactory implements Factory<WiaTagKitSource> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideWiaTagKitSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WiaTagKitSource get() {
    // The context is resolved on every get; the factory keeps no WiaTagKitSource of its own, so
    // each call reaches the module again.
    return provideWiaTagKitSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideWiaTagKitSourceFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideWiaTagKitSourceFactory(contextProvider);
  }

  public static WiaTagKitSource provideWiaTagKitSource(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagKitSource(context));
  }
}
