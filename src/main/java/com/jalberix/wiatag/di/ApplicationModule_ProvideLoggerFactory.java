/*
 * Supplies the WiaTagLogger from a Context, a LogsDao and Preferences: get resolves the three
 * providers in constructor order and provideLogger forwards them to
 * ApplicationModule.INSTANCE.provideLogger, throwing if the module returns null.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the WiaTagLogger over the logs DAO; the component caches it as a singleton.
 */
public final class ApplicationModule_ProvideLoggerFactory implements Factory<WiaTagLogger> {
  private final Provider<Context> contextProvider;

  private final Provider<LogsDao> logsDaoProvider;

  private final Provider<Preferences> preferencesProvider;

  public ApplicationModule_ProvideLoggerFactory(Provider<Context> contextProvider, Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.logsDaoProvider = logsDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WiaTagLogger get() {
    // Java evaluates these arguments left to right, so if logsDaoProvider throws,
    // preferencesProvider is never asked and no logger is built.
    return provideLogger(contextProvider.get(), logsDaoProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideLoggerFactory create(Provider<Context> contextProvider, Provider<LogsDao> logsDaoProvider, Provider<Preferences> preferencesProvider) {
    return new ApplicationModule_ProvideLoggerFactory(contextProvider, logsDaoProvider, preferencesProvider);
  }

  /**
   * Static entry point for a caller that already holds the three values; it applies the same null
   * check as get.
   */
  public static WiaTagLogger provideLogger(Context context, LogsDao logsDao, Preferences preferences) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLogger(context, logsDao, preferences));
  }
}
