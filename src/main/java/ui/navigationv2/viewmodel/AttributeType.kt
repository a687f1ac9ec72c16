package ui.navigationv2.viewmodel

/**
 * A value that the navigation card can show. The header shows the primary ones first; the user
 * reorders them (stored by name, joined with ";").
 */
enum class AttributeType {
    Distance,
    TimeEst,
    Arrival,
    Speed,
    Elevation,
    Heading,
    Bearing,
    TimeMoving,
    MovingAverage;

    companion object {
        /** The three header positions, in their default order. */
        val primary: List<AttributeType> = listOf(Distance, TimeEst, Arrival)

        /** The rest, in declaration order. */
        val secondary: List<AttributeType> = entries - primary
    }
}
