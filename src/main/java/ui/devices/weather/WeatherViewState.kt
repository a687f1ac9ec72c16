/*
 * Holds an immutable snapshot of the weather screen: land and marine forecast sections, day
 * summaries, selected indexes, loading and error flags, pending list scrolls and display units.
 * The default instance describes a disconnected device with the land section shown, the marine
 * section hidden and nothing selected. Being a data class, it is changed by copying with new
 * values.
 */
package ui.devices.weather

import app.settings2.WeatherUnitSettings

/**
 * Each selection index defaults to -1, which is not a valid list position.
 */
internal data class WeatherViewState(
    val locationName: String? = null,
    val forecastDistance: String? = null,
    val showLandForecastSection: Boolean = true,
    val showLandForecastDetails: Boolean = true,
    val landLastUpdatedTime: String? = null,
    val landForecastDetails: LandDetails = LandDetails(),
    val landForecasts: List<WeatherForecastAdapter.ForecastItem> = emptyList(),

    val daySummaries: List<DaySummaryAdapter.Item> = emptyList(),
    val selectedLandForecastIndex: Int = -1,
    val selectedDaySummaryIndex: Int = -1,
    val landForecastAttribution: String? = null,
    val showMarineForecastSection: Boolean = false,
    val marineLastUpdatedTime: String? = null,
    val marineForecastDetails: MarineDetails = MarineDetails(),
    val marineForecasts: List<WeatherForecastAdapter.ForecastItem> = emptyList(),
    val selectedMarineForecastIndex: Int = -1,
    val marineForecastAttribution: String? = null,
    val showUpdateButton: Boolean = false,
    val showMessage: Boolean = false,
    val message: String? = null,
    val showLoading: Boolean = false,
    val showLoadingForEmpty: Boolean = false,
    val loadingMessageForEmpty: String? = null,
    val isSendingRequest: Boolean = false,
    val isWaitingForResponse: Boolean = false,
    val deviceDisconnected: Boolean = true,
    val showNoForecast: Boolean = false,
    val showGetForecastButton: Boolean = false,
    val showBasicForecastError: Boolean = false,
    val showPremiumForecastError: Boolean = false,
    val showMarineForecastError: Boolean = false,
    val pendingLandForecastListScroll: Boolean = false,
    val pendingLandForecastListScrollSnapToStart: Boolean = false,
    val pendingMarineForecastListScroll: Boolean = false,
    val pendingDaySummaryListScroll: Boolean = false,
    val units: WeatherUnitSettings = WeatherUnitSettings(),
) {
    // A list scroll waits until the adapter holds the new list; these read the pending scrolls.
    fun hasLandForecastList(): Boolean = pendingLandForecastListScroll

    // May return -1, the default index, so check it against the list size before use.
    fun landForecastPosition(): Int = selectedLandForecastIndex

    // Reads only the snap-to-start flag, which is stored apart from pendingLandForecastListScroll.
    fun shouldRefreshForecast(): Boolean = pendingLandForecastListScrollSnapToStart

    // Reads the pending marine scroll flag.
    fun hasMarineForecastList(): Boolean = pendingMarineForecastListScroll

    fun hasDaySummaryList(): Boolean = pendingDaySummaryListScroll

    // Like landForecastPosition, may be -1.
    fun daySummaryPosition(): Int = selectedDaySummaryIndex
}
