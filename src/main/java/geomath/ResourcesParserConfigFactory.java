package geomath;

import android.content.res.Resources;

public final class ResourcesParserConfigFactory implements kf.e_2 {
  
  public final jg.a_2 resourcesProvider;

  public ResourcesParserConfigFactory(jg.a_2 resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static CoordinateParser.ParserConfig provideParserConfig(Resources res) {
    // Throws ClassCastException if the factory result is not a ParserConfig.
    return (CoordinateParser.ParserConfig) kf.h_2.f(CoordinateParserFactory.createCardinalDirectionResources(res));
  }

  public static ResourcesParserConfigFactory create(jg.a_2 resourcesProvider) {
    return new ResourcesParserConfigFactory(resourcesProvider);
  }

  @Override
  public CoordinateParser.ParserConfig get() {
    // Fetches Resources from the provider on every call; the cast throws ClassCastException for
    // any other type.
    return provideParserConfig((Resources) this.resourcesProvider.get());
  }
}
