/*
 * Creates a GpxFeature from three providers. Each get call pulls a SplitInstallManager, a
 * Resources and a Context, then passes them to provideGpxFeature, which runs the GpxFeature
 * constructor. Nothing is cached, so every get builds a new instance.
 */
package ui.gpx;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.play.core.splitinstall.SplitInstallManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GpxFeatureFactory implements Factory<GpxFeature> {
  /**
   * Despite its name, this provider must supply the SplitInstallManager; get casts its value to
   * that type, so any other type throws ClassCastException.
   */
  public final Provider dataProvider;

  public final Provider resourcesProvider;

  public final Provider contextProvider;

  public GpxFeatureFactory(Provider dataProvider,
      Provider resourcesProvider, Provider contextProvider) {
    this.dataProvider = dataProvider;
    this.resourcesProvider = resourcesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GpxFeature get() {
    return provideGpxFeature((SplitInstallManager) dataProvider.get(), (Resources) resourcesProvider.get(),
        (Context) contextProvider.get());
  }

  public static GpxFeatureFactory create(Provider dataProvider,
      Provider resourcesProvider, Provider contextProvider) {
    return new GpxFeatureFactory(dataProvider, resourcesProvider, contextProvider);
  }

  public static GpxFeature provideGpxFeature(SplitInstallManager data, Resources resources,
      Context context) {
    return new GpxFeature(data, resources, context);
  }
}
