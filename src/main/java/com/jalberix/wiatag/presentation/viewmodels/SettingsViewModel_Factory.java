/*
 * Builds a SettingsViewModel for Dagger from nine providers: log sending, the logger, push-state
 * reading and changing, the Wialon user name, credentials, local config loading and saving, and
 * preferences. All nine, the logger included, go through the constructor, and get() sets no fields
 * afterwards. The providers are stored instead of their values, so each get() queries every
 * provider again and builds a new view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Field order mirrors the constructor's parameter order, which create, get and newInstance all
   * repeat.
   */
  private final Provider<SendLogsUseCase> sendLogsUseCaseProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<ChangePushStateUseCase> changePushStateProvider;

  private final Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider;

  private final Provider<GetPushStateUseCase> getPushStateProvider;

  private final Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider;

  private final Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider;

  private final Provider<SaveConfigUseCase> saveConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  public SettingsViewModel_Factory(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.sendLogsUseCaseProvider = sendLogsUseCaseProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.changePushStateProvider = changePushStateProvider;
    this.getWialonUserNameUseCaseProvider = getWialonUserNameUseCaseProvider;
    this.getPushStateProvider = getPushStateProvider;
    this.getCredentialsUseCaseProvider = getCredentialsUseCaseProvider;
    this.getLocalConfigUseCaseProvider = getLocalConfigUseCaseProvider;
    this.saveConfigUseCaseProvider = saveConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Arguments are evaluated left to right, so sendLogsUseCaseProvider is asked first and
   * preferencesProvider last. If any provider throws, no view model is built and the providers
   * after it are not asked.
   */
  @Override
  public SettingsViewModel get() {
    return newInstance(sendLogsUseCaseProvider.get(), wiaTagLoggerProvider.get(), changePushStateProvider.get(), getWialonUserNameUseCaseProvider.get(), getPushStateProvider.get(), getCredentialsUseCaseProvider.get(), getLocalConfigUseCaseProvider.get(), saveConfigUseCaseProvider.get(), preferencesProvider.get());
  }

  /**
   * Forwards the nine providers unchanged to the constructor. Every parameter has a distinct type,
   * so swapping two arguments would not compile.
   */
  public static SettingsViewModel_Factory create(Provider<SendLogsUseCase> sendLogsUseCaseProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<ChangePushStateUseCase> changePushStateProvider,
      Provider<GetWialonUserNameUseCase> getWialonUserNameUseCaseProvider,
      Provider<GetPushStateUseCase> getPushStateProvider,
      Provider<GetCredentialsUseCase> getCredentialsUseCaseProvider,
      Provider<GetLocalConfigUseCase> getLocalConfigUseCaseProvider,
      Provider<SaveConfigUseCase> saveConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new SettingsViewModel_Factory(sendLogsUseCaseProvider, wiaTagLoggerProvider, changePushStateProvider, getWialonUserNameUseCaseProvider, getPushStateProvider, getCredentialsUseCaseProvider, getLocalConfigUseCaseProvider, saveConfigUseCaseProvider, preferencesProvider);
  }

  /**
   * Lets a caller holding all nine dependencies build the view model directly. Unlike
   * LoginViewModel_Factory.newInstance, it also takes the logger, because no field-injection step
   * follows here.
   */
  public static SettingsViewModel newInstance(SendLogsUseCase sendLogsUseCase,
      WiaTagLogger wiaTagLogger, ChangePushStateUseCase changePushState,
      GetWialonUserNameUseCase getWialonUserNameUseCase, GetPushStateUseCase getPushState,
      GetCredentialsUseCase getCredentialsUseCase, GetLocalConfigUseCase getLocalConfigUseCase,
      SaveConfigUseCase saveConfigUseCase, Preferences preferences) {
    return new SettingsViewModel(sendLogsUseCase, wiaTagLogger, changePushState, getWialonUserNameUseCase, getPushState, getCredentialsUseCase, getLocalConfigUseCase, saveConfigUseCase, preferences);
  }
}
