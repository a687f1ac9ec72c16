package ui.map.help;

import com.squareup.picasso.Picasso;

public abstract class MapHelpFragmentInjector {
  public static void injectImageService(MapHelpFragment instance,
      MapHelpImageService imageService) {
    instance.imageService = imageService;
  }

  /**
   * The MapHelpStrings goes into helpStrings, while the info fragment's twin stores it as
   * helpText.
   */
  public static void injectHelpContent(MapHelpFragment instance, MapHelpStrings helpStrings) {
    instance.helpStrings = helpStrings;
  }

  public static void injectPicasso(MapHelpFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
