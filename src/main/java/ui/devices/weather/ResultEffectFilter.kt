/*
 * Decides which results should also become one-off view effects, accepting exactly the cases
 * ResultToEffectMapper can convert without error.
 */
package ui.devices.weather

internal object ResultEffectFilter : Function1<WeatherResult, Boolean> {
    override fun invoke(it: WeatherResult): Boolean {
        // A scroll index of -1 means no matching position, so no scroll effect is made; a data
        // load qualifies only when it carries a notification id to dismiss.
        return it is WeatherResult.NoopResult ||
                it is WeatherResult.ClickRefreshResult ||
                (it is WeatherResult.DataLoadedResult && it.locationNotificationId != null) ||
                (it is WeatherResult.ScrollToLandForecastPositionResult && it.index != -1) ||
                (it is WeatherResult.ScrollToMarineForecastPositionResult && it.index != -1 ) ||
                (it is WeatherResult.ScrollToDaySummaryPositionResult && it.index != -1)
    }
}
