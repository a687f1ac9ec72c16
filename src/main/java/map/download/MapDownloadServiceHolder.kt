package map.download

import android.app.Service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import map.models.DownloadPackage
import ui.BoundServiceConnection

/**
 * serviceFlow is read fresh on each access. It is null while no service is bound.
 */
class MapDownloadServiceHolder(private val serviceConnection: BoundServiceConnection) {
    val serviceFlow: StateFlow<Map<DownloadPackage, Boolean>>?
        get() = (serviceConnection.service as MapDownloadService?)?.inProgressFlow

    val connectionFlow: Flow<Pair<Service?, Boolean>>
        get() = serviceConnection.connectedFlow
}
