/*
 * Forwards to ownerProducer on each call and returns whatever owner it gives.
 */
package ui.compose.saved.waypoint

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreLambda(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
  override fun invoke() = ownerProducer()
}
