/*
 * Registers TrackingInfoViewModel with Hilt through two nested modules: one binds the view model
 * into a ViewModel map, and the other adds its class name to a string set. The outer class has a
 * private constructor and only holds the two modules.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TrackingInfoViewModel_HiltModules {
  private TrackingInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.viewmodels.TrackingInfoViewModel")
    public abstract ViewModel binds(TrackingInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalberix.wiatag.viewmodels.TrackingInfoViewModel";
    }
  }
}
