/*
 * Dagger factory that wraps the Gdi from its provider in a new RemoteGdiHolder on every get().
 */
package com.garmin.explore.deviceinteraction;

import com.garmin.android.deviceinterface.Gdi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteGdiHolderFactory implements Factory<RemoteGdiHolder> {
  public final Provider gdiProvider;

  public RemoteGdiHolderFactory(Provider gdiProvider) {
    this.gdiProvider = gdiProvider;
  }

  @Override
  public RemoteGdiHolder get() {
    // The provider is queried per call, and the cast fails with ClassCastException if it supplies
    // something other than a Gdi.
    return provideRemoteGdiHolder((Gdi) gdiProvider.get());
  }

  public static RemoteGdiHolderFactory create(Provider gdiProvider) {
    return new RemoteGdiHolderFactory(gdiProvider);
  }

  public static RemoteGdiHolder provideRemoteGdiHolder(Gdi gdi) {
    return new RemoteGdiHolder(gdi);
  }
}
