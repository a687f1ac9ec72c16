/*
 * Carries either a sensor reading or an accuracy change; wrapping a reading leaves sensor null and
 * accuracy at -1.
 */
package compass

import android.hardware.Sensor
import android.hardware.SensorEvent

data class ReactiveSensorEventWrapper(val sensorEvent: SensorEvent? = null, val sensor: Sensor? = null, val accuracy: Int = -1) {
    constructor(event: SensorEvent) : this(sensorEvent = event)

    constructor(sensor: Sensor, accuracy: Int) : this(null, sensor, accuracy)
}
