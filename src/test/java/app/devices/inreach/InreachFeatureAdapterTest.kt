/*
 * Checks that InreachFeatureAdapter sends no action down its click subject when a tile that has no
 * adapter position is tapped.
 */
package app.devices.inreach

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.device.UnitId
import com.garmin.android.apps.explore.R
import io.reactivex.subjects.PublishSubject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.DeviceListDataAdapter
import ui.devices.inreach.InreachFeatureItem
import ui.devices.inreach.InreachFeatureType

@RunWith(RobolectricTestRunner::class)
class InreachFeatureAdapterTest {

    @Test
    fun aTapOnATileThatHasNoPositionIsIgnored() {
        // Wraps the application in the app theme for inflating the tile views.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val clicks = PublishSubject.create<DeviceListDataAdapter.Action>()
        val observer = clicks.test()
        val adapter = InreachFeatureAdapter(UnitId(1u), clicks, context.resources)
        adapter.submitFeatures(listOf(InreachFeatureItem(InreachFeatureType.SOS)))

        // A tile that is not bound to a position, as while it is being removed.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // The holder was created but never bound, so its click listener runs while it has no
        // position, and the observer must then see no value.
        holder.itemView.performClick()

        observer.assertNoValues()
    }
}
