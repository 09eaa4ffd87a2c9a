/*
 * Builds a ChatViewModel for Dagger from three providers: the Application, the message-deletion
 * use case and the logger. The providers are kept instead of their values, so get() asks each one
 * at call time and passes the results to newInstance, which runs the view model's constructor.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ChatViewModel_Factory(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.appProvider = appProvider;
    this.deleteChatMessageUseCaseProvider = deleteChatMessageUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  /**
   * Arguments are evaluated left to right, so the Application is fetched first and the logger
   * last. Each call builds a new view model.
   */
  @Override
  public ChatViewModel get() {
    return newInstance(appProvider.get(), deleteChatMessageUseCaseProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Application> appProvider,
      Provider<DeleteChatMessageUseCase> deleteChatMessageUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ChatViewModel_Factory(appProvider, deleteChatMessageUseCaseProvider, wiaTagLoggerProvider);
  }

  /**
   * Needs no providers, so a caller holding all three objects can build the view model directly.
   */
  public static ChatViewModel newInstance(Application app,
      DeleteChatMessageUseCase deleteChatMessageUseCase, WiaTagLogger wiaTagLogger) {
    return new ChatViewModel(app, deleteChatMessageUseCase, wiaTagLogger);
  }
}
