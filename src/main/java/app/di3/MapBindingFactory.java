/*
 * Dagger factory that wraps the Map from its provider in a new InjectingWorkerFactory. Unlike its
 * sibling factories, provideMapBinding calls the constructor directly, without checkNotNull, and
 * each get() builds a new instance.
 */
package app.di3;

import java.util.Map;

public final class MapBindingFactory implements dagger.internal.Factory<InjectingWorkerFactory> {
  public final javax.inject.Provider<Map> factoryProvider;

  public MapBindingFactory(javax.inject.Provider<Map> factory) {
    this.factoryProvider = factory;
  }

  public static MapBindingFactory create(javax.inject.Provider<Map> factory) {
    return new MapBindingFactory(factory);
  }

  public static InjectingWorkerFactory provideMapBinding(Map factory) {
    return new InjectingWorkerFactory(factory);
  }

  @Override
  public InjectingWorkerFactory get() {
    return provideMapBinding(this.factoryProvider.get());
  }
}
