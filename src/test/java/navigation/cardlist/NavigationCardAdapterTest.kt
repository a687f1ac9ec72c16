/*
 * Builds NavigationCardAdapter over an InfoFieldFormatter made from the real formatters and the
 * app's resources. It submits an empty NavigationCardInfo with three attribute types, then checks
 * the layout by view types and the first bound row's title and value.
 */
package navigation.cardlist

import android.widget.FrameLayout
import android.widget.TextView
import app.coordinates.BearingFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.navigationv2.util.InfoFieldFormatter
import ui.navigationv2.viewmodel.AttributeType
import ui.navigationv2.viewmodel.NavigationCardInfo
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

/** The card's secondary attributes: two a row, a separator after each row, each under its title. */
@RunWith(RobolectricTestRunner::class)
class NavigationCardAdapterTest {

    @Test
    fun attributesShowTheirTitleAndValueInRowsOfTwo() {
        val context = RuntimeEnvironment.getApplication()
        val resources = context.resources
        val adapter = NavigationCardAdapter(
            InfoFieldFormatter(
                resources, DistanceFormatter(resources), DurationFormatter(resources), SpeedFormatter(context),
                BearingFormatter(resources), DateFormatter(context), ElevationFormatter(resources),
            )
        )

        adapter.submitNavigationCardInfo(NavigationCardInfo(), listOf(AttributeType.Elevation, AttributeType.Speed, AttributeType.Bearing))

        // Three attributes become four items: Elevation and Speed (type 1), one type 2 item after
        // that pair, then Bearing (type 1). No type 2 item follows the last, unpaired attribute.
        assertEquals(listOf(1, 1, 2, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        val parent = FrameLayout(context)
        // The holder is created for position 0's view type and bound to Elevation, the first
        // attribute.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals(context.getString(R.string.info_field_title_elevation), holder.itemView.findViewById<TextView>(R.id.attributeName).text)
        // The empty NavigationCardInfo has no value to show, so the field reads --.
        assertEquals("--", holder.itemView.findViewById<TextView>(R.id.attributeValue).text.toString())
    }
}
