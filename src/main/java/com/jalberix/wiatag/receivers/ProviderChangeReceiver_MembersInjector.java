/*
 * Gives a ProviderChangeReceiver its CheckSystemLocationServiceStateUseCase. The provider passed
 * to the constructor or to create is kept and asked for a value each time injectMembers runs. The
 * static setter then writes that value into the receiver field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProviderChangeReceiver_MembersInjector implements MembersInjector<ProviderChangeReceiver> {
  private final Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider;

  /**
   * The provider is kept without a check. A null provider only fails, with a NullPointerException,
   * when injectMembers calls get on it.
   */
  public ProviderChangeReceiver_MembersInjector(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    this.checkSystemLocationServiceStateUseCaseProvider = checkSystemLocationServiceStateUseCaseProvider;
  }

  public static MembersInjector<ProviderChangeReceiver> create(
      Provider<CheckSystemLocationServiceStateUseCase> checkSystemLocationServiceStateUseCaseProvider) {
    return new ProviderChangeReceiver_MembersInjector(checkSystemLocationServiceStateUseCaseProvider);
  }

  @Override
  public void injectMembers(ProviderChangeReceiver instance) {
    injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCaseProvider.get());
  }

  public static void injectCheckSystemLocationServiceStateUseCase(ProviderChangeReceiver instance,
      CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase) {
    instance.checkSystemLocationServiceStateUseCase = checkSystemLocationServiceStateUseCase;
  }
}
