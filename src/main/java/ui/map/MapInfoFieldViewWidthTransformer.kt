/*
 * Maps each upstream tick to a width choice: Wide when the column-count resource equals the
 * wide-setting resource, otherwise Thin.
 */
package ui.map

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal class MapInfoFieldViewWidthTransformer(private val resources: Resources) : ObservableTransformer<Unit, MapInfoFieldViewWidth> {
    override fun apply(upstream: Observable<Unit>): ObservableSource<MapInfoFieldViewWidth> {
        // Both integers are read again on every emission rather than cached, so each tick reflects
        // the current resources.
        return upstream.map {
            // Wide layout when the configured column count matches the wide setting.
            if (resources.getInteger(R.integer.map_data_field_columns) == resources.getInteger(R.integer.map_data_field_wide)) MapInfoFieldViewWidth.Wide else MapInfoFieldViewWidth.Thin
        }
    }
}
