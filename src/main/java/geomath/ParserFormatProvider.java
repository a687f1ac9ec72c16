/*
 * Supplies CoordinateParser.ParserFormat values to dependency injection: get() and the static
 * provideParserFormat() both call CoordinateParserFactory.createParserLogger() and reject a null
 * result, while the nested holder keeps a single shared instance of this factory.
 */
package geomath;

public final class ParserFormatProvider implements dagger.internal.Factory {

  public ParserFormatProvider() {
  }

  public static ParserFormatProvider getInstance() {
    return ParserFormatProviderHolder.getInstance();
  }

  public static CoordinateParser.ParserFormat provideParserFormat() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createParserLogger());
  }

  @Override
  public CoordinateParser.ParserFormat get() {
    return provideParserFormat();
  }

  public abstract static class ParserFormatProviderHolder {

    public static final ParserFormatProvider INSTANCE = new ParserFormatProvider();

    public static ParserFormatProvider getInstance() {
      return INSTANCE;
    }
  }
}
