/*
 * Dagger factory for ElevationDataStore whose get builds a new store on every call, while one
 * shared instance of the factory itself sits in a nested holder.
 */
package ui.elevation;

public final class ElevationFactory implements dagger.internal.Factory<ElevationDataStore> {

  public abstract static class SingletonHolder {

    public static final ElevationFactory instance = new ElevationFactory();

    public static ElevationFactory getInstance() {
      return instance;
    }
  }

  public static ElevationFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  /**
   * Creates a new ElevationDataStore each time; no instance is reused.
   */
  public static ElevationDataStore newProvider() {
    return new ElevationDataStore();
  }

  @Override
  public ElevationDataStore get() {
    return newProvider();
  }
}
