/*
 * Turns one Context binding into another: get reads a Context from contextProvider and feeds it to
 * ApplicationModule.INSTANCE.provideContext, whose result is null-checked and returned.
 */
package com.jalberix.wiatag.di;

import android.content.Context;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands on the application context as the unqualified Context.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideContext(contextProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideContextFactory(contextProvider);
  }

  /**
   * The static form lets a caller that already holds a Context skip the provider; a null from the
   * module raises NullPointerException instead of being returned.
   */
  public static Context provideContext(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideContext(context));
  }
}
