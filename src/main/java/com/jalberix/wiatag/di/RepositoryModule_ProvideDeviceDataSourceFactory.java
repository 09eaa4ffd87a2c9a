/*
 * Supplies the DeviceDataProvider by reading a Context from contextProvider and handing it to
 * RepositoryModule.INSTANCE.provideDeviceDataSource; a null result throws NullPointerException
 * rather than reaching the class being injected.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.DeviceDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the DeviceDataProvider; the component caches it as a singleton.
 */
public final class RepositoryModule_ProvideDeviceDataSourceFactory implements Factory<DeviceDataProvider> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideDeviceDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceDataProvider get() {
    // A fresh Context is read per call; the factory stores nothing itself, so any reuse of one
    // DeviceDataProvider depends on the module or on whoever holds this factory.
    return provideDeviceDataSource(contextProvider.get());
  }

  public static RepositoryModule_ProvideDeviceDataSourceFactory create(Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideDeviceDataSourceFactory(contextProvider);
  }

  public static DeviceDataProvider provideDeviceDataSource(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDeviceDataSource(context));
  }
}
