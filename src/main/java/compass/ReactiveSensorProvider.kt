/*
 * Hands out one ReactiveSensor per sensor type, kept for the provider's lifetime, so callers
 * observing the same type share one listener registration and the sampling delay of the first
 * caller.
 */
package compass

import android.hardware.SensorManager
import io.reactivex.BackpressureStrategy
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Flowable

class ReactiveSensorProvider(private val sensorManager: SensorManager) {

    private val sensorCache = ConcurrentHashMap<Int, ReactiveSensor>()

    fun observeSensor(
        sensorType: Int,
        samplingDelay: Int,
        backpressureStrategy: BackpressureStrategy = BackpressureStrategy.BUFFER
    ): Flowable<ReactiveSensorEventWrapper> {
        var sensor: ReactiveSensor? = sensorCache.get(sensorType)
        if (sensor == null) {
            sensor = ReactiveSensor(sensorType, sensorManager, samplingDelay)
            // If another thread cached a sensor for this type first, that instance is used and the
            // new one is discarded.
            val existingSensor = sensorCache.putIfAbsent(sensorType, sensor)
            if (existingSensor != null) {
                sensor = existingSensor
            }
        }

        return sensor!!.toFlowable2
    }

}
