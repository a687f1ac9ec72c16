/*
 * Provides two composable lambdas for lazy-list item scopes. Each one draws a 1.dp-wide vertical
 * divider. Its height comes from a dimension resource and its colour from the details-page divider
 * colour. The two bodies are identical. Because they live in an object, every use shares one
 * instance of each lambda.
 */
package ui.compose.saved.line

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import composetheme.detailsPageDividerColor
import com.garmin.android.apps.explore.R
import ui.compose.util.VerticalDivider

internal object ComposableSingletonsLineDetailsBottomSheetFragmentKt {
    /**
     * Height and colour are read inside the lambda, so they follow the resources and theme of the
     * composition that invokes it.
     */
    public val `dividerLambda-1`: @Composable LazyItemScope.() -> Unit = {
        VerticalDivider(
                modifier = Modifier.height(dimensionResource(id =
                        R.dimen.saved_tab_vertical_divider_height)).width(1.dp),
                color = detailsPageDividerColor())
    }

    public val `dividerLambda-2`: @Composable LazyItemScope.() -> Unit = {
        VerticalDivider(
                modifier = Modifier.height(dimensionResource(id =
                        R.dimen.saved_tab_vertical_divider_height)).width(1.dp),
                color = detailsPageDividerColor())
    }
}
