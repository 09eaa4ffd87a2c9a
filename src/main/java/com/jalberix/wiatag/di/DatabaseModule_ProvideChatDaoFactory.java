/*
 * Supplies the ChatDao by asking the held DatabaseModule to take it from an AppDatabase; get
 * resolves appDatabaseProvider on each call, so the DAO comes from whichever database that
 * provider returns.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Takes the chat DAO from the shared database.
 */
public final class DatabaseModule_ProvideChatDaoFactory implements Factory<ChatDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DatabaseModule_ProvideChatDaoFactory(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ChatDao get() {
    return provideChatDao(module, appDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideChatDaoFactory create(DatabaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DatabaseModule_ProvideChatDaoFactory(module, appDatabaseProvider);
  }

  public static ChatDao provideChatDao(DatabaseModule instance, AppDatabase appDatabase) {
    // A null DAO from the module makes checkNotNullFromProvides throw rather than hand null to the
    // class being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideChatDao(appDatabase));
  }
}
