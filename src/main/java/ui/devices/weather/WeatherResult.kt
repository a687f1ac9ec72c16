package ui.devices.weather

import app.settings2.WeatherUnitSettings
import devices.weather.LandForecastType
import devices.weather.WeatherLocationOption
import geomath.GeoPoint2d
import ui.devices.DeviceStatus

/** What the weather screen's events turn into before they reach its state. */
sealed class WeatherResult {
    object NoopResult : WeatherResult()

    data class DeviceStatusChangeResult(val deviceStatus: DeviceStatus) : WeatherResult()

    data class UpdateUnitsResult(val units: WeatherUnitSettings) : WeatherResult()

    data class UserLocationChangeResult(val userLocation: GeoPoint2d) : WeatherResult()

    /** A refresh opens the forecast request for this type and location. */
    data class ClickRefreshResult(
        val type: LandForecastType,
        val marineEnabled: Boolean,
        val locationOption: WeatherLocationOption,
    ) : WeatherResult()

    data class ClickDismissErrorResult(val errorAcknowledged: Boolean) : WeatherResult()

    /** The stored forecasts of the location, as list items with their selected positions. */
    data class LoadDataResult(
        val landForecastList: List<WeatherForecastAdapter.ForecastItem>,
        val marineForecastList: List<WeatherForecastAdapter.ForecastItem>,
        val daySummaryList: List<DaySummaryAdapter.Item>,
        val landForecastSelection: Int,
        val marineForecastSelection: Int,
        val daySummarySelection: Int,
        val hasError: Boolean,
        val hasWarning: Boolean,
    ) : WeatherResult()

    /** The shown location's forecasts were marked notified; its notifications go. */
    data class DataLoadedResult(val locationNotificationId: Int?) : WeatherResult()

    data class ScrollToLandForecastPositionResult(val index: Int, val snapToStart: Boolean) : WeatherResult()

    data class ScrollToMarineForecastPositionResult(val index: Int) : WeatherResult()

    data class ScrollToDaySummaryPositionResult(val index: Int) : WeatherResult()

    data class UpdateSelectionResult(
        val selectedForecastIndex: Int,
        val selectedDayIndex: Int,
        val scrollTo: Boolean = false,
        val scrollToStart: Boolean = false,
    ) : WeatherResult()

    data class UpdateMarineSelectionResult(val selectedMarineIndex: Int, val scrollTo: Boolean = false) : WeatherResult()
}
