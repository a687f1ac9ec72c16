package com.garmin.explore.deviceinteraction;

import com.garmin.android.deviceinterface.Gdi;

import jg.a_2;

public final class RemoteGdiHolderFactory implements kf.e_2 {
  public final a_2 gdiProvider;

  public RemoteGdiHolderFactory(a_2 gdiProvider) {
    this.gdiProvider = gdiProvider;
  }

  /**
   * Wraps whichever Gdi gdiProvider returns at the time get() is called.
   */
  @Override
  public RemoteGdiHolder get() {
    return provideRemoteGdiHolder((Gdi) gdiProvider.get());
  }

  public static RemoteGdiHolderFactory create(a_2 gdiProvider) {
    return new RemoteGdiHolderFactory(gdiProvider);
  }

  public static RemoteGdiHolder provideRemoteGdiHolder(Gdi gdi) {
    return new RemoteGdiHolder(gdi);
  }
}
