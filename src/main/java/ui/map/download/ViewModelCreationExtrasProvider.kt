/*
 * Supplies CreationExtras for building a ViewModel, preferring a caller-supplied producer over the
 * owner's defaults.
 */
package ui.map.download

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * The owner delegate is resolved only when extrasProducer is null, because a non-null producer
     * always returns extras.
     */
    override fun invoke(): CreationExtras {

        // Falls back to the owner's default extras, then to empty extras
        return extrasProducer?.invoke()
                ?: (ownerDelegate.value
                as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
    }
}
