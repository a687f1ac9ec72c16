/*
 * Supplies colours for Compose code: most methods pass one R.color id, the composer and 6 to b_2.a
 * and return the long it gives, while addItemsButtonBackgroundColor combines two colours read
 * through f0_2.a and switchColors builds an r0_2 from colorPrimary and two unchecked-state
 * resources. Every method runs the same order: $composer.G with its own integer key, ComposerKt.T
 * with a label only when ComposerKt.I() is true, the lookup, ComposerKt.S under the same test,
 * then $composer.R before returning. All keys in the file differ, so a new method should copy this
 * sequence with a fresh key.
 */
package composetheme;

import androidx.compose.material.f0_2;
import androidx.compose.material.r0_2;
import androidx.compose.material.s0_2;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.h_2;
import androidx.compose.ui.graphics.i1_2;
import androidx.compose.ui.graphics.k1_2;

import com.garmin.android.apps.explore.R;

import k0.b_2;

public abstract class ExploreColorsKt {
   /**
    * $changed is only forwarded to ComposerKt.T, so it never affects the returned colour;
    * switchColors calls this method with 0 for it.
    */
   public static final long colorPrimary(h_2 $composer, int $changed) {
      // The key passed to G is repeated as the first argument of ComposerKt.T below; keep the two
      // equal when editing either.
      $composer.G(-74137852);
      if (ComposerKt.I()) {
         ComposerKt.T(-74137852, $changed, -1, "ui.compose.theme.colorPrimary (ExploreColors.kt:12)");
      }

      // The trailing 6 is the same in every b_2.a call in this file.
      long color = b_2.a(pub.devrel.easypermissions.R.color.colorPrimary, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      // R closes what G opened at the top; a return placed before this line would leave that G
      // call without its matching R.
      $composer.R();
      return color;
   }

   public static final long leadingIconTabUnselectedColor(h_2 $composer, int $changed) {
      $composer.G(1051161410);
      if (ComposerKt.I()) {
         ComposerKt.T(1051161410, $changed, -1, "ui.compose.theme.leadingIconTabUnselectedColor (ExploreColors.kt:15)");
      }

      // Same resource as chartDetailsUnselectedTabTextColor, so changing
      // saved_tab_library_tab_unselected_color changes the result of both methods.
      long color = b_2.a(R.color.saved_tab_library_tab_unselected_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long cardBackgroundColor(h_2 $composer, int $changed) {
      $composer.G(994691630);
      if (ComposerKt.I()) {
         ComposerKt.T(994691630, $changed, -1, "ui.compose.theme.cardBackgroundColor (ExploreColors.kt:18)");
      }

      long color = b_2.a(R.color.saved_tab_card_background_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long libraryItemTitleTextColor(h_2 $composer, int $changed) {
      $composer.G(1534620693);
      if (ComposerKt.I()) {
         ComposerKt.T(1534620693, $changed, -1, "ui.compose.theme.libraryItemTitleTextColor (ExploreColors.kt:21)");
      }

      long color = b_2.a(R.color.library_item_title_text_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long libraryItemSubtitleTextColor(h_2 $composer, int $changed) {
      $composer.G(-1881852971);
      if (ComposerKt.I()) {
         ComposerKt.T(-1881852971, $changed, -1, "ui.compose.theme.libraryItemSubtitleTextColor (ExploreColors.kt:24)");
      }

      long color = b_2.a(R.color.library_item_subtitle_text_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long libraryItemDividerColor(h_2 $composer, int $changed) {
      $composer.G(-859877855);
      if (ComposerKt.I()) {
         ComposerKt.T(-859877855, $changed, -1, "ui.compose.theme.libraryItemDividerColor (ExploreColors.kt:27)");
      }

      long color = b_2.a(R.color.library_item_divider_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long bottomSheetHandleColor(h_2 $composer, int $changed) {
      $composer.G(1689896428);
      if (ComposerKt.I()) {
         ComposerKt.T(1689896428, $changed, -1, "ui.compose.theme.bottomSheetHandleColor (ExploreColors.kt:30)");
      }

      long color = b_2.a(R.color.grayPrimary, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long outlinedButtonBackgroundColor(h_2 $composer, int $changed) {
      $composer.G(-687017718);
      if (ComposerKt.I()) {
         ComposerKt.T(-687017718, $changed, -1, "ui.compose.theme.outlinedButtonBackgroundColor (ExploreColors.kt:33)");
      }

      long color = b_2.a(R.color.library_outlined_button_background, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long addToCollectionButtonBackgroundColor(h_2 $composer, int $changed) {
      $composer.G(-1906142194);
      if (ComposerKt.I()) {
         ComposerKt.T(-1906142194, $changed, -1, "ui.compose.theme.addToCollectionButtonBackgroundColor (ExploreColors.kt:36)");
      }

      long color = b_2.a(R.color.add_to_collection_button_background, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long filledButtonTextColor(h_2 $composer, int $changed) {
      $composer.G(-1178205141);
      if (ComposerKt.I()) {
         ComposerKt.T(-1178205141, $changed, -1, "ui.compose.theme.filledButtonTextColor (ExploreColors.kt:39)");
      }

      long color = b_2.a(R.color.library_filled_button_text_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long iconDisabledColor(h_2 $composer, int $changed) {
      $composer.G(1619432215);
      if (ComposerKt.I()) {
         ComposerKt.T(1619432215, $changed, -1, "ui.compose.theme.iconDisabledColor (ExploreColors.kt:42)");
      }

      long color = b_2.a(R.color.disabled_icon_tint, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   /**
    * The only single-colour method here whose value is not read from an R.color id; it follows
    * whatever colours materialTheme.a returns.
    */
   public static final long addItemsButtonBackgroundColor(h_2 $composer, int $changed) {
      $composer.G(-2142608108);
      if (ComposerKt.I()) {
         ComposerKt.T(-2142608108, $changed, -1, "ui.compose.theme.<get-addItemsButtonBackgroundColor> (ExploreColors.kt:46)");
      }

      // f0_2.a and f0_2.b are read once and reused, with f0_2.b passed as the second argument to
      // both materialTheme.a calls.
      f0_2 materialTheme = f0_2.a;
      int themeChanged = f0_2.b;
      // A 12% alpha tint composited over the theme surface colour.
      long color = k1_2.e(i1_2.o(materialTheme.a($composer, themeChanged).i(), 0.12F, 0.0F, 0.0F, 0.0F, 14, null), materialTheme.a($composer, themeChanged).n());
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long detailsPageDividerColor(h_2 $composer, int $changed) {
      $composer.G(-868767386);
      if (ComposerKt.I()) {
         ComposerKt.T(-868767386, $changed, -1, "ui.compose.theme.<get-detailsPageDividerColor> (ExploreColors.kt:51)");
      }

      // Reads a different resource from libraryItemDividerColor, so the two divider colours can be
      // set independently.
      long color = b_2.a(R.color.details_page_divider, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long chartDetailsSelectedTabTextColor(h_2 $composer, int $changed) {
      $composer.G(-805064336);
      if (ComposerKt.I()) {
         ComposerKt.T(-805064336, $changed, -1, "ui.compose.theme.<get-chartDetailsSelectedTabTextColor> (ExploreColors.kt:55)");
      }

      long color = b_2.a(R.color.chart_details_selected_tab_text_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   public static final long chartDetailsUnselectedTabTextColor(h_2 $composer, int $changed) {
      $composer.G(-1692944112);
      if (ComposerKt.I()) {
         ComposerKt.T(-1692944112, $changed, -1, "ui.compose.theme.<get-chartDetailsUnselectedTabTextColor> (ExploreColors.kt:59)");
      }

      // Shares its resource with leadingIconTabUnselectedColor.
      long color = b_2.a(R.color.saved_tab_library_tab_unselected_color, $composer, 6);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return color;
   }

   /**
    * Returns an r0_2 built by s0_2.a.a instead of a single long.
    */
   public static final r0_2 switchColors(h_2 $composer, int $changed) {
      $composer.G(1253417401);
      if (ComposerKt.I()) {
         ComposerKt.T(1253417401, $changed, -1, "ui.compose.theme.<get-switchColors> (ExploreColors.kt:63)");
      }

      // colorPrimary is called with 0 as its $changed, nesting a second G/R bracket inside this
      // one; the unchecked thumb and track resources fill the fourth and fifth arguments, and the
      // remaining literals are passed through as they stand.
      r0_2 colors = s0_2.a.a(colorPrimary($composer, 0), 0L, 0.0F, b_2.a(R.color.switch_thumb_color_unchecked, $composer, 6),
            b_2.a(R.color.switch_track_color_unchecked, $composer, 6), 1.0F, 0L, 0L, 0L, 0L, $composer, 196608, s0_2.b, 966);
      if (ComposerKt.I()) {
         ComposerKt.S();
      }

      $composer.R();
      return colors;
   }
}
