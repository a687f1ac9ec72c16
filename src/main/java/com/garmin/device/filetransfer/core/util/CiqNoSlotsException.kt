package com.garmin.device.filetransfer.core.util

/**
 * The device has no free Connect IQ app slot: the data type specific failure of source 1 (Connect IQ
 * updates) with code 2, as the transfer failure handler reads it.
 */
class CiqNoSlotsException : DeviceDataTypeException(1, 2)
