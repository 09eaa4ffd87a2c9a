/*
 * Builds UnitsAfterLoginViewModel objects for Dagger from providers for TokenLoginUseCase,
 * GetUnitsUseCase and ConnectUnitUseCase. get() resolves them in that order and forwards the
 * values to newInstance, which alone calls the view model constructor. create() gives a factory to
 * code that holds only providers.
 */
package com.jalberix.wiatag.viewmodels;

import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitsAfterLoginViewModel_Factory implements Factory<UnitsAfterLoginViewModel> {
  private final Provider<TokenLoginUseCase> tokenLoginUseCaseProvider;

  private final Provider<GetUnitsUseCase> getUnitsUseCaseProvider;

  private final Provider<ConnectUnitUseCase> connectUnitUseCaseProvider;

  public UnitsAfterLoginViewModel_Factory(Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    this.tokenLoginUseCaseProvider = tokenLoginUseCaseProvider;
    this.getUnitsUseCaseProvider = getUnitsUseCaseProvider;
    this.connectUnitUseCaseProvider = connectUnitUseCaseProvider;
  }

  @Override
  public UnitsAfterLoginViewModel get() {
    // Every call reads all three providers afresh and builds a new view model. An exception from
    // one provider stops the providers after it from being read.
    return newInstance(tokenLoginUseCaseProvider.get(), getUnitsUseCaseProvider.get(), connectUnitUseCaseProvider.get());
  }

  public static UnitsAfterLoginViewModel_Factory create(
      Provider<TokenLoginUseCase> tokenLoginUseCaseProvider,
      Provider<GetUnitsUseCase> getUnitsUseCaseProvider,
      Provider<ConnectUnitUseCase> connectUnitUseCaseProvider) {
    return new UnitsAfterLoginViewModel_Factory(tokenLoginUseCaseProvider, getUnitsUseCaseProvider, connectUnitUseCaseProvider);
  }

  /**
   * Parameter order must match the UnitsAfterLoginViewModel constructor, and get() and create()
   * mirror that order in their own arguments.
   */
  public static UnitsAfterLoginViewModel newInstance(TokenLoginUseCase tokenLoginUseCase,
      GetUnitsUseCase getUnitsUseCase, ConnectUnitUseCase connectUnitUseCase) {
    return new UnitsAfterLoginViewModel(tokenLoginUseCase, getUnitsUseCase, connectUnitUseCase);
  }
}
