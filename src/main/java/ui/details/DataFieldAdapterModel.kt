package ui.details

/**
 * One row of a details field list: which field it is ([id], which also picks its view type), an
 * optional label, the value shown and, for battery and signal rows, the bar width.
 */
data class DataFieldAdapterModel(
    val id: FieldId,
    val label: String?,
    val value: DataFieldModelData,
    val signalStrength: Float?
) {
    enum class FieldId {
        CoordinateButton, Speed, Elevation, Duration, Distance, Date, Time, Heading, DistanceToStart,
        Bearing, Status, NumberOfPoints, Length, Course, CreatedDate, DateStarted, TimeStarted,
        LastPositionUpdate, Device, MapElevation, MaxElevation, ClimbingElevation, Collections,
        CoordinateDisplay, Note, IconNameDistance, ActionButtons, LineButton, DeviceNameWithIcon,
        Separator, CoordinateDisplayFullWidth, From, To, EndCap, LineButtonHalfSpan, Battery,
        SignalStrength, Message
    }
}
