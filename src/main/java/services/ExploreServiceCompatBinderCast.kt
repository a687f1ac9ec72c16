/*
 * Casts a bound IBinder to GdiForegrounderService.LocalBinder; any other binder type throws
 * ClassCastException.
 */
package services

import android.os.IBinder
import devices.gdi.GdiForegrounderService
import ui.BoundServiceConnection

object ExploreServiceCompatBinderCast : (IBinder) -> BoundServiceConnection.ServiceBinder {
    override fun invoke(binder: IBinder): BoundServiceConnection.ServiceBinder {
        return binder as GdiForegrounderService.LocalBinder
    }
}
