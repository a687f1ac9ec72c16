package ui.settings.units

/**
 * Units that distances are shown in. Settings list them in this order.
 */
enum class DistanceSystem {
    METRIC,
    US,
    NAUTICAL,
    NAUTICAL_US
}
