/*
 * Fills two fields of an OnboardingFragment, its WiaTagLogger and its Preferences, from two Dagger
 * Providers kept since construction. injectMembers reads both providers and hands each value to a
 * static setter that assigns the field directly.
 */
package com.jalberix.wiatag.presentation.screens.onboarding;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  // Both the constructor and create take the logger provider first, then preferences; swapping
  // them does not compile because the Provider type arguments differ.
  public OnboardingFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new OnboardingFragment_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    // Preferences is set after the logger; each call asks both providers again and overwrites any
    // values set earlier.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(OnboardingFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(OnboardingFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
