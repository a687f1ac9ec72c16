/*
 * Holds Compose content lambdas for the waypoint details sheet as shared values, so callers reuse
 * the same instances. They are a vertical divider, two horizontal dividers and an empty lambda.
 * Each is a var, so reassigning one changes what every later reader gets.
 */
package ui.compose.saved.waypoint

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import composetheme.detailsPageDividerColor
import ui.compose.util.VerticalDivider
import com.garmin.android.apps.explore.R

// Composable lambdas shared by the waypoint details bottom sheet (under its own name: the Compose compiler names the
// sheet file's own singletons ComposableSingletons$WaypointDetailsBottomSheetFragmentKt)
internal object WaypointDetailsSheetSingletons {
   /**
    * Height comes from a dimension resource while width is fixed at 1 dp, drawing a thin vertical
    * rule in the details-page divider colour.
    */
   internal var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
      VerticalDivider(
         Modifier
            .height(dimensionResource(R.dimen.saved_tab_vertical_divider_height))
            .width(1.dp),
         detailsPageDividerColor(),
      )
   }

   /**
    * Horizontal divider in the details-page colour; lambda-3 draws the same thing.
    */
   internal var `lambda-2`: @Composable LazyItemScope.() -> Unit = {
      Divider(color = detailsPageDividerColor())
   }

   internal var `lambda-3`: @Composable LazyItemScope.() -> Unit = {
      Divider(color = detailsPageDividerColor())
   }

   /**
    * Empty content that renders nothing.
    */
   internal var `lambda-4`: @Composable () -> Unit = {}
}
