/*
 * Gives a NetworkChangeReceiver the use case it needs for sending locations. The value is taken
 * from a provider on each injectMembers call and assigned directly to the receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkChangeReceiver_MembersInjector implements MembersInjector<NetworkChangeReceiver> {
  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  public NetworkChangeReceiver_MembersInjector(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
  }

  public static MembersInjector<NetworkChangeReceiver> create(
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider) {
    return new NetworkChangeReceiver_MembersInjector(sendLocationsUseCaseProvider);
  }

  @Override
  public void injectMembers(NetworkChangeReceiver instance) {
    injectSendLocationsUseCase(instance, sendLocationsUseCaseProvider.get());
  }

  /**
   * The setter is static so the field can be set without a provider. It reaches the field
   * directly, so that field must stay visible to this package.
   */
  public static void injectSendLocationsUseCase(NetworkChangeReceiver instance,
      SendLocationsUseCase sendLocationsUseCase) {
    instance.sendLocationsUseCase = sendLocationsUseCase;
  }
}
