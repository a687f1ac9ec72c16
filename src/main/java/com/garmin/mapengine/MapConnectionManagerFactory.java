/*
 * Stateless Dagger factory kept as one shared INSTANCE; each get still returns a new
 * MapConnectionManager.
 */
package com.garmin.mapengine;

public final class MapConnectionManagerFactory implements dagger.internal.Factory<MapConnectionManager> {

  public abstract static class InstanceHolder {

    /**
     * Holding the instance in a nested class defers its creation until InstanceHolder is first
     * used.
     */
    public static final MapConnectionManagerFactory INSTANCE = new MapConnectionManagerFactory();

    public static MapConnectionManagerFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public MapConnectionManager get() {
    return createMapConnectionManager();
  }

  public static MapConnectionManagerFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static MapConnectionManager createMapConnectionManager() {
    return new MapConnectionManager();
  }
}
