/*
 * Forwards every call to the wrapped producer and returns whichever owner it yields, without
 * caching.
 */
package ui.map.mapsettings.maps

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer.invoke()
}
