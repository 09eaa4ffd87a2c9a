/*
 * Supplies the MigrationHelper from RepositoryModule.INSTANCE with no inputs; since the factory
 * has no state, create always returns the one instance held in InstanceHolder.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.migration.MigrationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the MigrationHelper; it needs no dependencies.
 */
public final class RepositoryModule_ProvideMigrationHelperFactory implements Factory<MigrationHelper> {
  @Override
  public MigrationHelper get() {
    return provideMigrationHelper();
  }

  public static RepositoryModule_ProvideMigrationHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MigrationHelper provideMigrationHelper() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideMigrationHelper());
  }

  /**
   * The holder class is loaded only when create first touches it, so the JVM initialises INSTANCE
   * lazily and exactly once without explicit locking.
   */
  private static final class InstanceHolder {
    private static final RepositoryModule_ProvideMigrationHelperFactory INSTANCE = new RepositoryModule_ProvideMigrationHelperFactory();
  }
}
