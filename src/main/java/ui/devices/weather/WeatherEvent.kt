/*
 * Defines the closed set of inputs a weather screen can report, so a when over WeatherEvent can be
 * checked as exhaustive. Events without data are singleton objects compared by identity. Events
 * carrying values are data classes compared by content, so two scroll events with equal indices
 * are equal.
 */
package ui.devices.weather

import geomath.GeoPoint2d
import app.settings2.WeatherUnitSettings
import java.util.Date
import java.util.UUID

sealed class WeatherEvent {
    object InitializeEvent : WeatherEvent()

    object ResumeEvent : WeatherEvent()

    object PauseEvent : WeatherEvent()

    object RetryEvent : WeatherEvent()

    data class DeviceConnectionStateChangedEvent(val connected: Boolean) : WeatherEvent()

    object BackEvent : WeatherEvent()

    /**
     * A null locationUuid is allowed here; what it means is left to whoever handles the event.
     */
    data class LoadDataEvent(
        val locationUuid: UUID?,
    ) : WeatherEvent()


    object RefreshEvent : WeatherEvent()

    object ShowLandEvent : WeatherEvent()

    object ShowMarineEvent : WeatherEvent()

    data class ScrollLandForecastEvent(
        val firstVisibleIndex: Int,
        val lastVisibleIndex: Int,
    ) : WeatherEvent()

    data class ScrollMarineForecastEvent(
        val firstVisibleIndex: Int,
        val lastVisibleIndex: Int,
    ) : WeatherEvent()

    data class SelectLandForecastEvent(val date: Date) : WeatherEvent()

    data class SelectMarineForecastEvent(val date: Date) : WeatherEvent()

    data class SelectDayEvent(val date: Date) : WeatherEvent()

    data class UpdateUnitsEvent(
        val units: WeatherUnitSettings
    ) : WeatherEvent()

    data class UserLocationChangeEvent(
        val userLocation: GeoPoint2d
    ) : WeatherEvent()
}
