/*
 * Picks CreationExtras: the caller's producer wins, otherwise the owner's defaults when it has a
 * default factory, else CreationExtras.Empty.
 */
package ui.compose.saved.waypoint

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerCreationExtrasLambda(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
  /**
   * The lazy owner is only read here, on the first call without a producer.
   */
  override fun invoke() = extrasProducer?.invoke() ?: when (val owner = ownerDelegate.value) {
    is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
    else -> CreationExtras.Empty
  }
}
