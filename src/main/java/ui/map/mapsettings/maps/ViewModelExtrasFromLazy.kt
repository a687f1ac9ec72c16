package ui.map.mapsettings.maps

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasFromLazy(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    // Falls back to the owner's default extras, or empty extras if the owner provides none
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        // The lazy owner is only touched when there is no producer or it returns null.
        val owner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // Used when the owner offers no defaults.
            CreationExtras.Empty
        }
    }
}
