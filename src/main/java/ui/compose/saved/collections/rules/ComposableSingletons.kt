/*
 * Keeps composable content lambdas as values held by objects, so a rules screen can hand the same
 * instances to buttons and lazy grid items instead of building new lambdas on each call. Strings,
 * dimensions and colors are read only when a lambda runs inside composition.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import composetheme.addToCollectionButtonBackgroundColor
import ui.compose.util.fontDimensionResource

internal object ComposableSingletons {

    /**
     * Values for the rules view, each created once when this nested object is first accessed.
     */
    object CreateRulesViewKt {

        // Label of the "done" text button
        val doneButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.button_title_done),
                fontSize = fontDimensionResource(R.dimen.sort_button_font_size),
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
            )
        }

        /**
         * Description grid item with a top margin and equal start and end margins; text styling is
         * left to RuleDescriptionText.
         */
        val descriptionContent: @Composable LazyGridItemScope.() -> Unit = {
            val string = stringResource(R.string.info_field_collection_rules_long_description)
            val modifier = Modifier.padding(
                top = dimensionResource(R.dimen.medium_normal_margin),
                start = dimensionResource(R.dimen.medium_large_margin),
                end = dimensionResource(R.dimen.medium_large_margin),
            )
            RuleDescriptionText(string, modifier)
        }

        /**
         * Grid item that draws an empty block 200 dp tall, filled with the add-to-collection
         * button background color.
         */
        val boxContent: @Composable LazyGridItemScope.() -> Unit = {
            Box(
                modifier = Modifier
                    .height(200.dp)
                    .background(color = addToCollectionButtonBackgroundColor()),
            )
        }
    }
}
