/*
 * Turns the settings stream into an optional speed threshold: -1 gives empty, other mph values are
 * scaled to m/s, for example 10 to about 4.47, and consecutive equal results are dropped.
 */
package ui.settings.lines

import com.garmin.mapengine.ImportProgressSink
import java.util.Optional
import rf.Speed
import io.reactivex.Observable

fun ImportProgressSink.getSpeedThresholdPreferenceRx(): Observable<Optional<Speed>> {
    return stream()
        .map { settings ->
            // -1 means no threshold
            val threshold = settings.speedIndicatorThresholdInMph.takeIf { it != -1 }
            // convert to m/s from miles per hour
            Optional.ofNullable(threshold?.let { i -> Speed(i.toDouble() * 0.4470408941) })
        }
        .distinctUntilChanged()
}
