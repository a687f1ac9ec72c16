/*
 * Static setters give a MapHelpFragment its image service, help strings and Picasso loader;
 * injectHelpContent writes the mapHelpStrings field.
 */
package ui.map.help;

import com.squareup.picasso.Picasso;

public abstract class MapHelpFragmentInjector {
  public static void injectImageService(MapHelpFragment instance,
      MapHelpImageService imageService) {
    instance.imageService = imageService;
  }

  public static void injectHelpContent(MapHelpFragment instance, MapHelpStrings helpStrings) {
    instance.mapHelpStrings = helpStrings;
  }

  public static void injectPicasso(MapHelpFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
