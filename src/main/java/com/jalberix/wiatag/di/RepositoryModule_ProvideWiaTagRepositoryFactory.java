/*
 * Assembles the WiaTagRepository from ten dependencies, each taken from its own provider field
 * that the constructor sets once. get resolves all ten in a single call and passes them by
 * position to provideWiaTagRepository, which delegates to RepositoryModule.INSTANCE and throws if
 * the module returns null. The factory holds no repository, so every get builds the argument list
 * again.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the repository; the parameters are in the order of RepositoryModule.provideWiaTagRepository.
 */
public final class RepositoryModule_ProvideWiaTagRepositoryFactory implements Factory<WiaTagRepository> {
  /**
   * All ten dependency types differ, so swapping two providers in the argument lists fails to
   * compile rather than wiring the wrong object; adding a dependency still means editing the
   * fields, constructor, create, get and the static method together.
   */
  private final Provider<WiaTagKitSource> wiaTagKitSourceProvider;

  private final Provider<WialonRemote> wialonRemoteProvider;

  private final Provider<LocationsDao> locationsDaoProvider;

  private final Provider<ChatDao> chatDaoProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<DeviceDataProvider> deviceDataProviderProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<MigrationHelper> migrationHelperProvider;

  /**
   * The constructor only stores the providers; nothing is resolved here, so building this factory
   * creates none of the dependencies.
   */
  public RepositoryModule_ProvideWiaTagRepositoryFactory(Provider<WiaTagKitSource> wiaTagKitSourceProvider, Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider, Provider<ChatDao> chatDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<MigrationHelper> migrationHelperProvider) {
    this.wiaTagKitSourceProvider = wiaTagKitSourceProvider;
    this.wialonRemoteProvider = wialonRemoteProvider;
    this.locationsDaoProvider = locationsDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceDataProviderProvider = deviceDataProviderProvider;
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.migrationHelperProvider = migrationHelperProvider;
  }

  @Override
  public WiaTagRepository get() {
    // Arguments are evaluated left to right, so the providers are asked in field order; if one
    // throws, the later ones are never resolved and no repository is built.
    return provideWiaTagRepository(wiaTagKitSourceProvider.get(), wialonRemoteProvider.get(), locationsDaoProvider.get(), chatDaoProvider.get(), wiaTagLoggerProvider.get(), preferencesProvider.get(), deviceDataProviderProvider.get(), contextProvider.get(), eventObservableProvider.get(), migrationHelperProvider.get());
  }

  /**
   * create is a plain pass-through to the constructor and keeps the same parameter order.
   */
  public static RepositoryModule_ProvideWiaTagRepositoryFactory create(Provider<WiaTagKitSource> wiaTagKitSourceProvider, Provider<WialonRemote> wialonRemoteProvider, Provider<LocationsDao> locationsDaoProvider, Provider<ChatDao> chatDaoProvider, Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider, Provider<DeviceDataProvider> deviceDataProviderProvider, Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<MigrationHelper> migrationHelperProvider) {
    return new RepositoryModule_ProvideWiaTagRepositoryFactory(wiaTagKitSourceProvider, wialonRemoteProvider, locationsDaoProvider, chatDaoProvider, wiaTagLoggerProvider, preferencesProvider, deviceDataProviderProvider, contextProvider, eventObservableProvider, migrationHelperProvider);
  }

  public static WiaTagRepository provideWiaTagRepository(WiaTagKitSource wiaTagKitSource, WialonRemote wialonRemote, LocationsDao locationsDao, ChatDao chatDao, WiaTagLogger wiaTagLogger, Preferences preferences, DeviceDataProvider deviceDataProvider, Context context, EventObservable eventObservable, MigrationHelper migrationHelper) {
    // The static method lets a caller that already holds all ten values build the repository
    // without providers; the null check still applies.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagRepository(wiaTagKitSource, wialonRemote, locationsDao, chatDao, wiaTagLogger, preferences, deviceDataProvider, context, eventObservable, migrationHelper));
  }
}
