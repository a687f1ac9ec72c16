package ui.accountdetails

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Never returns null; CreationExtras.Empty is the last resort.
 */
class ViewModelsExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer and a producer returning null are treated alike, so both fall back
        // below.
        extrasProducer?.invoke()?.let {
            return it
        }
        // Fall back to the owner's default extras, or empty extras if it has none
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
