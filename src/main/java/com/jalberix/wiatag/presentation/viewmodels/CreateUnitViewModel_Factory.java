/*
 * Creates a CreateUnitViewModel for Dagger from providers of the unit-creation and unit-connection
 * use cases. The providers are stored instead of their values. get() pulls one use case from each
 * provider and hands both to newInstance, which runs the constructor.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateUnitViewModel_Factory implements Factory<CreateUnitViewModel> {
  private final Provider<CreateUnitUseCase> createUnitUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public CreateUnitViewModel_Factory(Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.createUnitUseCaseProvider = createUnitUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  /**
   * Builds a new view model on every call, and the creation use case is fetched before the
   * connection one.
   */
  @Override
  public CreateUnitViewModel get() {
    return newInstance(createUnitUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static CreateUnitViewModel_Factory create(
      Provider<CreateUnitUseCase> createUnitUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new CreateUnitViewModel_Factory(createUnitUseCaseProvider, connectUnitUseCaseProvider);
  }

  /**
   * Lets a caller that already has both use cases skip the providers.
   */
  public static CreateUnitViewModel newInstance(CreateUnitUseCase createUnitUseCase,
      ConnectUnitUseCase connectUnitUseCase) {
    return new CreateUnitViewModel(createUnitUseCase, connectUnitUseCase);
  }
}
