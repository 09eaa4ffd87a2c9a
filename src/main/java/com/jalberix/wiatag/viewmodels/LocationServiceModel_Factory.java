/*
 * Builds LocationServiceModel objects for Dagger from providers of four use cases:
 * SaveLocationsUseCase, SendLocationsUseCase, SendSONUseCase and SendBleStateUseCase. The
 * constructor only stores the providers. get() resolves all four and forwards them to newInstance,
 * the single call site of the LocationServiceModel constructor. create() gives an equivalent
 * factory to code that holds only providers.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field holds a provider rather than a use case, so no dependency is resolved until get()
 * runs.
 */
public final class LocationServiceModel_Factory implements Factory<LocationServiceModel> {
  private final Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider;

  private final Provider<SendLocationsUseCase> sendLocationsUseCaseProvider;

  private final Provider<SendSONUseCase> sendSONUseCaseProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  public LocationServiceModel_Factory(Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider) {
    this.saveLocationsUseCaseProvider = saveLocationsUseCaseProvider;
    this.sendLocationsUseCaseProvider = sendLocationsUseCaseProvider;
    this.sendSONUseCaseProvider = sendSONUseCaseProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
  }

  @Override
  public LocationServiceModel get() {
    // Each call resolves all four providers afresh, in field order, and returns a new
    // LocationServiceModel. If any provider throws, the remaining ones are skipped and nothing is
    // returned.
    return newInstance(saveLocationsUseCaseProvider.get(), sendLocationsUseCaseProvider.get(), sendSONUseCaseProvider.get(), sendBleStateUseCaseProvider.get());
  }

  public static LocationServiceModel_Factory create(
      Provider<SaveLocationsUseCase> saveLocationsUseCaseProvider,
      Provider<SendLocationsUseCase> sendLocationsUseCaseProvider,
      Provider<SendSONUseCase> sendSONUseCaseProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider) {
    return new LocationServiceModel_Factory(saveLocationsUseCaseProvider, sendLocationsUseCaseProvider, sendSONUseCaseProvider, sendBleStateUseCaseProvider);
  }

  /**
   * Parameter order here must follow the LocationServiceModel constructor. get() and create()
   * depend on it through their own argument order.
   */
  public static LocationServiceModel newInstance(SaveLocationsUseCase saveLocationsUseCase,
      SendLocationsUseCase sendLocationsUseCase, SendSONUseCase sendSONUseCase,
      SendBleStateUseCase sendBleStateUseCase) {
    return new LocationServiceModel(saveLocationsUseCase, sendLocationsUseCase, sendSONUseCase, sendBleStateUseCase);
  }
}
