/*
 * Derives a compass azimuth from the accelerometer and magnetometer. getAzimuth first checks that
 * both sensors exist. If they do, each stream is throttled and smoothed by accuracy-weighted
 * blending. Every smoothed magnetometer sample is then joined with the latest accelerometer sample
 * and display rotation to build a rotation matrix, remap it for that rotation, and read the
 * azimuth. Per-thread scratch arrays avoid allocating a matrix for each sample.
 */
package compass

import android.hardware.Sensor
import android.hardware.SensorManager
import java.util.Optional
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import location.LocationInfo
import units.Angle

class RxCompass(
    private val reactiveSensors: ReactiveSensorProvider,
    private val displayRotationManager: DisplayRotationManager,
    private val sensorManager: SensorManager
) {

    /**
     * Each thread gets its own 16-element matrix buffers and 3-element orientation buffer, which
     * are overwritten on every calculation.
     */
    private val threadLocalRotationMatrix = InitializedThreadLocal(16) { FloatArray(it) }
    private val threadLocalRemapped = InitializedThreadLocal(16) { FloatArray(it) }
    private val threadLocalOrientation = InitializedThreadLocal(3) { FloatArray(it) }

    class InitializedThreadLocal<T>(
        private val size: Int,
        private val initializer: (Int) -> T
    ) : ThreadLocal<T>() {
        override fun initialValue(): T {
            return initializer(size)
        }
    }

    /**
     * The same constant serves as the sampling delay and, read as microseconds, as the throttle
     * window; only the last event in each window passes.
     */
    private fun throttledAccelerometer(): Flowable<ReactiveSensorEventWrapper> {
        return reactiveSensors.observeSensor(Sensor.TYPE_ACCELEROMETER, CompassHelper.quarterSecondMicros)
            .throttleLast(CompassHelper.quarterSecondMicros.toLong(), TimeUnit.MICROSECONDS)
    }

    private fun throttledMagnetometer(): Flowable<ReactiveSensorEventWrapper> {
        return reactiveSensors.observeSensor(Sensor.TYPE_MAGNETIC_FIELD, CompassHelper.quarterSecondMicros)
            .throttleLast(CompassHelper.quarterSecondMicros.toLong(), TimeUnit.MICROSECONDS)
    }

    private fun computeAzimuth(remapped: FloatArray, orientation: FloatArray): Angle {
        SensorManager.getOrientation(remapped, orientation)
        // getOrientation writes the azimuth, in radians, into element 0; pitch and roll are
        // ignored.
        return Angle(orientation[0] * 1.0)
    }

    private fun remapRotationMatrix(matrix: FloatArray, rotation: Int, remapped: FloatArray): FloatArray? {
        // A rotation value with no entry in CompassHelper.ranges gives null, which
        // calculateAzimuth turns into an empty Optional.
        val coordinates = CompassHelper.ranges[rotation] ?: return null

        return remapped.takeIf {
            SensorManager.remapCoordinateSystem(
                matrix,
                coordinates.x,
                coordinates.y,
                remapped
            )
        }
    }

    private fun computeRotationMatrix(
        magneticFieldData: FloatArray,
        accelerometerData: FloatArray,
        matrix: FloatArray
    ): FloatArray? {
        // getRotationMatrix returns false when the readings are unusable, for example in free
        // fall, and then this returns null; no inclination matrix is requested.
        return matrix.takeIf {
            SensorManager.getRotationMatrix(
                matrix,
                null,
                accelerometerData,
                magneticFieldData
            )
        }
    }

    fun getAzimuth(): Observable<Optional<Angle>> {
        return checkSensorsAvailable(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER)
            .switchMap { azimuthWhenAvailable(it) }
    }

    private fun calculateAzimuth(magneticFieldData: FloatArray, accelerometerData: FloatArray, i: Int): Optional<Angle> {
        val rotation = computeRotationMatrix(magneticFieldData, accelerometerData, threadLocalRotationMatrix.get())
        // A failed rotation matrix skips remapping, so any failing step yields an empty Optional
        // rather than an error.
        val remapped = if (rotation != null) remapRotationMatrix(rotation, i, threadLocalRemapped.get()) else null
        return Optional.ofNullable(remapped?.let { computeAzimuth(it, threadLocalOrientation.get()) })
    }

    private fun azimuthWhenAvailable(sensorsAvailable: Boolean): Observable<Optional<Angle>> {
        return if (sensorsAvailable) {
            val magnetometer = throttledMagnetometer().onBackpressureLatest().toObservable()
            val filteredMagnetometer = magnetometer.compose(getWeightedSensorTransformer(CompassHelper::factorFor))
            val accelerometer = throttledAccelerometer().onBackpressureLatest().toObservable()
            val filteredAccelerometer = accelerometer.compose(getWeightedSensorTransformer(CompassHelper::scaleFor))
            val rotationStream = displayRotationManager.rotations
            // Output fires only on magnetometer samples, and samples arriving before the first
            // accelerometer value are dropped. Rotation never blocks, because its subject starts
            // at 0.
            filteredMagnetometer.withLatestFrom(filteredAccelerometer, rotationStream) { magneticFieldData, accelerometerData, i ->
                calculateAzimuth(magneticFieldData, accelerometerData, i)
            }
        } else {
            // Without either sensor, a single empty Optional is emitted and the stream completes.
            Observable.just(Optional.empty())
        }
    }

    // Blends each new reading into the previous values, weighted by the reported sensor accuracy
    private fun getWeightedSensorTransformer(weight: (accuracy: Int) -> Float): ObservableTransformer<ReactiveSensorEventWrapper, FloatArray> {
        return ObservableTransformer { upstream ->
            upstream
                .scan(FloatArrayHolder()) { sensorData, sample ->
                    val event = sample.sensorEvent
                    if (event != null && event.values != null) {
                        val values = event.values
                        // A factor near 1 follows the new reading and a factor near 0 keeps the
                        // old one. For example, old 10, new 20 and factor 0.25 give 10 + 10 × 0.25
                        // = 12.5.
                        val factor = weight(event.accuracy).toDouble()
                        val holderValues = sensorData.values
                        val newValues = if (holderValues != null) {
                            // Only the first three components are blended, while the first reading
                            // is kept whole.
                            val lerped = FloatArray(3)
                            var i = 0
                            while (i < lerped.size) {
                                lerped[i] = holderValues[i] + (values[i] - holderValues[i]) * factor.toFloat()
                                i++
                            }
                            lerped
                        } else {
                            values
                        }
                        FloatArrayHolder(newValues)
                    } else {
                        // A sample without a reading, such as an accuracy change, leaves the state
                        // as it is and re-emits the previous values.
                        sensorData
                    }
                }
                .filter { holder -> holder.values != null }
                .map { it.values!! }
        }
    }

    private fun allSensorsAvailable(sensors: IntArray): Boolean {
        return sensors
            .map { sensorManager.getDefaultSensor(it) }
            .fold(true) { all, sensor -> all && sensor != null }
    }

    /** Each location with the latest compass azimuth as its bearing (none without the sensors). */
    fun withOrientation(locations: Observable<LocationInfo>): Observable<LocationInfo> =
        Observable.combineLatest(locations, getAzimuth()) { info, azimuth ->
            info.copy(compassBearing = azimuth.orElse(null))
        }

    fun checkSensorsAvailable(vararg sensors: Int): Observable<Boolean> {
        // Availability is checked on each subscription, not when this method is called.
        return Observable.fromCallable { allSensorsAvailable(sensors) }
    }
}
