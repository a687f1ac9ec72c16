/*
 * Runs a full-screen countdown that alerts once per second and then asks the messaging data source
 * to send an emergency request for one device unit, unless the user cancels first. onResume starts
 * three Rx subscriptions (the tick countdown, a watch on the device's messaging state, and an
 * optional tap-to-skip). At send time a coroutine is also launched on this fragment's own scope,
 * and onPause tears all of these down. Remaining seconds, the sent flag and a backgrounded flag
 * survive recreation through the saved state bundle. Results go to a parent fragment that
 * implements Callbacks.
 */
package ui.devices.sos

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import base.BaseDialogFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SosCountdownDialogBinding
import com.jakewharton.rxbinding3.view.clicks
import dagger.hilt.android.AndroidEntryPoint
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import devices.ExploreDeviceFeaturesDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import dk.log
import ui.messages.MessagesDataSource
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Dialog shown with a countdown before sending an SOS message.
 * Plays a tone or vibrates on each second tick, depending on the ringer mode,
 * then sends an SOS request automatically when the countdown completes.
 * The countdown can be cancelled by the user.
 */
@AndroidEntryPoint
class SosCountdownDialogFragment : BaseDialogFragment(), CoroutineScope {

    /**
     * Implemented by the parent fragment; onSosSent receives the data source's result for the send
     * request and is called before this dialog dismisses itself.
     */
    interface Callbacks {
        fun onCountdownCancelled()
        suspend fun onSosSent(didSend: Boolean)
    }

    companion object {
        private const val ARG_DEVICE_UNIT_ID = "ARG_DEVICE_UNIT_ID"
        private const val KEY_APP_BACKGROUNDED = "KEY_APP_BACKGROUNDED"
        private const val KEY_REMAINING_SECONDS = "KEY_REMAINING_SECONDS"
        private const val KEY_IS_SOS_REQUEST_ALREADY_SENT = "KEY_IS_SOS_REQUEST_ALREADY_SENT"

        /**
         * The unit id is stored as its unsigned long value and is turned back into a UnitId in
         * onCreate.
         */
        fun newInstance(unitId: UnitId): SosCountdownDialogFragment {
            return SosCountdownDialogFragment().apply {
                arguments = createArguments(unitId)
            }
        }

        fun createArguments(unitId: UnitId): Bundle {
            return Bundle().apply {
                putLong(ARG_DEVICE_UNIT_ID, unitId.unitIdUnsignedValue())
            }
        }
    }

    private var unitId: UnitId? = null
    private val disposables = CompositeDisposable()
    private var appBackgrounded = false
    /**
     * Read by takeWhile on the interval's thread and set by sendSosRequest, which runs on the io
     * scheduler when the countdown completes, so it is volatile for visibility across threads.
     */
    @Volatile
    private var sosRequestSent = false
    /**
     * Seconds still to count: 20 at the start, decremented on each tick and saved with the state,
     * so a countdown paused at 13 resumes with 13 ticks.
     */
    private var remainingSeconds = 20L
    private var listener: Callbacks? = null

    // region Inject
    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
    // endregion

