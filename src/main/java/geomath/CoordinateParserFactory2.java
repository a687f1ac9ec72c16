package geomath;

public final class CoordinateParserFactory2 implements dagger.internal.Factory {
  public final jg.a_2 configProvider;
  public final jg.a_2 formatProvider;
  public final jg.a_2 bearingProvider;

  /**
   * Keep this argument order in step with provideCoordinateParser: config, format, then bearing.
   */
  public CoordinateParserFactory2(jg.a_2 configProvider, jg.a_2 formatProvider, jg.a_2 bearingProvider) {
    this.configProvider = configProvider;
    this.formatProvider = formatProvider;
    this.bearingProvider = bearingProvider;
  }

  public static CoordinateParser provideCoordinateParser(CoordinateParser.ParserConfig cfg, CoordinateParser.ParserFormat fmt, UtmConverter bearing) {
    return (CoordinateParser) dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createCoordinateParser(cfg, fmt, bearing));
  }

  public static CoordinateParserFactory2 create(jg.a_2 configProvider, jg.a_2 formatProvider, jg.a_2 bearingProvider) {
    return new CoordinateParserFactory2(configProvider, formatProvider, bearingProvider);
  }

  @Override
  public CoordinateParser get() {
    // Each call fetches all three providers, in the order config, format, bearing; a provider that
    // yields another type throws ClassCastException.
    return provideCoordinateParser((CoordinateParser.ParserConfig) this.configProvider.get(), (CoordinateParser.ParserFormat) this.formatProvider.get(), (UtmConverter) this.bearingProvider.get());
  }
}
