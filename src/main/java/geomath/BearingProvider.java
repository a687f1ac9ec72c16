/*
 * Supplies UtmConverter instances to dependency injection: get() and the static provideBearing()
 * both call CoordinateParserFactory.createCoordinateConverter() and reject a null result, while
 * the nested holder keeps one shared instance of this factory.
 */
package geomath;

public final class BearingProvider implements dagger.internal.Factory {

  public BearingProvider() {
  }

  public static BearingProvider getInstance() {
    return BearingProviderHolder.getInstance();
  }

  public static UtmConverter provideBearing() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createCoordinateConverter());
  }

  @Override
  public UtmConverter get() {
    return provideBearing();
  }

  public abstract static class BearingProviderHolder {

    public static final BearingProvider INSTANCE = new BearingProvider();

    public static BearingProvider getInstance() {
      return INSTANCE;
    }
  }
}
