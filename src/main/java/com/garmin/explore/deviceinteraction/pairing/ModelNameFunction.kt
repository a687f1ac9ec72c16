/*
 * A function object that resolves a model name through DeviceSetupService.getModelName and returns
 * the service's result unchanged.
 */
package com.garmin.explore.deviceinteraction.pairing

internal class ModelNameFunction(private val service: DeviceSetupService) : (String)-> String {
  fun getModelName2(modelName: String): String =
      service.getModelName(modelName)

  override fun invoke(modelName: String): String = getModelName2(modelName)
}
