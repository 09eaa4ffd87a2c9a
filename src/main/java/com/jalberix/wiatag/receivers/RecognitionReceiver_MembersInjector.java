/*
 * Gives a RecognitionReceiver its Preferences and an Android Context. Both providers are read on
 * every injectMembers call, preferences first. Each value is written straight into the matching
 * receiver field by a static setter.
 */
package com.jalberix.wiatag.receivers;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecognitionReceiver_MembersInjector implements MembersInjector<RecognitionReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public RecognitionReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RecognitionReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new RecognitionReceiver_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(RecognitionReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(RecognitionReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the Context it receives as is. Which Context that is depends on the provider's binding,
   * not on this class.
   */
  public static void injectContext(RecognitionReceiver instance, Context context) {
    instance.context = context;
  }
}
