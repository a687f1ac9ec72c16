/*
 * Singleton Dagger factory that hands out a MapThreadPriorityObserver from
 * MapEngineProviders.createMapThreadManager on each get.
 */
package com.garmin.mapengine;

public final class MapThreadPriorityObserverFactory implements dagger.internal.Factory {

  public abstract static class InstanceHolder {

    public static final MapThreadPriorityObserverFactory INSTANCE = new MapThreadPriorityObserverFactory();

    public static MapThreadPriorityObserverFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public MapThreadPriorityObserver get() {
    return provide();
  }

  public static MapThreadPriorityObserverFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if createMapThreadManager returns null.
   */
  public static MapThreadPriorityObserver provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapThreadManager());
  }
}
