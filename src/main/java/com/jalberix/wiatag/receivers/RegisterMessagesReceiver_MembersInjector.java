/*
 * Gives a RegisterMessagesReceiver the use case for sending remote messages. The provider stored
 * at construction is read each time injectMembers runs, and the value lands directly in the
 * receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterMessagesReceiver_MembersInjector implements MembersInjector<RegisterMessagesReceiver> {
  private final Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider;

  public RegisterMessagesReceiver_MembersInjector(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    this.sendRemoteMessageUseCaseProvider = sendRemoteMessageUseCaseProvider;
  }

  public static MembersInjector<RegisterMessagesReceiver> create(
      Provider<SendRemoteMessageUseCase> sendRemoteMessageUseCaseProvider) {
    return new RegisterMessagesReceiver_MembersInjector(sendRemoteMessageUseCaseProvider);
  }

  /**
   * Nothing is cached here, so injecting the same receiver twice replaces the field with whatever
   * the provider returns the second time.
   */
  @Override
  public void injectMembers(RegisterMessagesReceiver instance) {
    injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCaseProvider.get());
  }

  public static void injectSendRemoteMessageUseCase(RegisterMessagesReceiver instance,
      SendRemoteMessageUseCase sendRemoteMessageUseCase) {
    instance.sendRemoteMessageUseCase = sendRemoteMessageUseCase;
  }
}
