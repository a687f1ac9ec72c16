/*
 * Returns the default ViewModelProvider.Factory of the back stack entry, resolving the lazy entry
 * on first use.
 */
package ui.map.download

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/** The lambda used to initialize factoryProducer with. */
class SelectRegionFragmentNavGraphLambda4(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return backStackEntryDelegate.value.defaultViewModelProviderFactory
    }
}
