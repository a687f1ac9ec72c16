/*
 * Builds a CoordinateParser.ParserConfig from Android Resources for dependency injection: get()
 * takes Resources from the injected provider, passes them to
 * CoordinateParserFactory.createCardinalDirectionResources and rejects a null result.
 */
package geomath;

import android.content.res.Resources;

public final class ResourcesParserConfigFactory implements dagger.internal.Factory {
  
  public final javax.inject.Provider resourcesProvider;

  public ResourcesParserConfigFactory(javax.inject.Provider resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static CoordinateParser.ParserConfig provideParserConfig(Resources res) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CoordinateParserFactory.createCardinalDirectionResources(res));
  }

  public static ResourcesParserConfigFactory create(javax.inject.Provider resourcesProvider) {
    return new ResourcesParserConfigFactory(resourcesProvider);
  }

  @Override
  public CoordinateParser.ParserConfig get() {
    // Resources are fetched on every call, so each config is built from whatever the provider
    // returns at that moment.
    return provideParserConfig((Resources) this.resourcesProvider.get());
  }
}
