/*
 * Builds a LoginViewModel for Dagger in two steps. Seven providers feed the constructor through
 * newInstance, and the eighth, the logger, is written into the finished object's field through
 * LoginViewModel_MembersInjector. The providers are stored instead of their values, so each get()
 * asks all eight again and returns a new view model. Because the logger arrives only after the
 * constructor returns, the constructor cannot use it.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<CheckCredentialsUseCase> checkCredentialsProvider;

  private final Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider;

  private final Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider;

  private final Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider;

  /**
   * Kept apart from the other seven because this logger is set on a field after construction, not
   * passed to the constructor.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public LoginViewModel_Factory(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.checkCredentialsProvider = checkCredentialsProvider;
    this.connectUnitCheckingHostsUseCaseProvider = connectUnitCheckingHostsUseCaseProvider;
    this.loginHostPortUseCaseProvider = loginHostPortUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loginDeepLinkUseCaseProvider = loginDeepLinkUseCaseProvider;
    this.resolveFirebaseDeepLinkUseCaseProvider = resolveFirebaseDeepLinkUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in constructor order, with
    // analytics first and the Firebase deep-link resolver last. If one throws, no view model is
    // returned.
    LoginViewModel instance = newInstance(analyticsProvider.get(), checkCredentialsProvider.get(), connectUnitCheckingHostsUseCaseProvider.get(), loginHostPortUseCaseProvider.get(), logoutUseCaseProvider.get(), loginDeepLinkUseCaseProvider.get(), resolveFirebaseDeepLinkUseCaseProvider.get());
    // Must come after construction. Without this step the returned view model would not have the
    // injected logger.
    LoginViewModel_MembersInjector.injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    return instance;
  }

  /**
   * Static entry point that only forwards the eight providers, in the same order, to the
   * constructor.
   */
  public static LoginViewModel_Factory create(Provider<Analytics> analyticsProvider,
      Provider<CheckCredentialsUseCase> checkCredentialsProvider,
      Provider<ConnectUnitUseCase> connectUnitCheckingHostsUseCaseProvider,
      Provider<LoginHostPortUseCase> loginHostPortUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginDeepLinkUseCase> loginDeepLinkUseCaseProvider,
      Provider<ResolveFirebaseDeepLinkUseCase> resolveFirebaseDeepLinkUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LoginViewModel_Factory(analyticsProvider, checkCredentialsProvider, connectUnitCheckingHostsUseCaseProvider, loginHostPortUseCaseProvider, logoutUseCaseProvider, loginDeepLinkUseCaseProvider, resolveFirebaseDeepLinkUseCaseProvider, wiaTagLoggerProvider);
  }

  /**
   * Takes no logger, so an instance built here lacks the injected logger until injectWiaTagLogger
   * or LoginViewModel_MembersInjector.injectMembers is run on it.
   */
  public static LoginViewModel newInstance(Analytics analytics,
      CheckCredentialsUseCase checkCredentials,
      ConnectUnitUseCase connectUnitCheckingHostsUseCase,
      LoginHostPortUseCase loginHostPortUseCase, LogoutUseCase logoutUseCase,
      LoginDeepLinkUseCase loginDeepLinkUseCase,
      ResolveFirebaseDeepLinkUseCase resolveFirebaseDeepLinkUseCase) {
    return new LoginViewModel(analytics, checkCredentials, connectUnitCheckingHostsUseCase, loginHostPortUseCase, logoutUseCase, loginDeepLinkUseCase, resolveFirebaseDeepLinkUseCase);
  }
}
