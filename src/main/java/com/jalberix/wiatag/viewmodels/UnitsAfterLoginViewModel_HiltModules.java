/*
 * Registers UnitsAfterLoginViewModel with Hilt. BindsModule maps it as a ViewModel under its fully
 * qualified class name, and KeyModule contributes that name to a set of strings.
 */
package com.jalberix.wiatag.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UnitsAfterLoginViewModel_HiltModules {
  private UnitsAfterLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel")
    public abstract ViewModel binds(UnitsAfterLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel";
    }
  }
}
