/*
 * Static setters give a MapHelpInfoFragment its image service, help text and Picasso loader; the
 * MapHelpStrings argument goes into the helpText field.
 */
package ui.map.help;

import com.squareup.picasso.Picasso;

public abstract class MapHelpInfoFragmentInjector {
  public static void injectImageService(MapHelpInfoFragment instance,
      MapHelpImageService imageService) {
    instance.imageService = imageService;
  }

  public static void injectHelpContent(MapHelpInfoFragment instance, MapHelpStrings helpText) {
    instance.helpText = helpText;
  }

  public static void injectPicasso(MapHelpInfoFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
