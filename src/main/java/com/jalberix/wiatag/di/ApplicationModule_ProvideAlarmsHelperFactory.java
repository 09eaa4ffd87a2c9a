/*
 * Supplies an AlarmsHelper built from a Context: get pulls the context from its provider on each
 * call and passes it to the static provideAlarmsHelper, which delegates to the ApplicationModule
 * object and rejects a null result.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.receivers.AlarmsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the AlarmsHelper; the component caches it as a singleton, so all alarms share its PendingIntents.
 */
public final class ApplicationModule_ProvideAlarmsHelperFactory implements Factory<AlarmsHelper> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAlarmsHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmsHelper get() {
    return provideAlarmsHelper(contextProvider.get());
  }

  public static ApplicationModule_ProvideAlarmsHelperFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAlarmsHelperFactory(contextProvider);
  }

  public static AlarmsHelper provideAlarmsHelper(Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers never receive null from here.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAlarmsHelper(context));
  }
}
