package com.garmin.explore.database.inreach.weather.dao

import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.LandForecastDetailEntity
import app.weather.MarineForecastDetailEntity

/** A forecast row with its day summaries and land and marine detail rows, as WeatherRoomDao reads them. */
class ForecastWithDetails {
    var forecast: ForecastEntity? = null
    var daySummaries: List<DaySummaryEntity> = emptyList()
    var landForecastDetails: List<LandForecastDetailEntity> = emptyList()
    var marineForecastDetails: List<MarineForecastDetailEntity> = emptyList()
}