    // region SOS State
    private val job = SupervisorJob()
    /**
     * Main dispatcher plus a SupervisorJob, so a failing send coroutine does not cancel the scope,
     * and onPause can cancel only the children.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    // endregion

    // region Sound/Vibration Utilities
    private val vibratorLazy = lazy(LazyThreadSafetyMode.NONE) {
        context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private val audioManagerLazy = lazy(LazyThreadSafetyMode.NONE) {
        context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * Created together with the fragment, at volume 100 on the ring stream, and released in
     * onDestroy.
     */
    private val toneGenerator = ToneGenerator(AudioManager.STREAM_RING, 100)
    // endregion

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the parent fragment does not implement Callbacks; cancel and send results are
        // then not reported to anyone.
        listener = (parentFragment as? Callbacks)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.SosFullScreenDialog
        )
        // The defaults match the field initialisers, so a fresh dialog starts at 20 seconds with
        // nothing sent.
        appBackgrounded = savedInstanceState?.getBoolean(KEY_APP_BACKGROUNDED) ?: false
        remainingSeconds = savedInstanceState?.getLong(KEY_REMAINING_SECONDS, 20L) ?: 20L
        sosRequestSent = savedInstanceState?.getBoolean(KEY_IS_SOS_REQUEST_ALREADY_SENT, false) ?: false
        unitId = arguments?.let { UnitId.unitIdFromLong(it.getLong(ARG_DEVICE_UNIT_ID)) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_APP_BACKGROUNDED, appBackgrounded)
        outState.putLong(KEY_REMAINING_SECONDS, remainingSeconds)
        outState.putBoolean(KEY_IS_SOS_REQUEST_ALREADY_SENT, sosRequestSent)
    }

    override fun onResume() {
        super.onResume()

        // Set by onPause when the app went to the background rather than through a configuration
        // change or removal; coming back then cancels the dialog, which reports
        // onCountdownCancelled.
        if (appBackgrounded) {
            dialog?.cancel()
        }

        // doOnSubscribe gives the first alert at once, then interval emits once a second for
        // remainingSeconds ticks; each tick alerts and decrements the displayed count on the main
        // thread. takeWhile ends the stream early once a send has happened, for example after a
        // tap, and doOnComplete then still calls sendSosRequest, whose flag check makes that call
        // a no-op. If remainingSeconds is already 0, take(0) completes immediately and the request
        // is sent on resume.
        if (!sosRequestSent) {
            // Countdown timer
            disposables.add(
                Observable.interval(1, TimeUnit.SECONDS)
                    .take(remainingSeconds)
                    .takeWhile { !sosRequestSent }
                    .doOnSubscribe {
                        playAlert()
                    }
                    .doOnNext { playAlert() }
                    .observeOn(Schedulers.io())
                    .doOnComplete {

                        unitId?.let {
                            sendSosRequest(it)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                remainingSeconds--
                                binding.sosCountdown.text = remainingSeconds.toString()
                            },
                            { it.log() }
                    )
            )
        }

        // Dismisses without sending once the messaging state stream reports an active session for
        // this unit; sessions belonging to other units fail the unit id match and are ignored.
        disposables.add(
                deviceFeaturesDataSource.createMessagingStateStream()
                        .map { sosSessions ->
                            Optional.ofNullable(
                                    sosSessions
                                            .firstOrNull {
                                                it.deviceUnitId == unitId
                                            }
                            )
                        }
                        .filter { it.isPresent && it.get().hasActiveSession() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Close the countdown once the device reports an active SOS session
                                    dismiss()
                                },
                                { it.log() }
                        )
        )


        // throttleFirst drops any tap within 10 seconds of the last accepted one, and the sent
        // flag in sendSosRequest ignores every tap after the first send.
        if (resources.getBoolean(R.bool.tap_to_skip_sos_countdown_enabled)) {
            disposables.add(
                binding.sosCountdown.clicks().throttleFirst(10, TimeUnit.SECONDS)
                    .subscribe(
                        {
                            unitId?.let(::sendSosRequest)
                        },
                        { it.log() }
                    )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown, the state watch and the tap stream; onResume subscribes to them
        // again, starting from the current remainingSeconds.
        disposables.clear()
        // A send still in flight is stopped here, so the next countdown sends it again.
        if (job.children.any { it.isActive }) sosRequestSent = false
        job.cancelChildren()

        val activity = activity
        val changingConfigs = activity?.isChangingConfigurations ?: false
        val removing = activity == null || isRemoving

        // True only for a pause that is neither a configuration change nor a removal, such as
        // switching to another app; the next onResume checks it.
        appBackgrounded = changingConfigs.not() && removing.not()
    }

    override fun onDestroy() {
        super.onDestroy()
        toneGenerator.release()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCountdownCancelled()
    }
    // endregion

    // region View binding / setup
    private lateinit var binding: SosCountdownDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SosCountdownDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the restored remaining seconds before the first tick arrives.
        binding.sosCountdown.text = remainingSeconds.toString()
        // Cancelling through the dialog routes to onCancel, which notifies the listener.
        binding.sosCancelButton.setOnClickListener { dialog?.cancel() }
    }
    // endregion

    // region Sound/Vibration Utilities
    private val vibrator get() = vibratorLazy.value
    private val audioManager get() = audioManagerLazy.value

    /**
     * Plays a tone in normal ringer mode, or vibrates in vibrate mode.
     */
    private fun playAlert() {
        // Any failure, including requireContext throwing after detach, is logged here instead of
        // raising an error inside the countdown stream's doOnNext.
        runCatching {
            val ringerMode = audioManager?.ringerMode

            // A null ringer mode means no AudioManager was available, and it is treated like
            // silent mode.
            when (ringerMode) {
                AudioManager.RINGER_MODE_NORMAL -> {
                    // Sound only
                    toneGenerator.startTone(93, 200)
                }

                AudioManager.RINGER_MODE_VIBRATE -> {
                    // Vibration only
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.VIBRATE) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        vibrator?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                }

                AudioManager.RINGER_MODE_SILENT,
                null -> {
                    // Completely silent - do nothing
                }
            }
        }.onFailure { e ->
            e.log(msg = "Failed to play sound/vibrate in SosCountdownDialogFragment.")
        }
    }

    // endregion

    // region Send SOS Request
    private fun sendSosRequest(unitId: UnitId) {
        // The flag is set before launching, so a second caller (countdown completion or a tap)
        // returns here; onPause clears the flag if this send is still running.
        if (sosRequestSent) return
        sosRequestSent = true

        // Runs on the main dispatcher; the result goes to the listener before the dialog
        // dismisses, whether or not the request was sent.
        launch {
            val sentRequest = messagesDataSource.sendEmergencyMessageRequest(
                    unitId,
                    getString(R.string.message_initial_emergency_request)
            )
            listener?.onSosSent(sentRequest)
            dismiss()
        }
    }
    // endregion
}
