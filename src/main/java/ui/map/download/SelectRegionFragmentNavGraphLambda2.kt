/*
 * Returns the ViewModelStore of the back stack entry, resolving the lazy entry first if needed, so
 * the graph must be on the back stack when this runs.
 */
package ui.map.download

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

/** The lambda used to initialize storeProducer with. */
class SelectRegionFragmentNavGraphLambda2(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntryDelegate.value.viewModelStore
    }
}
