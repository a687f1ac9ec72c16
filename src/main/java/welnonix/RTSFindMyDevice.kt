/*
 * Drives a find-my-device row. A click marks the row in progress, checks the device connection and
 * asks the watch's find capability to alert the device, then reports the outcome through one of
 * two dialogs. UI work is launched on a scope backed by a SupervisorJob on the main dispatcher.
 * unregisterForUpdates cancels that job, and viewClicked replaces it when it is inactive. The
 * listener saved on click is set back to DEFAULT on each of the four outcome paths: not connected,
 * no handler, failed or succeeded.
 */
package welnonix

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garmin.android.deviceinterface.Gdi
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.isConnected
import com.garmin.gfdi.DeviceInfo
import com.garmin.net.findmydevice.FindMyWatchDataHandler
import com.garmin.realtimesettings.app.constants.CustomViewState
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.realtimesettings.app.transforms.delegates.SingleLabelViewAccessoryStatusListener
import app.device.UnitId
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class RTSFindMyDevice(
    context: Context,
    private val rtsDeviceRecord: RTSDeviceRecord,
    private val iExploreDeviceManager: ExploreDeviceManager
) : ViewAccessoryStateTransform(context), CoroutineScope {

    /**
     * SupervisorJob stops one failing launched block from cancelling the others. Once cancelled in
     * unregisterForUpdates, later launches never run until viewClicked starts a new job.
     */
    private var job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main.immediate

    companion object

    /**
     * Built once from the record when the transform is constructed.
     */
    private val deviceIdentifier = UnitId(rtsDeviceRecord.unitId.toUInt())

    /**
     * Kept so that the find callbacks, which arrive later, can reset the same row the click
     * started.
     */
    private var listener: SingleLabelViewAccessoryStatusListener? = null

    private fun getWatchDataHandler(): FindMyWatchDataHandler? {
        return Gdi.getInstance()
            .getCapability(rtsDeviceRecord.macAddress, FindMyWatchDataHandler::class.java)
    }

    private fun showDeviceFoundDialog(fragmentManager: FragmentManager) {
        DeviceFoundDialogFragment.newInstance(rtsDeviceRecord.macAddress).show(
            fragmentManager, "DeviceFoundDialogFragmentTag"
        )
    }

    private fun showNotRespondingDialog(fragmentManager: FragmentManager, isConnected: Boolean) {
        DeviceNotRespondingDialogFragment.newInstance(isConnected, rtsDeviceRecord.displayName).show(
            fragmentManager, "DeviceNotRespondingDialogFragment"
        )
    }

    override fun unregisterForUpdates(): Any {
        job.cancel()
        return Any()
    }

    override fun viewClicked(
        fragment: Fragment,
        singleLabelViewAccessoryStatusListener: SingleLabelViewAccessoryStatusListener
    ) {
        listener = singleLabelViewAccessoryStatusListener
        // A job cancelled by unregisterForUpdates stays inactive, so a fresh one is needed before
        // any launch in this click can run.
        if (!job.isActive) job = SupervisorJob()
        listener?.onViewStateUpdated(CustomViewState.IN_PROGRESS)
        // Blocks the calling thread until the IO-dispatched connection check returns, so the
        // branches below have the answer before a path is chosen.
        val isConnected = runBlocking {
            withContext(Dispatchers.IO) { iExploreDeviceManager.isConnected(deviceIdentifier) }
        }
        val handler = getWatchDataHandler()
        val fragmentManager = fragment.parentFragmentManager
        // Passing isConnected as false makes the dialog show the not-connected message rather than
        // the not-responding one.
        if (!isConnected) {
            launch {
                listener?.onViewStateUpdated(CustomViewState.DEFAULT)
                showNotRespondingDialog(fragmentManager, isConnected)
            }
            return
        }
        // This point is reached only when the device is connected, so the dialog shows the
        // not-responding message that names the device.
        if (handler == null) {
            launch {
                listener?.onViewStateUpdated(CustomViewState.DEFAULT)
                showNotRespondingDialog(fragmentManager, isConnected)
            }
            return
        }
        // Both callbacks route their UI work through launch, so it runs on the main dispatcher
        // under the job current at that moment.
        handler.findMyWatch(
            30, object : FindMyWatchDataHandler.FindCallback {
                override fun onFindFailed(deviceInfo: DeviceInfo) {
                    // isConnected is true here, so a failed find shows the not-responding dialog
                    // with the device name.
                    launch {
                        showNotRespondingDialog(fragmentManager, isConnected)
                        listener?.onViewStateUpdated(CustomViewState.DEFAULT)
                    }
                }

                override fun onFindSucceeded(deviceInfo: DeviceInfo) {
                    launch {
                        showDeviceFoundDialog(fragmentManager)
                        listener?.onViewStateUpdated(CustomViewState.DEFAULT)
                    }
                }
            }
        )

    }
}
