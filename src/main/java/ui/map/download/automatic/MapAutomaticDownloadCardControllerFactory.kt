/*
 * Builds a MapAutomaticDownloadCardController from the Resources held here plus the per-call
 * views, fragment manager, coroutine scope and view models. The two views reach the controller
 * only through WeakReference wrappers, so the controller does not keep them alive itself. Every
 * other argument is passed through unchanged.
 */
package ui.map.download.automatic

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import java.lang.ref.WeakReference
import ui.onlinefind.OnlineFindViewModel

class MapAutomaticDownloadCardControllerFactory(private val resources: Resources) {

    fun createCardController(
        frameLayout: View,
        paddingView: View,
        childFragmentManager: FragmentManager,
        viewLifecycleScope: LifecycleCoroutineScope,
        mapAutomaticDownloadSharedViewModel: MapAutomaticDownloadSharedViewModel,
        mapAutomaticDownloadCardSourceView: MapAutomaticDownloadCardSourceView,
        onlineFindStateViewModel: OnlineFindViewModel
    ): MapAutomaticDownloadCardController {
        // Each call creates a new controller, and the factory keeps no reference to it.
        return MapAutomaticDownloadCardController(
            resources,
            WeakReference(frameLayout),
            WeakReference(paddingView),
            childFragmentManager,
            viewLifecycleScope,
            mapAutomaticDownloadSharedViewModel,
            mapAutomaticDownloadCardSourceView,
            onlineFindStateViewModel,
        )
    }
}
