/*
 * Draws the row of symbol-category tabs for the waypoint editor, reading the draft waypoint and
 * the selected page from EditWaypointViewModel as Compose state. The tab list starts from every
 * WaypointSymbolCategory in declaration order and drops RECENT when the draft has no recent
 * symbols. The highlighted tab is the category that getCategoryAtIndex resolves for the selected
 * page. A tap only reports its category through setSymbolCategory; the highlight moves when the
 * view model's observed state changes and the row recomposes.
 */
package ui.compose.saved.waypoint

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.garmin.android.apps.explore.R
import app.display.getSymbolIcon
import composetheme.addToCollectionButtonBackgroundColor
import ui.waypoint.symbol.WaypointSymbolCategory

@Composable
fun EditIconCategorySelector(editWaypointViewModel: EditWaypointViewModel) {
    // Both calls use collectAsState without an initial value, so the view model must expose these
    // as StateFlows; each emission recomposes the whole row.
    val draftWaypointState = editWaypointViewModel.observeDraftWaypoint().collectAsState()
    val selectedPage = editWaypointViewModel.observeSelectedPage().collectAsState()

    // Rebuilt on every recomposition, so the RECENT tab appears or disappears as soon as the
    // draft's recent symbols change; if the enum has N entries and the recent list is null or
    // empty, N-1 tabs are drawn.
    val symbolCategories = mutableListOf<WaypointSymbolCategory>().apply {
        addAll(WaypointSymbolCategory.values())

        //remove recent category tab if there are no recent symbols
        val recentSymbols = draftWaypointState.value?.recentSymbols
        if (recentSymbols.isNullOrEmpty()) {
            remove(WaypointSymbolCategory.RECENT)
        }
    }

    // Passes the same recent-symbol list that decided whether RECENT is shown, with null treated
    // as empty, so the page index and the visible tabs are both derived from one value.
    val selectedCategory = getCategoryAtIndex(selectedPage.value, draftWaypointState.value?.recentSymbols ?: emptyList())

    Row(modifier = Modifier
        .fillMaxWidth()
        .background(color = addToCollectionButtonBackgroundColor())
        .padding(vertical = dimensionResource(id = R.dimen.medium_normal_margin)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly) {

        symbolCategories.forEach { category ->
            val circleBackgroundColor = colorResource(id = R.color.collection_snapshot_default_background_color)
            Icon(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.saved_tab_horizontal_margin))
                    .drawBehind {
                        // The circle is drawn behind the icon only for the selected category,
                        // centred on the icon's bounds, with a radius given in pixels rather than
                        // dp.
                        if (selectedCategory == category) {
                            drawCircle(
                                radius = 39f,
                                color = circleBackgroundColor
                            )
                        }
                    }
                    .clickable {
                        editWaypointViewModel.setSymbolCategory(category)
                    },
                painter = painterResource(id = category.icon),
                tint = colorResource(id = R.color.chart_details_info_item_title_color),
                contentDescription = null
            )
        }
    }
}

/** A category's tab icon: its first symbol's icon; the recent symbols change, so RECENT shows a clock. */
private val WaypointSymbolCategory.icon: Int
    get() = if (this == WaypointSymbolCategory.RECENT) R.drawable.ic_access_time_black_24dp
    else getSymbols(emptyList()).first().getSymbolIcon()
