/*
 * Produces creation extras for building a view model, using the supplied producer first and the
 * lazily resolved owner as fallback.
 */
package ui.onlinefind

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class SecondaryExtras(
    internal val extrasProducer: (() -> CreationExtras?)?,
    internal val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A null result from the producer falls through, just as a missing producer does.
        extrasProducer?.invoke()?.let { return it }
        // Fall back to the owner's default extras, or empty extras if it has none
        val owner = ownerDelegate.value
        val defaultOwner = owner as? HasDefaultViewModelProviderFactory
        return if (defaultOwner != null) {
            defaultOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
