/*
 * Pairs a data type and subtype with a device XML type name.
 */
package com.garmin.gfdi.file

data class DeviceFileType(
        val dataType: Int,
        val subType: Int,
        val garminDeviceXmlType: String)
