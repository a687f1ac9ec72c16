/*
 * Pairs each navigating unit with whether the status set contains it; e.g. navigating {A, B} and
 * statuses {B} give [(A, false), (B, true)].
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId

internal fun navigationDevicesUnitIdsWithConnectionStatus(
    deviceStatuses: Set<UnitId>,
    navigatingDevices: Set<UnitId>
) = navigatingDevices.map { navigatingDevice -> navigatingDevice to deviceStatuses.contains(navigatingDevice) }
