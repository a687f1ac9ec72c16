/*
 * Fills a caller-supplied list with detail-screen rows, one DataFieldAdapterModel per call,
 * formatting each value with the injected formatters and the user's unit settings. The list is the
 * only shared state and is only appended to, so the order of add calls is the order of the rows.
 * When an input or a needed setting is null, most methods add the no-data text, or skip the row
 * when suppressPlaceholder is true. Elevation and the coordinate button use their own skipWhenNull
 * flag instead, and some rows, such as separators, buttons, message, status and heading, are
 * always added.
 */
package ui.details

import android.content.Context
import android.content.res.Resources

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

import geomath.CompassHeading
import geomath.CompassReference
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.bearingBetween
import geomath.distanceMeters
import geomath.toGeoDatum

import java.util.Date

import rf.Angle
import rf.Distance
import rf.Duration
import rf.Speed

import ui.accountdetails.trackeddevices.batteryIconRes
import ui.details.DataFieldAdapterModel.FieldId
import ui.map.toBearing
import ui.messages.models.AddressModel
import ui.messages.models.displayName
import ui.messages.threadslist.AddressChipFormatter
import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import ui.stringformat.SpeedFormatter

import app.coordinates.BearingFormatter
import app.coordinates.CollectionNameFormatter
import app.coordinates.CoordinateFormatter
import app.coordinates.DisplayUnits
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DogStateFormatter
import app.coordinates.DurationFormatter

/**
 * Each FieldId row carries a value of one DataFieldModelData subtype; label and signalStrength are
 * left null except on the battery, GPS and LTE rows. The nullable settings (bearingReference,
 * coordinateFormat, datum, distanceSystem) each gate the rows that depend on them: a null setting
 * sends those rows down the fallback path even when the input value is present.
 */
