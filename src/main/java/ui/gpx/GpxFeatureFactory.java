package ui.gpx;

import android.content.Context;
import android.content.res.Resources;

/**
 * Creates a fresh GpxFeature on every get(), and nothing is cached between calls.
 */
public final class GpxFeatureFactory implements kf.e_2 {
  public final jg.a_2 dataProvider;

  public final jg.a_2 resourcesProvider;

  public final jg.a_2 contextProvider;

  public GpxFeatureFactory(jg.a_2 dataProvider,
      jg.a_2 resourcesProvider, jg.a_2 contextProvider) {
    this.dataProvider = dataProvider;
    this.resourcesProvider = resourcesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The casts follow constructor order, and a value of the wrong type throws ClassCastException at
   * this call.
   */
  @Override
  public GpxFeature get() {
    return provideGpxFeature((lc.a_2) dataProvider.get(), (Resources) resourcesProvider.get(),
        (Context) contextProvider.get());
  }

  public static GpxFeatureFactory create(jg.a_2 dataProvider,
      jg.a_2 resourcesProvider, jg.a_2 contextProvider) {
    return new GpxFeatureFactory(dataProvider, resourcesProvider, contextProvider);
  }

  /**
   * Arguments pass straight through, so null values reach the GpxFeature constructor unchanged.
   */
  public static GpxFeature provideGpxFeature(lc.a_2 data, Resources resources,
      Context context) {
    return new GpxFeature(data, resources, context);
  }
}
