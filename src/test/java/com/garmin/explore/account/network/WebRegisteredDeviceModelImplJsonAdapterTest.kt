/*
 * Parses a registered device with the Moshi that an error parser builds from the account
 * configurator, writes it back to JSON and parses that again. The round trip covers two date
 * strings, a null supportsExplore, a part-number list and an empty child list.
 */
package com.garmin.explore.account.network

import com.garmin.network.ErrorParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** A registered device written by the account services' Moshi reads back as the same device. */
class WebRegisteredDeviceModelImplJsonAdapterTest {

    @Test
    fun aWrittenDeviceReadsBackUnchanged() {
        // ExploreMoshiConfigurator adds its adapters to the parser's Moshi, which supplies the
        // adapter for WebRegisteredDeviceModelImpl.
        val adapter = ErrorParser.build(listOf(ExploreMoshiConfigurator())).moshi.adapter(WebRegisteredDeviceModelImpl::class.java)
        val device = adapter.fromJson(
            """{"productName":"Handheld","firstFixDate":"2024-01-02T03:04:05Z","createdDate":"2023-05-06T07:08:09Z",
            "stolen":false,"recalled":false,"bluetoothClassicDevice":true,"bluetoothLowEnergyDevice":false,
            "supportsExplore":null,"systemSoftwarePartNumbersWW":["006-B1234-00"],"childDevices":[]}"""
        )!!

        // Parsed objects are compared rather than JSON text, so key order and null handling in the
        // written JSON may differ; the check relies on the model's equals.
        assertEquals(device, adapter.fromJson(adapter.toJson(device)))
    }
}
