/*
 * Input-free factory for MapPickStore: create returns the one shared factory, while get and
 * newMapPickController build a new MapPickStore on every call.
 */
package ui.map.pick;

import dagger.internal.Factory;

public final class MapPickController_Factory implements Factory<MapPickStore> {
  @Override
  public MapPickStore get() {
    return newMapPickController();
  }

  public static MapPickController_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static MapPickStore newMapPickController() {
    return new MapPickStore();
  }

  public abstract static class InstanceHolder {
    /**
     * Built once, when the JVM first initializes InstanceHolder.
     */
    public static final MapPickController_Factory INSTANCE = new MapPickController_Factory();

    public static MapPickController_Factory getInstance() {
      return INSTANCE;
    }
  }
}
