/*
 * Turns incoming Smart protobuf messages into weather service models and passes device weather and
 * settings requests to the manager. It returns Cancelled when it has handled a message and Idle
 * otherwise.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.UnitId
import app.explore.SmartResponseHandler
import app.explore.SmartResponseHandler.SmartResult
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.proto.generated.GDISmartProto

class IncomingInReachWeatherProtobufDelegate(
    private val adapter: WeatherConverter,
    private val inReachWeatherManager: InReachWeatherManager,
) : SmartResponseHandler {

    override suspend fun respondToRequest(unitId: UnitId, action: String, smart: GDISmartProto.Smart): SmartResponseHandler.SmartResult {
        // If the converter returns null, the method returns Idle at once, and any other
        // service-model kind falls to Idle.
        return when (val serviceModel = adapter.fromSmart(smart) ?: return SmartResponseHandler.SmartResult.Idle) {
            is Weather.ServiceModel.WeatherRequest -> {
                inReachWeatherManager.handleServiceModel(unitId, serviceModel)
                // Cancelled is returned only after handleServiceModel has finished.
                SmartResult.Cancelled
            }
            is Weather.ServiceModel.SettingsRequest -> {
                inReachWeatherManager.handleServiceModel(unitId, serviceModel)
                SmartResult.Cancelled
            }
            else -> SmartResult.Idle
        }
    }
}
