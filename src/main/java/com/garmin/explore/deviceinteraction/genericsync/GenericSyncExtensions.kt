package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.devicedefs.smart.GixServiceModel.GixResponse
import app.model.RequestResult

/**
 * Returns the [GixResponse] of a RequestResult if it is an instance of Success, otherwise null.
 */
fun RequestResult.extractError(): GixResponse? = (this as? RequestResult.Success)?.message
