package ui.details

import android.content.Context
import android.content.res.Resources
import app.coordinates.BearingFormatter
import app.coordinates.CollectionNameFormatter
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DogStateFormatter
import app.coordinates.DurationFormatter
import ui.messages.threadslist.AddressChipFormatter
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

/**
 * Plain holder that passes the details formatters as one argument. Elevation uses
 * ElevationFormatter, while distance uses app.coordinates.DistanceFormatter, a different type.
 */
class DetailsFormatters(
    val context: Context,
    val resources: Resources,
    val coordinateFormatter: CoordinateFormatter,
    val elevationFormatter: ElevationFormatter,
    val speedFormatter: SpeedFormatter,
    val distanceFormatter: DistanceFormatter,
    val bearingFormatter: BearingFormatter,
    val dateFormatter: DateFormatter,
    val collectionFormatter: CollectionNameFormatter,
    val durationFormatter: DurationFormatter,
    val addressListTextHelper: AddressChipFormatter,
    val assetTrackingStringFormatter: DogStateFormatter,
)
