/*
 * Turns callbacks for one Android sensor type into an Rx stream. A private listener pushes
 * readings and accuracy changes into a subject. The shared stream registers that listener with the
 * sensor manager when its first subscriber arrives, and unregisters it once the shared
 * subscription is disposed. Consumers read it through toFlowable2, which buffers events under
 * backpressure.
 */
package compass

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.PublishSubject
import io.reactivex.Flowable

class ReactiveSensor(private val sensorType: Int, private val sensorManager: SensorManager, private val samplingDelay: Int) {

    private val events = PublishSubject.create<ReactiveSensorEventWrapper>()
    /**
     * Built once per instance, so the same listener object that is registered is later
     * unregistered.
     */
    private val listener: SensorEventListener = createListener(sensorType)

    // Registers the listener on first subscription and unregisters it once the shared stream is disposed
    private val sensorStream = events.hide()
        .doOnSubscribe { startListening() }
        .doOnDispose { stopListening() }
        .share()

    val toFlowable2: Flowable<ReactiveSensorEventWrapper>
        get() = sensorStream.toFlowable(BackpressureStrategy.BUFFER)

    private fun createListener(sensorType: Int): SensorEventListener {
        return ReactiveSensor.SensorEventForwarder(sensorType, this)
    }

    private fun startListening() {
        val sensor = sensorManager.getDefaultSensor(sensorType)
        registerListener(sensorManager, sensor, samplingDelay)
    }

    private fun stopListening() {
        sensorManager.unregisterListener(listener)
    }

    /**
     * If registration throws, the listener is unregistered for that sensor and the exception is
     * swallowed, so the stream stays subscribed but emits nothing.
     */
    private fun registerListener(manager: SensorManager, sensor: Sensor?, delay: Int) {
        try {
            manager.registerListener(listener, sensor, delay)
        } catch (ignored: Exception) {
            manager.unregisterListener(listener, sensor)
        }
    }

    private class SensorEventForwarder(private val sensorType: Int, private val reactiveSensor: ReactiveSensor) : SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // Callbacks for other sensor types are dropped, so only the requested type reaches the
            // subject.
            if (sensor != null && sensor.type == this.sensorType) {
                reactiveSensor.events.onNext((
                    ReactiveSensorEventWrapper(
                        sensor,
                        accuracy
                    )
                ))
            }
        }

        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor.type == this.sensorType) {
                reactiveSensor.events.onNext((
                    ReactiveSensorEventWrapper(
                        event
                    )
                ))
            }
        }
    }

}
