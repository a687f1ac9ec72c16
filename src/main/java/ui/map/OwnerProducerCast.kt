/*
 * Wraps an owner-producing lambda as a Function0, calling it again on each invoke.
 */
package ui.map

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerCast(private val ownerProducer: () -> ViewModelStoreOwner) :
        Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
