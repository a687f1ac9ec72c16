package map.download

import kotlinx.coroutines.flow.StateFlow
import ui.BoundServiceConnection

/**
 * The initialization state is read fresh on each call. It is null while no service is bound.
 */
class MapDownloadServiceHolder(private val serviceConnection: BoundServiceConnection) {
    fun initializationStateFlow(): StateFlow<Boolean>? =
        (serviceConnection.service as MapDownloadService?)?.initialChecksDone

    fun connectionStateFlow(): StateFlow<Boolean> = serviceConnection.connectedFlow
}
