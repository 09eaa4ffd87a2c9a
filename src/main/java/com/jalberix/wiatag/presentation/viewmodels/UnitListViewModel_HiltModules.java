/*
 * Registers UnitListViewModel for Hilt's view model lookup. BindsModule maps the class's full name
 * to the injected instance as a ViewModel, and KeyModule adds that name to a string set.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UnitListViewModel_HiltModules {
  private UnitListViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel")
    public abstract ViewModel binds(UnitListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds exactly, or the set entry and the map entry would name
      // different keys.
      return "com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel";
    }
  }
}
