/*
 * Requests a composition's settings data values from the device handler and returns them as a map
 * of key to nullable value.
 */
package com.garmin.welnonix.app.dataLoader

import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.realtimesettings.app.util.LogUtil
import org.json.JSONObject

class UIDeviceDataLoader {
    private val logger = LogUtil("UIDeviceDataLoader:")

    suspend fun getDataValues(compositionId: Int): HashMap<String, Any?> {
        logger.dProd("getDataValues: Requesting Data Values for -> $compositionId")

        // Request data values from device
        val gfdiDataHandler = WelnoNixInitializer.getWelnoNixGFDIDataHandler()
        // No MAC address is passed here, unlike the composition fetch; a missing handler or a null
        // result both throw NullPointerException.
        gfdiDataHandler?.getSettingsDataValue(compositionId)?.let {
            val valueDict = JSONUtil.getNullableValueDictionary(it)
            logger.dLong("Data Values: $compositionId: ${JSONObject(valueDict).toString(4)}")
            return valueDict
        } ?: throw NullPointerException("data values must not be null for composition $compositionId")
    }

}
