/*
 * Turns one field of a NavigationCardInfo into display text by picking the InfoFieldFormatter call
 * and the card values that match the chosen AttributeType. Distance, speed and elevation are
 * formatted in the card's distanceSystem. Nullable numbers are widened and passed on as they are,
 * so the formatter decides how a missing value looks.
 */
package ui.navigationv2.viewmodel

import java.util.Date
import ui.navigationv2.util.InfoFieldFormatter

/**
 * Formats the value of the given navigation card attribute.
 */
fun NavigationCardInfo.formatAttribute(
    attributeType: AttributeType,
    navigationCardInfoFormatter: InfoFieldFormatter
): String {
    // The when has no else branch and must cover every AttributeType, so a new enum value will not
    // compile until it gets a case here.
    return when (attributeType) {
        AttributeType.Distance -> {
            navigationCardInfoFormatter.formatDistance(
                distance?.toDouble(),
                distanceSystem
            )
        }
        AttributeType.TimeEst -> {
            navigationCardInfoFormatter.formatDuration(
                timeToDestination?.toLong()
            )
        }
        AttributeType.Arrival -> {
            // Arrival is currentDate plus timeToDestination times 1000 in milliseconds, so 90 at
            // 12:00:00 gives 12:01:30; a null time leaves arrivalDate null.
            val arrivalDate = timeToDestination?.let {
                Date(currentDate.time + (it * 1000L))
            }
            navigationCardInfoFormatter.formatDate(
                arrivalDate,
                currentDate
            )
        }
        AttributeType.Speed -> {
            navigationCardInfoFormatter.formatSpeed(
                speed?.toDouble(),
                distanceSystem
            )
        }
        AttributeType.Elevation -> {
            navigationCardInfoFormatter.formatElevation(
                elevation,
                distanceSystem
            )
        }
        AttributeType.Heading -> {
            navigationCardInfoFormatter.formatCardinalDirection(compassBearing)
        }
        AttributeType.Bearing -> {
            navigationCardInfoFormatter.formatBearing(
                bearing,
                bearingReference
            )
        }
        AttributeType.TimeMoving -> {
            navigationCardInfoFormatter.formatDuration(
                movingTime?.toLong()
            )
        }
        AttributeType.MovingAverage -> {
            navigationCardInfoFormatter.formatSpeed(
                movingAvg?.toDouble(),
                distanceSystem
            )
        }
    }
}
