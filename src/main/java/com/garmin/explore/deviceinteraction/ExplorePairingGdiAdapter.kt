package com.garmin.explore.deviceinteraction

import com.garmin.device.pairing.impl.gdi.PairingGdiAdapter

/**
 * A specific [PairingGdiAdapter] for Explore.
 */
class ExplorePairingGdiAdapter : PairingGdiAdapter() {
    /**
     * The empty companion gives extension functions a place to attach.
     */
    companion object
}
