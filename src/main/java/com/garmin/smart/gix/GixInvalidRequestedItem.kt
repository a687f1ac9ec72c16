package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

/**
 * A requested item that the session holds no payload for; the device gets its reference back as invalid.
 */
data class GixInvalidRequestedItem(val reference: GixServiceModel.ItemReference)
