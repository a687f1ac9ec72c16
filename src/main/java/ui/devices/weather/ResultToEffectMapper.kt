/*
 * Converts a result into the one-off effect the view consumes: a no-op, a refresh request, a
 * notification dismissal or a scroll to a list position. Its cases match those ResultEffectFilter
 * accepts. Any other result type reaches the else branch and throws IllegalStateException, so only
 * filtered results should be passed in.
 */
package ui.devices.weather

internal object ResultToEffectMapper : Function1<WeatherResult, ForecastEffect> {
    override fun invoke(result: WeatherResult): ForecastEffect {
        return when (result) {
            is WeatherResult.NoopResult -> ForecastEffect.NoneEffect

            is WeatherResult.ClickRefreshResult -> ForecastEffect.RefreshEffect(
                type = result.type,
                marineEnabled = result.marineEnabled,
                location = result.locationOption
            )

            is WeatherResult.DataLoadedResult -> {
                // The forced unwrap throws if locationNotificationId is null; ResultEffectFilter
                // only accepts a data load when that id is set. One id is dismissed under both the
                // land and marine forecast tags.
                ForecastEffect.DismissNotificationEffect(
                    notificationId = result.locationNotificationId!!,
                    notificationTags = listOf(
                        "TAG_LAND_FORECAST",
                        "TAG_MARINE_FORECAST"
                    )
                )
            }

            is WeatherResult.ScrollToLandForecastPositionResult -> ForecastEffect.ScrollToLandForecastPositionEffect(
                result.index,
                result.snapToStart
            )

            is WeatherResult.ScrollToMarineForecastPositionResult -> ForecastEffect.ScrollToMarineForecastPositionEffect(
                result.index
            )

            is WeatherResult.ScrollToDaySummaryPositionResult -> ForecastEffect.ScrollToDaySummaryPositionEffect(
                result.index
            )

            else -> error("Result cannot be converted to a view effect")
        }
    }
}
