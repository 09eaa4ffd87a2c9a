/*
 * Registers MainViewModel with Hilt. BindsModule binds it into a ViewModel map under its class
 * name, and KeyModule contributes the same name to a string set.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key equal to the string returned by KeyModule.provide, so the map entry and the
     * set entry name the same class.
     */
    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.viewmodels.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalberix.wiatag.viewmodels.MainViewModel";
    }
  }
}
