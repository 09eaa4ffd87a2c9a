/*
 * Supplies the LogsDao the same way as the other DAO factories: the held DatabaseModule extracts
 * it from the AppDatabase that appDatabaseProvider yields, and a null result fails at once.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the logs DAO from the shared database.
 */
public final class DatabaseModule_ProvideLogsDaoFactory implements Factory<LogsDao> {
  /**
   * The module is fixed at construction and shared by every get; create does nothing beyond
   * calling the constructor.
   */
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideLogsDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LogsDao get() {
    return provideLogsDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideLogsDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideLogsDaoFactory(module, appDatabaseProvider);
  }

  public static LogsDao provideLogsDao(DatabaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogsDao(appDatabase));
  }
}
