/*
 * Supplies the WialonRemote client by passing a Context from contextProvider to
 * RepositoryModule.INSTANCE.provideWialonRemote; a null result makes checkNotNullFromProvides
 * throw. The repository factory takes this type as its second dependency.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the HTTP API client.
 */
public final class RepositoryModule_ProvideWialonRemoteFactory implements Factory<WialonRemote> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideWialonRemoteFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WialonRemote get() {
    // The context is fetched per call and nothing is cached here.
    return provideWialonRemote(contextProvider.get());
  }

  public static RepositoryModule_ProvideWialonRemoteFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideWialonRemoteFactory(contextProvider);
  }

  public static WialonRemote provideWialonRemote(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWialonRemote(context));
  }
}
