/*
 * Injects a LogService with a log-sending use case and a notifications helper, taking one value
 * from each stored provider per injectMembers call. Its notifications helper setter takes a
 * LogService, unlike the ActionsBaseService_MembersInjector setter of the same name.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogService_MembersInjector implements MembersInjector<LogService> {
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  public LogService_MembersInjector(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<LogService> create(
      Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    return new LogService_MembersInjector(sendLogsUseCaseProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(LogService instance) {
    // The use case is set before the helper. A throwing provider leaves the later field unset.
    injectSendLogsUseCase(instance, sendLogsUseCaseProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  public static void injectSendLogsUseCase(LogService instance,
      SendLogsUseCase sendLogsUseCase) {
    instance.sendLogsUseCase = sendLogsUseCase;
  }

  // Assigns the field directly, so it must remain accessible from this package.
  public static void injectNotificationsHelper(LogService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
