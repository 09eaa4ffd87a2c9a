/*
 * Registers LivePositionViewModel with Hilt. BindsModule puts the view model into a ViewModel map
 * under its fully qualified class name, and KeyModule adds that same name to a string set. The two
 * literals must stay identical, so a move or rename of the class means editing both.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LivePositionViewModel_HiltModules {
  private LivePositionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel")
    public abstract ViewModel binds(LivePositionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel";
    }
  }
}
