/*
 * Completes the SingleEmitter from placeInGroupings with the native pick result converted to
 * MapPickResult.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.MapEnginePickCallback
import com.garmin.nativemapengine.MapEnginePickResult
import io.reactivex.SingleEmitter

class MapPickCallback(private val emitter: SingleEmitter<MapPickResult>) : MapEnginePickCallback() {
    override fun onPickResult(result: MapEnginePickResult) {
        emitter.onSuccess(
            result.toMapPickResult()
        )
    }
}
