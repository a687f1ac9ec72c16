/*
 * Acts on download-service connection changes. Only a true value does anything, and it asks the
 * listener to add its initialization-state listener.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector

class MapDownloadServiceConnectionCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onServiceConnectionChanged(value)
    }

    private suspend fun onServiceConnectionChanged(serviceConnected: Boolean) {
        // Each true emission makes the call again, and false emissions are ignored.
        if (serviceConnected)
            listener.addMapDownloadServiceInitializationStateListener()
    }

}
