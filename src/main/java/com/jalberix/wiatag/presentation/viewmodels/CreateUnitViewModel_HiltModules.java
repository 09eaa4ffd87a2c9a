/*
 * Makes CreateUnitViewModel known to Hilt. BindsModule adds the view model to a ViewModel map
 * under its fully qualified class name, and KeyModule adds that same name to a string set. Both
 * literals have to match, so moving or renaming the class means editing both.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CreateUnitViewModel_HiltModules {
  private CreateUnitViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel")
    public abstract ViewModel binds(CreateUnitViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel";
    }
  }
}
