/*
 * Falls back through three sources: the producer's non-null extras, then the owner's defaults if
 * it is a HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty.
 */
package ui.lineedit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CourseEditFragmentSpecialInlinedViewModelsDefault8(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: ((
        ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
}
