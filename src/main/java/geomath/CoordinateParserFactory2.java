/*
 * Builds a CoordinateParser for dependency injection from three injected providers: get() pulls a
 * parser config, a parser format and a UtmConverter, then provideCoordinateParser hands them to
 * CoordinateParserFactory.createCoordinateParser and rejects a null result.
 */
package geomath;

public final class CoordinateParserFactory2 implements dagger.internal.Factory {
  public final javax.inject.Provider configProvider;
  public final javax.inject.Provider formatProvider;
  public final javax.inject.Provider bearingProvider;

  public CoordinateParserFactory2(javax.inject.Provider configProvider, javax.inject.Provider formatProvider, javax.inject.Provider bearingProvider) {
    this.configProvider = configProvider;
    this.formatProvider = formatProvider;
    this.bearingProvider = bearingProvider;
  }

  public static CoordinateParser provideCoordinateParser(CoordinateParser.ParserConfig cfg, CoordinateParser.ParserFormat fmt, UtmConverter bearing) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createCoordinateParser(cfg, fmt, bearing));
  }

  public static CoordinateParserFactory2 create(javax.inject.Provider configProvider, javax.inject.Provider formatProvider, javax.inject.Provider bearingProvider) {
    return new CoordinateParserFactory2(configProvider, formatProvider, bearingProvider);
  }

  @Override
  public CoordinateParser get() {
    // The providers are asked anew on every call, in config, format, bearing order; a provider
    // yielding another type fails here with a ClassCastException.
    return provideCoordinateParser((CoordinateParser.ParserConfig) this.configProvider.get(), (CoordinateParser.ParserFormat) this.formatProvider.get(), (UtmConverter) this.bearingProvider.get());
  }
}
