/*
 * Exercises the icon button inside an inflated collection row. setListItemSymbol decides whether
 * the icon gets a colour filter, based on item type, line colour and the day or night theme.
 * setStats shows or hides each stat view according to whether its value is null. Rows are inflated
 * under the app theme so themed resources resolve under Robolectric.
 */
package ui.collection

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionItemBinding
import app.display.symbolCode
import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.CollectionItemViewHolder
import ui.collection.collectionitems.ItemType

/**
 * A collection row's icon: a line whose colour would vanish on the background (white in light
 * mode) gets the untinted outlined icon, any other colour a tinted one; waypoints are never tinted.
 * Stats with no value are hidden.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreListIconButtonTest {

    private fun row(): CollectionItemViewHolder {
        // Wrapping the application in AppTheme lets the layout resolve themed attributes; a test's
        // night qualifier in Config switches these to the dark resources.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // Inflated against a FrameLayout parent without attaching, so layout params are generated
        // while the row stays detached.
        return CollectionItemViewHolder(CollectionItemBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false))
    }

    /**
     * The line colour goes into the model by its index, and a null colour leaves that slot null;
     * only the waypoint case passes a symbol.
     */
    private fun model(type: ItemType, color: LineColor?, symbol: Int? = null) = CollectionItemModel(
        UUID.randomUUID(), symbol, color?.index, null, null, null, "item", type,
        ParcelableGeoPoint2d(45.0, 10.0, GeoCoordinateSystem.WGS84), Date(), null, null, null, false
    )

    @Test
    fun lineIconsAreOutlinedOrTintedByColour() {
        val button = row().iconButton
        button.setListItemSymbol(model(ItemType.TRACK, LineColor.RED))
        assertNotNull(button.views.icon.colorFilter)
        button.setListItemSymbol(model(ItemType.ROUTE, LineColor.WHITE))
        assertNull(button.views.icon.colorFilter)
        // RED is set again before the waypoint so a filter is present first; the null that follows
        // then shows the waypoint path clears it, rather than just keeping WHITE's unfiltered
        // state.
        button.setListItemSymbol(model(ItemType.TRACK, LineColor.RED))
        button.setListItemSymbol(model(ItemType.WAYPOINT, LineColor.RED, symbolCode(Symbol.AIRPORT)))
        assertNull(button.views.icon.colorFilter)
    }

    @Test
    @Config(qualifiers = "night")
    fun whiteLinesAreTintedInDarkMode() {
        val button = row().iconButton
        button.setListItemSymbol(model(ItemType.TRACK, LineColor.WHITE))
        assertNotNull(button.views.icon.colorFilter)
        // In night mode DARK_BLUE gets no filter, the dark-mode counterpart of WHITE in light
        // mode.
        button.setListItemSymbol(model(ItemType.TRACK, LineColor.DARK_BLUE))
        assertNull(button.views.icon.colorFilter)
    }

    @Test
    fun missingStatsAreHidden() {
        val button = row().iconButton
        // Going by the views checked below, the arguments fill average speed, distance and
        // duration in that order.
        button.setStats(null, "2.0 km", null)
        assertEquals(View.GONE, button.views.statsAverageSpeed.visibility)
        assertEquals(View.VISIBLE, button.views.statsDistance.visibility)
        assertEquals("2.0 km", button.views.statsDistance.text.toString())
        assertEquals(View.GONE, button.views.statsDuration.visibility)
    }
}
