/*
 * Builds UnitListViewModel instances for Dagger. The factory keeps a provider of
 * ConnectUnitUseCase, and on each get it asks that provider for a value and passes it to the
 * constructor through newInstance.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitListViewModel_Factory implements Factory<UnitListViewModel> {
  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public UnitListViewModel_Factory(Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitListViewModel get() {
    // The provider is asked on every call, so whether two view models share one use case depends
    // on how that binding is scoped.
    return newInstance(connectUnitUseCaseProvider.get());
  }

  public static UnitListViewModel_Factory create(
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitListViewModel_Factory(connectUnitUseCaseProvider);
  }

  /**
   * Lets callers that already hold a use case build the view model without a provider.
   */
  public static UnitListViewModel newInstance(ConnectUnitUseCase connectUnitUseCase) {
    return new UnitListViewModel(connectUnitUseCase);
  }
}
