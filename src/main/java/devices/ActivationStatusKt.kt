/*
 * Treats both ACTIVE and ACTIVE_BYPASS as active; every other ActivationStatus counts as inactive.
 */
package devices

import com.garmin.explore.devicedefs.smart.ActivationStatus

fun ActivationStatus.isActive(): Boolean =
    this == ActivationStatus.ACTIVE || this == ActivationStatus.ACTIVE_BYPASS
