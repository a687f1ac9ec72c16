/*
 * Starts a map-type download when the device is online, and otherwise answers at once with a
 * confirm result. The event and the connection status arrive together as a pair, which invoke
 * splits before the connectivity check.
 */
package ui.map.download

import io.reactivex.Single
import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle
import util.InternetConnectionStatus

@Suppress("NAME_SHADOWING")
class DownloadMapTypeMapper(private val viewModel: MapDownloadViewModel) : Function1<Pair<MapDownloadEvent.DownloadMapTypeEvent, InternetConnectionStatus>, SingleSource<out MapDownloadListResult>> {

    override fun invoke(
        inputs: Pair<MapDownloadEvent.DownloadMapTypeEvent, InternetConnectionStatus>
    ): SingleSource<out MapDownloadListResult> {
        return downloadIfConnected(inputs.first, inputs.second)
    }

    fun downloadIfConnected(
        downloadMapEvent: MapDownloadEvent.DownloadMapTypeEvent,
        connection: InternetConnectionStatus
    ): SingleSource<out MapDownloadListResult> {
        // The status is read once per call, so a connection that drops after this check does not
        // switch the call to the offline branch.
        return if (connection.isConnected()) {
            // rxSingle runs the suspending download as a Single, and its value then goes through
            // QueuedTypeResultMapper.
            rxSingle {
                downloadMapTypeSuspendable(
                    viewModel,
                    downloadMapEvent
                )
            }
                .map(QueuedTypeResultMapper::invoke)
        } else {
            // Offline, no download starts. ToViewEffectMapper turns this result into
            // ShowErrorEffect, and IsEffectablePredicate accepts it.
            Single.just(MapDownloadListResult.ConfirmResult)
        }
    }
}
