/*
 * Suspending action that listens to the map view's layout changes and reports its width and height
 * to the view-model.
 */
package ui.compose.saved.activities

import android.opengl.GLSurfaceView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.asFlow
import com.jakewharton.rxbinding3.view.layoutChanges

internal class MapLayoutChanges(
    private val map: GLSurfaceView,
    private val model: ChartDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(arg0: CoroutineScope) {
        // Layouts with a zero side are dropped, so only a sized view, e.g. 1080 by 720, is
        // reported; collect suspends until cancelled or finished.
        this.map.layoutChanges()
            .filter { this.map.width > 0 && this.map.height > 0 }
            .map { Pair(this.map.width, this.map.height) }
            .asFlow()
            .collect(MapSizeCollector(this.model))
    }
}
