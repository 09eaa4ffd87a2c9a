/*
 * Supplies NotificationsHelper instances built from a Context provider.
 */
package com.jalberix.wiatag;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsHelper_Factory implements Factory<NotificationsHelper> {
  private final Provider<Context> contextProvider;

  public NotificationsHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Reads the Context provider on every call and constructs a new NotificationsHelper; nothing
   * here caches the result, so sharing one instance depends on the component's scoping.
   */
  @Override
  public NotificationsHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationsHelper_Factory create(Provider<Context> contextProvider) {
    return new NotificationsHelper_Factory(contextProvider);
  }

  public static NotificationsHelper newInstance(Context context) {
    return new NotificationsHelper(context);
  }
}
