package ui.map.download

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import app.viewmodel.ViewModelExtras

/**
 * The owner is consulted only when extrasProducer is null, because a producer's non-null result is
 * always used.
 */
class ViewModelCreationExtrasProvider(
        private val extrasProducer: (() -> ViewModelExtras)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelExtras {

    override fun invoke(): ViewModelExtras {

        // Falls back to the owner's default extras, then to empty extras
        return extrasProducer?.invoke()
                ?: (FragmentViewModelLazyKt.a(ownerDelegate)
                as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: ViewModelExtras.EmptyExtras.EMPTY
    }
}
