package com.garmin.smart.gix

import com.garmin.explore.devicedefs.smart.GixServiceModel

/**
 * An item of an [ItemListSession]'s list as the device asks for it: the reference that names it, and
 * the payload once the session has loaded it for an item request.
 */
data class GixRequestedItem(
    val reference: GixServiceModel.ItemReference,
    val payload: GixServiceModel.ItemPayload? = null
)
