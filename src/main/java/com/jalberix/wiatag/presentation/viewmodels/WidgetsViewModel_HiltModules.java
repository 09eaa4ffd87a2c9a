/*
 * Registers WidgetsViewModel for Hilt's view model lookup. BindsModule binds the injected instance
 * into a ViewModel map under the class's full name, and KeyModule contributes that name to a
 * string set.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WidgetsViewModel_HiltModules {
  private WidgetsViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel")
    public abstract ViewModel binds(WidgetsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds exactly, so the set entry and the map key refer to one
      // view model.
      return "com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel";
    }
  }
}
