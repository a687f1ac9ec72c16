/*
 * Describes two forecast requests: locations and forecasts modified after an optional date, or
 * details for one forecast.
 */
package app.model

import java.util.Date
import java.util.UUID

sealed class ForecastQuery {
    data class LocationsAndForecastsQuery(
        val modifiedAfter: Date?,
    ) : ForecastQuery()

    data class ForecastDetailQuery(
        val forecastUuid: UUID?,
        val detailTimeBeginInclusive: Date? = null,
        val detailTimeEndInclusive: Date? = null,
    ) : ForecastQuery()
}
