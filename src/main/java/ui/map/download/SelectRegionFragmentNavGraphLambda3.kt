/*
 * Chooses the creation extras for a view model. A supplied extrasProducer takes priority, and when
 * it is null the back stack entry's default extras are used.
 */
package ui.map.download

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

/** The lambda used to initialize extrasProducer with. */
class SelectRegionFragmentNavGraphLambda3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The entry is resolved only on the fallback path, so a non-null producer never touches
        // backStackEntryDelegate.
        val result =
            extrasProducer?.invoke() ?: backStackEntryDelegate.value.defaultViewModelCreationExtras
        return result
    }
}
