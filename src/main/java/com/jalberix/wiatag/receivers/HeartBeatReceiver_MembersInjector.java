/*
 * Fills the four dependency fields of a HeartBeatReceiver after the receiver object already
 * exists, following Dagger's MembersInjector contract. The constructor captures four providers.
 * injectMembers pulls one value from each provider and hands it to a matching static setter, which
 * writes the receiver field directly. The static setters can also be called on their own to set a
 * single field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartBeatReceiver_MembersInjector implements MembersInjector<HeartBeatReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The providers are stored without a null check, so a null provider only fails, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  public HeartBeatReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.sendHeartBeatUseCaseProvider = sendHeartBeatUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HeartBeatReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider,
      Provider<Preferences> preferencesProvider) {
    return new HeartBeatReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider, sendHeartBeatUseCaseProvider, preferencesProvider);
  }

  /**
   * Every call asks each provider again, so whether two receivers share an object depends on what
   * the provider returns at that moment. Fields are set in the order logger, alarms helper,
   * heartbeat use case, preferences, and no setter reads another field.
   */
  @Override
  public void injectMembers(HeartBeatReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectSendHeartBeatUseCase(instance, sendHeartBeatUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The setter writes the field directly, so the receiver's field must stay visible within this
   * package. Passing a null instance throws NullPointerException.
   */
  public static void injectWiaTagLogger(HeartBeatReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(HeartBeatReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectSendHeartBeatUseCase(HeartBeatReceiver instance,
      SendHeartBeatUseCase sendHeartBeatUseCase) {
    instance.sendHeartBeatUseCase = sendHeartBeatUseCase;
  }

  public static void injectPreferences(HeartBeatReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
