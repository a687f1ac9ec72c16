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

  public static MapThreadPriorityObserver provide() {
    // The result of createMapThreadManager is cast to MapThreadPriorityObserver; a different type
    // throws ClassCastException.
    return (MapThreadPriorityObserver) dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapThreadManager());
  }
}
