package com.garmin.explore.database.inreach.messages.tables

/**
 * A stored preset's code as the device knows it: the low 32 bits of its id, as [PresetMessage.intId].
 */
fun MessageEntity2.getIntId(): UInt = id.toUInt()
