/*
 * Sets the logger on an already-built LoginViewModel by direct field assignment. injectMembers
 * pulls a logger from the stored provider and delegates to the static injectWiaTagLogger.
 * LoginViewModel_Factory also calls that method right after construction.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public LoginViewModel_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Replaces whatever logger the instance held before. It can be called without a provider when a
   * logger is already at hand.
   */
  public static void injectWiaTagLogger(LoginViewModel instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
