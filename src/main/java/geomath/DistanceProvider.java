/*
 * Supplies DatumConverter instances to dependency injection: get() and the static
 * provideDistance() both call CoordinateParserFactory.createCoordinateFormatter() and reject a
 * null result, with one shared instance of this factory kept in the nested holder.
 */
package geomath;

public final class DistanceProvider implements dagger.internal.Factory {

  public DistanceProvider() {
  }

  public static DistanceProvider getInstance() {
    return DistanceProviderHolder.getInstance();
  }

  public static DatumConverter provideDistance() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createCoordinateFormatter());
  }

  @Override
  public DatumConverter get() {
    return provideDistance();
  }

  public abstract static class DistanceProviderHolder {

    public static final DistanceProvider INSTANCE = new DistanceProvider();

    public static DistanceProvider getInstance() {
      return INSTANCE;
    }
  }
}
