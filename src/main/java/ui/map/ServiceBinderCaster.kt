/*
 * Casts the given binder to MapDownloadService.LocalBinder, so any other binder type throws
 * ClassCastException.
 */
package ui.map

import android.os.IBinder
import map.download.MapDownloadService
import ui.BoundServiceConnection

object ServiceBinderCaster : Function1<IBinder, BoundServiceConnection.ServiceBinder> {
    override fun invoke(it: IBinder): BoundServiceConnection.ServiceBinder {
        return it as MapDownloadService.LocalBinder
    }
}
