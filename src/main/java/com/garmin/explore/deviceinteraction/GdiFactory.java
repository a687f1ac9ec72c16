/*
 * Dagger factory that obtains a Gdi from ExploreFactories.createGdi, given an Android Context, a
 * GdiClientConfiguration and an ExploreHostConfiguration. The three providers are stored at
 * construction and queried only when get() runs. Each get() calls createGdi again.
 */
package com.garmin.explore.deviceinteraction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.GdiClientConfiguration;


public final class GdiFactory implements Factory<Gdi> {
  public final Provider contextProvider;

  public final Provider configurationProvider;

  public final Provider hostConfigurationProvider;

  public GdiFactory(Provider contextProvider, Provider configurationProvider,
      Provider hostConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.hostConfigurationProvider = hostConfigurationProvider;
  }

  @Override
  public Gdi get() {
    // The three casts follow the constructor order: context, then client configuration, then host
    // configuration.
    return provideGdi((Context) contextProvider.get(), (GdiClientConfiguration) configurationProvider.get(), (ExploreHostConfiguration) hostConfigurationProvider.get());
  }

  public static GdiFactory create(Provider contextProvider, Provider configurationProvider,
      Provider hostConfigurationProvider) {
    return new GdiFactory(contextProvider, configurationProvider, hostConfigurationProvider);
  }

  public static Gdi provideGdi(Context context, GdiClientConfiguration configuration,
      ExploreHostConfiguration hostConfiguration) {
    // A null Gdi from createGdi raises NullPointerException here instead of reaching the consumer.
    return Preconditions.checkNotNullFromProvides(ExploreFactories.createGdi(context, configuration, hostConfiguration));
  }
}
