package ui.devices.weather

import app.settings2.WeatherUnitSettings
import geomath.GeoPoint2d
import java.util.UUID

/**
 * What the weather locations screen and its list hand the view model: the start (load the unit's
 * locations), a tapped, updated or deleted location (null uuid: the current position's entry), the units,
 * the user's position, the new-forecast button, the device's connection and a new first row in the list.
 */
sealed class LocationEvent {
    object LocationListEvent : LocationEvent()

    data class ClickLocationEvent(val locationUuid: UUID?) : LocationEvent()

    data class UpdateLocationEvent(val locationUuid: UUID?) : LocationEvent()

    data class DeleteLocationEvent(val locationUuid: UUID?) : LocationEvent()

    data class UpdateUnitSettingsEvent(val units: WeatherUnitSettings) : LocationEvent()

    object RequestRefreshEvent : LocationEvent()

    data class UserLocationEvent(val userLocation: GeoPoint2d) : LocationEvent()

    data class DeviceStatusEvent(val isConnected: Boolean, val isInreachActivated: Boolean?) : LocationEvent()

    object ExitEvent : LocationEvent()
}
