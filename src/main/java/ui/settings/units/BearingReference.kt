package ui.settings.units

/**
 * North that bearings are measured from. Settings list them in this order.
 */
enum class BearingReference {
    TRUE_NORTH,
    MAGNETIC_NORTH
}
