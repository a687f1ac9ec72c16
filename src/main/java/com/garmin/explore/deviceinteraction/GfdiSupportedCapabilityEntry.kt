/*
 * Pairs a unit ID with its mutable supported-capability set.
 */
package com.garmin.explore.deviceinteraction

import app.device.UnitId

data class GfdiSupportedCapabilityEntry(val unitId: UnitId, val supportedCapabilities: MutableSet<GfdiSupportedCapability>)
