/*
 * Holds fixed lookup data for the details field list: three sets of Int ids, one shared separator
 * entry, and a mapping from each FieldId to the view type number an adapter can switch on.
 */
package ui.details

import ui.details.DataFieldAdapterModel.FieldId

/**
 * These sets hold plain Int values, not FieldId entries, so lookups must compare against Int.
 */
val coordinateFieldIds = setOf(0, 2, 3)
val lineFieldIds = setOf(1, 4, 13)
val iconFieldIds = setOf(9, 12, 6)

/**
 * Shared separator entry. Its value is empty text.
 */
val separatorField = DataFieldAdapterModel(
    id = FieldId.Separator,
    label = null,
    value = DataFieldModelData.TextValue(""),
    signalStrength = null
)

val FieldId.viewType: Int
    get() = when (this) {
        FieldId.CoordinateButton -> 0
        FieldId.Speed, FieldId.Elevation, FieldId.Duration, FieldId.Distance,
        FieldId.Date, FieldId.Time, FieldId.Heading, FieldId.DistanceToStart,
        FieldId.Bearing, FieldId.Status, FieldId.NumberOfPoints, FieldId.Length,
        FieldId.Course, FieldId.CreatedDate, FieldId.DateStarted, FieldId.TimeStarted,
        FieldId.LastPositionUpdate, FieldId.Device, FieldId.MapElevation,
        FieldId.MaxElevation, FieldId.ClimbingElevation -> 1
        FieldId.Collections -> 2
        FieldId.CoordinateDisplay -> 4
        FieldId.Note -> 3
        FieldId.IconNameDistance -> 9
        FieldId.ActionButtons -> 10
        FieldId.LineButton -> 11
        FieldId.DeviceNameWithIcon -> 12
        FieldId.Separator -> 14
        FieldId.CoordinateDisplayFullWidth, FieldId.From, FieldId.To -> 7
        FieldId.EndCap -> 6
        FieldId.LineButtonHalfSpan -> 13
        FieldId.Battery, FieldId.SignalStrength -> 15
        FieldId.Message -> 8
    }
