/*
 * Supplies AnnotationIdRegistry from PlaybackModule.createLineIdGenerator with no inputs, so
 * create hands out one shared factory instance held in InstanceHolder.
 */
package app.di3;

import com.garmin.mapengine.AnnotationIdRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapEngineProviderFactory implements Factory<AnnotationIdRegistry> {
  @Override
  public AnnotationIdRegistry get() {
    return provideMapEngine();
  }

  public static MapEngineProviderFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AnnotationIdRegistry provideMapEngine() {
    // Each call asks PlaybackModule again, and a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.createLineIdGenerator());
  }

  public abstract static class InstanceHolder {
    public static final MapEngineProviderFactory INSTANCE = new MapEngineProviderFactory();

    public static MapEngineProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
