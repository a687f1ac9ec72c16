package com.garmin.explore.database.inreach.weather.dao

import app.weather.LocationEntity

/** A location row with its forecasts and their details, as WeatherRoomDao reads them. */
class LocationWithForecasts {
    var location: LocationEntity? = null
    var forecasts: List<ForecastWithDetails> = emptyList()
}
