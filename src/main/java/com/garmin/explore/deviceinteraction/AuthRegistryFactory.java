/*
 * Dagger factory that returns the AuthRegistry produced by ExploreFactories, through one shared
 * factory instance held by InstanceHolder.
 */
package com.garmin.explore.deviceinteraction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.garmin.android.gfdi.AuthRegistry;

public final class AuthRegistryFactory implements Factory<AuthRegistry> {
  @Override
  public AuthRegistry get() {
    // Each get() asks ExploreFactories again; this factory keeps no copy.
    return provideAuthRegistry();
  }

  public static AuthRegistryFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AuthRegistry provideAuthRegistry() {
    // checkNotNullFromProvides throws NullPointerException if ExploreFactories returns null.
    return Preconditions.checkNotNullFromProvides(ExploreFactories.getAuthRegistry());
  }

  public abstract static class InstanceHolder {
    public static final AuthRegistryFactory INSTANCE = new AuthRegistryFactory();

    public static AuthRegistryFactory getInstance() {
      return INSTANCE;
    }
  }
}
