/*
 * Renders a scrolling list of cards, one for each tracked device, from two flows on the view
 * model: the device list, and location points grouped by unsigned unit id. Each card works out its
 * colour from the device's line colour id and finds the device's latest location. From that
 * location it gets the distance from the given user location and the "last seen" text. It also
 * shows a row of status icons, whose drawables come from threshold functions that turn battery
 * percent and signal bars into resource ids. The only state is what the two flows hold, so cards
 * recompose whenever either flow emits.
 */
package ui.accountdetails.trackeddevices

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import app.coordinates.DistanceFormatter
import app.device.unitIdUnsignedValue
import app.display.LineColorResources
import geomath.GeoPoint2d
import geomath.distanceOf
import java.util.Date
import app.tracking.TrackedDevice
import com.garmin.explore.assets.LineColor
import app.tracking.TrackedDeviceLocationDaoModel
import app.tracking.findLatestLocation
import ui.stringformat.DateFormatter
import ui.stringformat.DisplayLengthUnit

@Composable
internal fun TrackedDeviceDetailsComposable(
    viewModel: TrackedDeviceDetailsViewModel,
    dateFormatter: DateFormatter,
    distanceFormatter: DistanceFormatter,
    userLocation: GeoPoint2d
) {
    // Both flows start from empty values, so the first frame shows no cards, and no locations,
    // until each flow emits.
    val trackedDevices by viewModel.devices.collectAsState(emptyList())
    // Keys are unsigned unit id values, so a lookup must convert the device's unit id the same
    // way, as done below.
    val trackedDeviceLocationsMappedByUnitIdLong by viewModel.locations.collectAsState(emptyMap())

    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = MaterialTheme.colors.surface,
        elevation = 4.dp
    ) {
        LazyColumn {
            // No key is passed to items, so Compose identifies each card by its position in the
            // list.
            items(trackedDevices.toList()) { device ->

                TrackedDeviceDetailsItem(
                    device = device,
                    locations = trackedDeviceLocationsMappedByUnitIdLong[device.unitId.unitIdUnsignedValue()] ?: emptyList(),
                    dateFormatter = dateFormatter,
                    userLocation = userLocation,
                    distanceFormatter = distanceFormatter,
                )
            }
        }
    }
}

@Composable
fun TrackedDeviceDetailsItem(
    device: TrackedDevice,
    locations: List<TrackedDeviceLocationDaoModel>,
    dateFormatter: DateFormatter,
    userLocation: GeoPoint2d,
    distanceFormatter: DistanceFormatter,
) {
    // The stored colour id goes through LineColor to an ARGB int, which is wrapped as a Compose
    // Color and shared by the stripe and the tinted icons.
    val deviceColor = LineColorResources.getArgbColor(
        LineColor.fromColorId(device.lineColorId)
    ).let { Color(it) }
    // A null result here drives both fallbacks further down: "Unknown" distance and "Never" last
    // seen.
    val mostRecentPoint = locations.findLatestLocation()
    // The distance runs from the user location to the latest point and is always formatted in
    // miles with its unit label, whatever the locale.
    val distanceToDevice = mostRecentPoint?.let {
        GeoPoint2d(
            latitude = it.latitude,
            longitude = it.longitude
        ).let { point ->
            distanceFormatter.formatWithLabel(
                distanceOf(userLocation, point),
                DisplayLengthUnit.MILE
            )
        }
    } ?: "Unknown"
    Card(
        modifier = Modifier.fillMaxWidth()
    ) {

        Column(
            modifier = Modifier
                .drawBehind {
                    // Vertical stripe in the device colour along the left edge
                    drawLine(
                        color = deviceColor,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = 30f
                    )
                }
                .padding(10.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Row {
                    Icon(
                        painter = painterResource(id = R.drawable.activity_hunting_with_dogs_solid),
                        contentDescription = null,
                        tint = deviceColor,
                        modifier = Modifier.padding(
                            horizontal = 5.dp
                        )
                    )
                    Column {
                        Text(
                            text = device.name,
                            modifier = Modifier.padding(2.dp)
                        )
                        Text(
                            text = "Last seen: ${formatLastSeen(mostRecentPoint?.createdTimestamp, dateFormatter)}",
                            fontSize = 10.sp
                        )
                    }
                }
                Row {

                    Text(
                        text = distanceToDevice,
                        modifier = Modifier.padding(horizontal = 5.dp)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigation_arrow_icon),
                        contentDescription = null,
                        tint = deviceColor,
                        modifier = Modifier
                            .height(24.dp)
                            .width(24.dp)
                    )
                }
            }

            // Shows the battery, GPS, LTE and VHF readings as labelled icons.
            IconRow(device = device)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
            ) {

                Text(
                    text = "CURRENT BPM ?",
                    fontSize = 10.sp
                )

                Text(
                    text = "TOTAL BARKS ?",
                    fontSize = 10.sp
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.device_collar),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp, 40.dp)
                )
                Icon(
                    painter = painterResource(id = R.drawable.device_alpha_300i),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp, 40.dp)
                )
                Icon(
                    painter = painterResource(id = R.drawable.device_alpha_lte),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp, 40.dp)
                )
            }

            // Counts every stored point for this device, not just the latest one used above.
            Text(
                modifier = Modifier.padding(2.dp),
                text = "Point count: ${locations.size}"
            )
        }
    }
}

