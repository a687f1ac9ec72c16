package com.garmin.explore.devicedefs.smart

/**
 * The inReach messaging service's device messages.
 */
object MessageServiceModel {
    /**
     * The addresses the device resolved for one address id of a thread.
     */
    data class Item(val id: Int, val addresses: List<String>)
}
