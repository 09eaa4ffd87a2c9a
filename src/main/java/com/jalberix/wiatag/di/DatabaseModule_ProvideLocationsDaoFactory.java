/*
 * Supplies the LocationsDao through the held DatabaseModule: get fetches an AppDatabase from
 * appDatabaseProvider and provideLocationsDao asks the module for the DAO from it, throwing
 * NullPointerException if none comes back.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LocationsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the locations DAO from the shared database.
 */
public final class DatabaseModule_ProvideLocationsDaoFactory implements Factory<LocationsDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideLocationsDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LocationsDao get() {
    // The database is requested on every call, so the DAO always belongs to the database the
    // provider currently returns; if that provider reuses one database, every DAO taken from it
    // shares it.
    return provideLocationsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLocationsDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLocationsDaoFactory(module, appDatabaseProvider);
  }

  public static LocationsDao provideLocationsDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationsDao(appDatabase));
  }
}
