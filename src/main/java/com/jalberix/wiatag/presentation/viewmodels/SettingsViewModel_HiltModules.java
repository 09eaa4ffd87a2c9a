/*
 * Registers SettingsViewModel with Hilt's view model lookup. BindsModule puts the injected
 * instance into a map of ViewModel keyed by the class's full name, and KeyModule adds that same
 * name to a set of strings.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds character for character, because the set entry and the
      // map key name the same view model.
      return "com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel";
    }
  }
}
