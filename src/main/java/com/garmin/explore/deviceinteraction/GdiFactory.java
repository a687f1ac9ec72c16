package com.garmin.explore.deviceinteraction;

import android.content.Context;

import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.GdiClientConfiguration;

import jg.a_2;

public final class GdiFactory implements kf.e_2 {
  public final a_2 contextProvider;

  public final a_2 configurationProvider;

  public final a_2 hostConfigurationProvider;

  public GdiFactory(a_2 contextProvider, a_2 configurationProvider,
      a_2 hostConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.hostConfigurationProvider = hostConfigurationProvider;
  }

  /**
   * This class does not cache: every get() calls ExploreFactories.createGdi again with freshly
   * resolved context and configurations.
   */
  @Override
  public Gdi get() {
    return provideGdi((Context) contextProvider.get(), (GdiClientConfiguration) configurationProvider.get(), (ExploreHostConfiguration) hostConfigurationProvider.get());
  }

  public static GdiFactory create(a_2 contextProvider, a_2 configurationProvider,
      a_2 hostConfigurationProvider) {
    return new GdiFactory(contextProvider, configurationProvider, hostConfigurationProvider);
  }

  /**
   * The result is cast to Gdi, so createGdi must return a Gdi or this throws ClassCastException.
   */
  public static Gdi provideGdi(Context context, GdiClientConfiguration configuration,
      ExploreHostConfiguration hostConfiguration) {
    return (Gdi) kf.h_2.f(ExploreFactories.createGdi(context, configuration, hostConfiguration));
  }
}