@Composable
fun IconRow(
    device: TrackedDevice
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // A null battery reading is shown as "0%" with the empty battery icon, because null
        // becomes 0 both for the label and for the icon choice.
        LabeledTrackedDeviceDetailsIcon("${device.batteryPct ?: 0}%", batteryIconRes(device.batteryPct ?: 0))
        LabeledTrackedDeviceDetailsIcon("GPS", gpsIconRes(device.gpsBars ?: 0))
        LabeledTrackedDeviceDetailsIcon("LTE", lteIconRes(device.lteBars ?: 0))
        // commBars is drawn with the same five-step bar icons that the LTE reading uses.
        LabeledTrackedDeviceDetailsIcon("VHF", lteIconRes(device.commBars ?: 0))
    }
}

@Composable
fun LabeledTrackedDeviceDetailsIcon(label: String, @DrawableRes iconId: Int) {
    Row {
        Text(
            text = label,
            fontSize = 10.sp
        )
        TrackedDeviceDetailsIcon(iconId)
    }
}

@Composable
fun TrackedDeviceDetailsIcon(@DrawableRes id: Int) {
    Icon(
        painter = painterResource(id = id),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp, 24.dp)
    )
}

@DrawableRes
fun batteryIconRes(percentage: Int): Int {
    return when {
        percentage > 75 -> {
            R.drawable.battery_100
        }
        percentage > 50 -> {
            R.drawable.battery_75
        }
        percentage > 25 -> {
            R.drawable.battery_50
        }
        percentage > 10 -> {
            R.drawable.battery_25
        }
        else -> {
            R.drawable.battery_0
        }
    }
}

@DrawableRes
fun lteIconRes(signalStrength: Int): Int {
    return when (signalStrength) {
        1 -> {
            R.drawable.lte_1
        }
        2 -> {
            R.drawable.lte_2
        }
        3 -> {
            R.drawable.lte_3
        }
        4 -> {
            R.drawable.lte_4
        }
        in 5..Int.MAX_VALUE -> {
            R.drawable.lte_5
        }

        else -> {
            R.drawable.lte_0
        }
    }
}

@DrawableRes
fun gpsIconRes(signalStrength: Int): Int {
    return when (signalStrength) {
        1 -> {
            R.drawable.gps_1
        }
        2 -> {
            R.drawable.gps_2
        }
        in 3..Int.MAX_VALUE -> {
            R.drawable.gps_3
        }
        else -> {
            R.drawable.gps_0
        }
    }
}

/**
 * A null timestamp means no location was found, so "Never" is returned without calling the
 * formatter.
 */
fun formatLastSeen(date: Date?, dateFormatter: DateFormatter): String {
    return if (date == null) {
        "Never"
    } else {
        dateFormatter.formatDate(date)
    }
}
