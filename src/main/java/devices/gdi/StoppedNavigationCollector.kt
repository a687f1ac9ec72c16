/*
 * Turns a stopped-navigation event into a notification with the destination, device name, map
 * point and zoom, then clears the saved navigation item. The upstream must emit only
 * NavigationStopped events, because the peeked value is cast without a check.
 */
package devices.gdi

import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate.NavigationEvent
import kotlinx.coroutines.flow.FlowCollector

class StoppedNavigationCollector(
    private val service: GdiForegrounderService
): FlowCollector<SingleUseHolder<NavigationEvent>> {
    override suspend fun emit(value: SingleUseHolder<NavigationEvent>) {
        val destinationName: String
        run {
            val event = value.peekValue() as NavigationEvent.NavigationStopped
            // A null destination falls back to the map-pick title.
            destinationName = event.destinationName ?: service.resources.getString(R.string.title_map_pick)
        }
        // Map point and zoom are read before clearNavigationItemState, which runs in both branches below.
        val centerPoint = service.mapSettingsRepository.getNavigationItemLocation()
        val zoomLevel = service.mapSettingsRepository.getNavigationItemScale()
        // Nothing to do once the event has already been consumed
        val sessionEvent = value.takeValue() ?: return
        // The safe cast makes unitId null rather than throwing if the taken value has another
        // type.
        val stopEvent = sessionEvent as? NavigationEvent.NavigationStopped
        // No unit id means the notification shows an empty device name.
        val unitId = stopEvent?.unitId
        if (unitId == null) {
            service.serviceSettings.showNavigationNotification(destinationName, "", centerPoint, zoomLevel)
            service.mapSettingsRepository.clearNavigationItemState()
        } else {
            // A unit missing from the device cache also gives an empty name.
            val deviceName = service.gcmCacheDevicesDao.deviceSuspend(unitId)?.name ?: ""
            service.serviceSettings.showNavigationNotification(destinationName, deviceName, centerPoint, zoomLevel)
            service.mapSettingsRepository.clearNavigationItemState()
        }
    }
}