class DataFieldItemBuilder(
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
    val bearingReference: BearingReference?,
    val coordinateFormat: CoordinateFormat?,
    val datum: Datum?,
    val distanceSystem: DistanceSystem?,
    val suppressPlaceholder: Boolean,
    val list: ArrayList<DataFieldAdapterModel>
) {
    /**
     * Resolved once, when the builder is constructed; the same instance serves as the placeholder
     * for missing values and as the value of the Separator and EndCap rows.
     */
    val noDataValue = DataFieldModelData.TextValue(resources.getString(R.string.info_field_value_no_data))

    fun addFromAddress(address: List<AddressModel>?) {
        val id = FieldId.From
        // Only the first address is shown; a null list, an empty list or a null displayName on the
        // first entry all lead to the fallback.
        val displayValue = address?.firstOrNull()?.displayName()?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Icon buckets: 1 and 2 have their own drawables, anything from 3 up uses gps_3, and 0 or a
     * negative count uses gps_0; for example 7 maps to gps_3 and -1 to gps_0.
     */
    fun addGpsSignal(icon: Int, value: Float?) {
        items(
            label = resources.getString(R.string.label_gps),
            iconRes = when (icon) {
                1 -> R.drawable.gps_1
                2 -> R.drawable.gps_2
                in 3..Int.MAX_VALUE -> R.drawable.gps_3
                else -> R.drawable.gps_0
            },
            iconLabel = R.string.label_gps,
            value = value
        )
    }

    /**
     * Shared by the GPS and LTE rows, which both use FieldId.SignalStrength, so only the label,
     * icon and text tell them apart. The text shown next to the icon is the iconLabel string, and
     * value becomes the row's signalStrength.
     */
    private fun items(label: String, @DrawableRes iconRes: Int, iconLabel: Int, value: Float?) {
        list.add(
            DataFieldAdapterModel(
                id = FieldId.SignalStrength,
                label = label,
                value = DataFieldModelData.IconTextValue(
                    resources.getString(iconLabel),
                    iconRes
                ),
                signalStrength = value
            )
        )
    }

    /**
     * Shows the date only, through formatDate, unlike the formatDateTime used by the created and
     * start dates.
     */
    fun addLastPositionUpdate(value: Date?) {
        val dateString = value?.let {
            dateFormatter.formatDate(it)
        }
        val id = FieldId.LastPositionUpdate
        val displayValue = dateString?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Both the length and distanceSystem must be present. DisplayUnits.displayUnitFor picks the
     * unit from the system and the size of the value before it is formatted with its label.
     */
    fun addLength(value: Distance?) {
        val id = FieldId.Length
        val displayValue =
            if (value != null && this.distanceSystem != null) {
                DataFieldModelData.TextValue(
                    distanceFormatter.formatWithLabel(
                        meters = value,
                        displayUnit = DisplayUnits.displayUnitFor(
                            system = this.distanceSystem,
                            meters = value
                        )
                    )
                )
            } else fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Always adds a row with spanHalf fixed to false.
     */
    fun addLineButton(buttonType: DataFieldModelData.LineButtonData.LineButtonType) {
        val id = FieldId.LineButton
        val data = DataFieldModelData.LineButtonData(buttonType, false)
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = data,
                signalStrength = null
            )
        )
    }

    /**
     * Called without spanHalf, this builds the same button data as addLineButton, but it is tagged
     * FieldId.LineButtonHalfSpan, so the adapter can treat it differently.
     */
    fun addLineButtonHalfSpan(buttonType: DataFieldModelData.LineButtonData.LineButtonType, spanHalf: Boolean = false) {
        val id = FieldId.LineButtonHalfSpan
        val data = DataFieldModelData.LineButtonData(buttonType, spanHalf)
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = data,
                signalStrength = null
            )
        )
    }

    /**
     * LTE buckets: 1 to 4 each have a drawable, 5 and above use lte_5, and 0 or negative values
     * use lte_0.
     */
    fun addLteSignal(
        lteSignalStrength: Int,
        value: Float?
    ) {
        items(
            label = resources.getString(R.string.label_lte),
            iconRes = when (lteSignalStrength) {
                1 -> R.drawable.lte_1
                2 -> R.drawable.lte_2
                3 -> R.drawable.lte_3
                4 -> R.drawable.lte_4
                in 5..Int.MAX_VALUE -> R.drawable.lte_5
                else -> R.drawable.lte_0
            },
            iconLabel = R.string.label_lte,
            value = value
        )
    }

    /**
     * Relies on the default skipWhenNull of true, so a missing elevation or distanceSystem adds no
     * row, whatever suppressPlaceholder is.
     */
    fun addMapElevation(elevation: Distance?) {
        addElevationItem(FieldId.MapElevation, elevation)
    }

    /**
     * Always adds a row, even when nothing is known; in that case it holds an empty string, never
     * the no-data placeholder.
     */
    fun addMessage(name: String?, presetMessageId: Int?) {
        val id = FieldId.Message
        val displayValue = when {
            // A non-empty name wins; an empty name counts as absent, so name "" with
            // presetMessageId 3 shows the preset format filled with 3.
            !name.isNullOrEmpty() -> name
            presetMessageId != null -> resources.getString(R.string.label_preset_message_default_content_format, presetMessageId)
            else -> null
        } ?: ""
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.TextValue(displayValue),
                signalStrength = null
            )
        )
    }

    /**
     * Passes a resolved colour from context.getColor, not a resource id, as the background, and
     * marks the sub value as not a distance.
     */
    fun addIconName(@DrawableRes icon: Int?, name: String?, subValueText: String? = null) {
        addIconNameDistance(icon, context.getColor(R.color.app_window_background), name, subValueText, false)
    }

    fun addIconNameDistance(
        @DrawableRes icon: Int?,
        @ColorInt backgroundColorRes: Int?,
        name: String?,
        subValueText: String?,
        subValueIsDistance: Boolean
    ) {
        val id = FieldId.IconNameDistance
        // Needs icon, background and name all non-null; subValueText may be null. The trailing
        // `null ?: fallBackValue(...)` only applies in the else branch, which therefore yields the
        // fallback.
        val displayValue = if (icon != null && backgroundColorRes != null && name != null) {
            DataFieldModelData.IconNameDistanceValue(
                icon,
                backgroundColorRes,
                name,
                subValueText,
                subValueIsDistance
            )
        } else null ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                (DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                ))
            )
        }
    }

    fun addNote(value: String?) {
        val id = FieldId.Note
        // An empty string is non-null, so it gives a row with empty text rather than the
        // placeholder.
        val displayValue = value?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    fun addNumberOfPoints(value: Int?) {
        val id = FieldId.NumberOfPoints
        // Any non-null count is shown as is, so 0 renders as "0" rather than falling back.
        val displayValue = value?.toString()?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Always added; the row is identified by FieldId.Separator and carries noDataValue as its
     * value.
     */
    fun addSeparator() {
        val id = FieldId.Separator
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = noDataValue,
                signalStrength = null
            )
        )
    }

    /**
     * The formatter receives the raw meters per second together with the unit string for the
     * current distanceSystem; whole numbers are the default precision.
     */
    fun addSpeed(value: Speed?, speedDecimalFormat: SpeedFormatter.SpeedDecimalFormat = SpeedFormatter.SpeedDecimalFormat.WholeNumber) {
        val id = FieldId.Speed
        val displayValue =
            if (value != null && this.distanceSystem != null) {
                DataFieldModelData.TextValue(
                    speedFormatter.formatSpeed(
                        value = value.metersPerSecond,
                        unitString = speedFormatter.unitFor(distanceSystem),
                        decimalFormat = speedDecimalFormat
                    )
                )
            } else fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Formats the date once and emits two rows in a fixed order, Time then Date. Each row falls
     * back on its own, so a null date yields two placeholders, or no rows when suppressed.
     */
    fun addTimes(date: Date?) {
        val timeAndDate = date?.let { dateFormatter.formatTimeAndDate(it) }

        run {
            val id = FieldId.Time
            val displayValue = timeAndDate?.time?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
            if (displayValue != null) {
                list.add(
                    DataFieldAdapterModel(
                        id = id,
                        label = null,
                        value = displayValue,
                        signalStrength = null
                    )
                )
            }
        }
        run {
            val id = FieldId.Date
            val displayValue = timeAndDate?.date?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
            if (displayValue != null) {
                list.add(
                    DataFieldAdapterModel(
                        id = id,
                        label = null,
                        value = displayValue,
                        signalStrength = null
                    )
                )
            }
        }
    }

    /**
     * Same two-row pattern as addTimes, but tagged TimeStarted and DateStarted.
     */
    fun addTimeStarted(date: Date?) {
        val timeAndDate = date?.let { dateFormatter.formatTimeAndDate(it) }
        run {
            val id = FieldId.TimeStarted
            val displayValue = timeAndDate?.time?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
            if (displayValue != null) {
                list.add(
                    DataFieldAdapterModel(
                        id = id,
                        label = null,
                        value = displayValue,
                        signalStrength = null
                    )
                )
            }
        }
        run {
            val id = FieldId.DateStarted
            val displayValue = timeAndDate?.date?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
            if (displayValue != null) {
                list.add(
                    DataFieldAdapterModel(
                        id = id,
                        label = null,
                        value = displayValue,
                        signalStrength = null
                    )
                )
            }
        }
    }

    /**
     * Always adds a row; a null state is handed to formatDogState unchanged, so the formatter
     * decides what is shown.
     */
    fun addStatus(value: ExploreLibrarySyncService.AssetState?) {
        val id = FieldId.Status
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.TextValue(assetTrackingStringFormatter.formatDogState(value)),
                signalStrength = null
            )
        )
    }

    /**
     * For an event, the fixed emergency-response label replaces any addresses. Otherwise the
     * display labels are joined with a bare comma, and a null list becomes an empty list, giving
     * an empty-text row.
     */
    fun addTo(isEvent: Boolean, displayAddress: List<AddressModel>?) {
        val id = FieldId.To
        val address = if (isEvent) {
            resources.getString(R.string.label_emergency_response_address)
        } else {
            addressListTextHelper.toDisplayLabels(displayAddress ?: emptyList()).joinToString(",")
        }
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.TextValue(address),
                signalStrength = null
            )
        )
    }

    /**
     * Always adds the action button row; the secondary button is off unless hasSecondary is passed
     * as true.
     */
    fun addActionButtons(
        primaryButtonType: DataFieldModelData.ActionButtonData.ActionButtonType,
        hasSecondary: Boolean = false
    ) {
        val id = FieldId.ActionButtons

        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.ActionButtonData(primaryButtonType, hasSecondary),
                signalStrength = null
            )
        )
    }

    /**
     * Three outcomes, none of which reads suppressPlaceholder: formatted text, no row
     * (skipWhenNull), or the no-data text. With skipWhenNull false, a missing value shows the
     * placeholder even when suppressPlaceholder is true.
     */
    fun addElevationItem(id: FieldId, elevation: Distance?, skipWhenNull: Boolean = true) {
        val displayValue = if (elevation != null && this.distanceSystem != null) {
            DataFieldModelData.TextValue(elevationFormatter.formatDistance(elevation.meters, this.distanceSystem))
        } else if (skipWhenNull) {
            null
        } else {
            noDataValue
        }
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Central rule for the fallback path: null means add no row. Callers pass the class's own
     * suppressPlaceholder field.
     */
    private fun fallBackValue(suppressPlaceholder: Boolean, fallbackValue: DataFieldModelData.TextValue) = if (suppressPlaceholder) null else fallbackValue

    /**
     * Always added. The text is the level followed by a percent sign, so 80 shows "80%", and the
     * icon comes from batteryIconRes for the same level.
     */
    fun addBattery(level: Int, signalStrength: Float?) {
        val id = FieldId.Battery
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.IconTextValue(
                    resources.getString(R.string.label_battery),
                    batteryIconRes(level),
                    "$level%"
                ),
                signalStrength = signalStrength
            )
        )
    }

    /**
     * The parameters take the target first. The bearing is measured from fromPoint toward toPoint
     * and formatted against bearingReference; heading is passed through and may be null.
     */
    fun addBearing(toPoint: GeoPoint2d?, fromPoint: GeoPoint2d?, heading: Angle?) {
        val id = FieldId.Bearing
        // Needs both points and bearingReference; if any is null, the fallback path applies.
        val displayValue = (if (fromPoint != null && this.bearingReference != null && toPoint != null) {
            bearingFormatter.formatBearingAt(fromPoint.bearingBetween(toPoint), heading, this.bearingReference)
        } else null)?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Unlike the other coordinate rows, this one ignores suppressPlaceholder and uses
     * skipWhenNull: true drops the row, false shows the no-data text.
     */
    fun addCoordinateButton(coordinate: GeoPoint2d?, skipWhenNull: Boolean = true) {
        val id = FieldId.CoordinateButton
        val displayValue =
            (if (this.coordinateFormat != null && this.datum != null && coordinate != null && GeoMath.isValidPoint(coordinate)) {
                DataFieldModelData.TextValue(
                    coordinateFormatter.toWhitespaceString(
                        coordinateFormatter.formatCoordinate(coordinate, this.coordinateFormat, this.datum.toGeoDatum())
                    )
                )
            } else null) ?: if (skipWhenNull) null else noDataValue

        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Same checks as the coordinate button, but the formatted parts are joined by newlines and the
     * fallback follows suppressPlaceholder.
     */
    fun addCoordinateDisplay(coordinate: GeoPoint2d?) {
        val id = FieldId.CoordinateDisplay
        val displayValue =
            if (this.coordinateFormat != null && this.datum != null && coordinate != null && GeoMath.isValidPoint(coordinate)) {
                DataFieldModelData.TextValue(
                    coordinateFormatter.toNewlineString(
                        coordinateFormatter.formatCoordinate(coordinate, this.coordinateFormat, this.datum.toGeoDatum())
                    )
                )
            } else fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Whitespace-joined like the coordinate button, but tagged for full width and using the
     * suppressPlaceholder fallback.
     */
    fun addCoordinateDisplayFullWidth(coordinate: GeoPoint2d?) {
        val id = FieldId.CoordinateDisplayFullWidth
        val displayValue =
            if (this.coordinateFormat != null && this.datum != null && coordinate != null && GeoMath.isValidPoint(coordinate)) {
                DataFieldModelData.TextValue(
                    coordinateFormatter.toWhitespaceString(
                        coordinateFormatter.formatCoordinate(coordinate, this.coordinateFormat, this.datum.toGeoDatum())
                    )
                )
            } else fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Always adds a row; when heading or bearingReference is null, converted is null and
     * formatBearingOrNoData supplies the text.
     */
    fun addHeading(heading: CompassHeading?) {
        val converted =
            if (bearingReference != null && heading != null) {
                heading.toBearing(bearingReference)
            } else null
        // The row becomes Course only when the converted reference is CompassReference.Course;
        // every other reference, including a null conversion, is tagged Heading.
        val id = when (converted?.compassReference) {
            CompassReference.Course -> FieldId.Course
            else -> FieldId.Heading
        }
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = DataFieldModelData.TextValue(bearingFormatter.formatBearingOrNoData(converted)),
                signalStrength = null
            )
        )
    }

    /**
     * Shows date and time together through formatDateTime.
     */
    fun addCreatedDate(value: Date?) {
        val id = FieldId.CreatedDate
        val textValue = value?.let { dateFormatter.formatDateTime(it) }
        val displayValue = textValue?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Uses the same FieldId.DateStarted as the second row of addTimeStarted, but with the combined
     * date-time text.
     */
    fun addStartDate(startDate: Date?) {
        val id = FieldId.DateStarted
        val textValue = startDate?.let { dateFormatter.formatDateTime(it) }
        val displayValue = textValue?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * The device text is shown as given; only null triggers the fallback.
     */
    fun addDevice(deviceDetail: String?) {
        val id = FieldId.Device
        val displayValue = deviceDetail?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Needs both name and icon; if either is missing, the fallback path applies.
     */
    fun addDeviceNameWithIcon(name: String?, icon: String?) {
        val id = FieldId.DeviceNameWithIcon
        val displayValue = (if (name != null && icon != null) DataFieldModelData.DeviceNameIconValue(name, icon) else null) ?:
            fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * A battery level counts only when above 0, while LTE and GPS count from 0 up, so a battery of
     * 0 is not shown but a signal of 0 is.
     */
    fun addSignalStrength(batteryLevel: Int?, lteSignalStrength: Int?, gpsSignalStrength: Int?) {
        // Determine which signals we have and set a value derived from their count in each item.
        val hasBattery = batteryLevel != null && batteryLevel > 0
        val hasLte = lteSignalStrength != null && lteSignalStrength >= 0
        val hasGps = gpsSignalStrength != null && gpsSignalStrength >= 0
        // The share depends on how many signals are present. All three give 0.33, exactly two give
        // 0.5, exactly one gives 1.0 (the middle test means no pair is present), and none gives 0.
        // The branches mix Float and Int, so the whole expression goes through toFloat.
        val value = if (hasBattery && hasLte && hasGps) {
            0.33f
        } else if (!(hasBattery && hasLte) && !(hasGps && hasBattery) && !(hasLte && hasGps)) {
            if (hasBattery || hasLte || hasGps) {
                1.0f
            } else {
                0
            }
        } else {
            0.5f
        }.toFloat()

        // Rows are added in a fixed order of battery, LTE, then GPS, each carrying the shared
        // value. For example, battery 50, LTE null and GPS 2 give 0.5 on a Battery row and a GPS
        // row.
        if (hasBattery) {
            batteryLevel?.let { addBattery(it, value) }
        }
        if (hasLte) {
            lteSignalStrength?.let { addLteSignal(it, value) }
        }
        if (hasGps) {
            gpsSignalStrength?.let { addGpsSignal(it, value) }
        }
        // A separator follows only when at least one signal row was added, since value is 0
        // exactly when none was.
        if (value > 0) {
            addSeparator()
        }
    }

    /**
     * Takes (to, from) but passes them to addDistanceValue in its (from, to) order.
     */
    fun addDistance(to: GeoPoint2d?, from: GeoPoint2d?) {
        addDistanceValue(FieldId.Distance, from, to, distanceSystem)
    }

    fun addDistanceToStart(to: GeoPoint2d?, from: GeoPoint2d?) {
        addDistanceValue(FieldId.DistanceToStart, from, to, distanceSystem)
    }

    /**
     * Uses the distanceSystem parameter, which shadows the field. The wrappers pass the field, so
     * a null setting still falls back.
     */
    fun addDistanceValue(id: FieldId, from: GeoPoint2d?, to: GeoPoint2d?, distanceSystem: DistanceSystem?) {
        // Both points must be non-null and pass GeoMath.isValidPoint; otherwise distanceTextValue
        // stays null.
        val distanceTextValue = if (distanceSystem != null &&
            from != null &&
            GeoMath.isValidPoint(from) &&
            to != null &&
            GeoMath.isValidPoint(to)
        ) {
            // The raw meters are wrapped in Distance so that the unit can be chosen from the size
            // of the value, as in addLength.
            val distance = Distance(from.distanceMeters(to))
            distanceFormatter.formatWithLabel(distance,
                DisplayUnits.displayUnitFor(distanceSystem, distance))
        } else null
        val displayValue = distanceTextValue?.let { DataFieldModelData.TextValue(it) } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Seconds are turned into milliseconds for formatHms, and toLong truncates the fraction; for
     * example, 90.5 seconds becomes 90500.
     */
    fun addDuration(value: Duration?) {
        val id = FieldId.Duration
        val displayValue =
            value?.let { durationFormatter.formatHms((it.seconds * 1000.0).toLong()) }?.let { DataFieldModelData.TextValue(it)
            } ?: fallBackValue(suppressPlaceholder, noDataValue)
        if (displayValue != null) {
            list.add(
                DataFieldAdapterModel(
                    id = id,
                    label = null,
                    value = displayValue,
                    signalStrength = null
                )
            )
        }
    }

    /**
     * Unlike addMapElevation, callers may pass skipWhenNull false to show the no-data text instead
     * of dropping the row.
     */
    fun addElevation(elevation: Distance?, skipWhenNull: Boolean = true) {
        addElevationItem(FieldId.Elevation, elevation, skipWhenNull)
    }

    /**
     * Always added, with noDataValue as its value; the row is identified by FieldId.EndCap.
     */
    fun addEndCap() {
        val id = FieldId.EndCap
        list.add(
            DataFieldAdapterModel(
                id = id,
                label = null,
                value = noDataValue,
                signalStrength = null
            )
        )
    }
}
