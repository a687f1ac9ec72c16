/*
 * Shows the SOS screen for one device, whose id comes from the navigation arguments. The user
 * drags a slider thumb to the far end to open a countdown dialog, which reports back through the
 * callbacks implemented here. While the screen is resumed, three Rx subscriptions feed it: one
 * shows the previous-threads button when the emergency thread has messages, one combines
 * connection, activation and mailbox-check state to enable the slider and fill the banner, and one
 * navigates to the message thread once the device has an active session. All three are disposed on
 * pause and rebuilt on resume. A failed send shows either a disconnected-device prompt or a
 * generic error dialog.
 */
package ui.devices.sos

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import androidx.annotation.RequiresApi
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SosFragmentBinding
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue
import devices.ExploreDeviceFeaturesDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger2
import ui.createNavigationHelper
import ui.devices.DeviceStatus
import ui.devices.bindConnectionStatus
import ui.messages.MessagesDataSource
import ui.setVisibleOrElse
import ui.util.ConfirmationDialogFragment
import ui.util.ErrorMessageDialogFragment
import ui.util.SosCanceledDialogFragment
import ui.viewBindingDelegate

/**
 * Serves as its own CoroutineScope on Dispatchers.Main, backed by a SupervisorJob so a failing
 * child coroutine does not cancel its siblings.
 */
class SosFragment : BaseFragment(R.layout.sos_fragment), CoroutineScope, SosCountdownDialogFragment.Callbacks {

    private val views by viewBindingDelegate(SosFragmentBinding::bind)

    @Inject
    lateinit var devicesDao: GcmCacheDevicesDao
    /**
     * Assigned in onCreate, so the subscriptions, touch handling and dialogs can rely on it; any
     * read before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceId: UnitId
    /**
     * Set when the current gesture started off the thumb; while it is true, every event of that
     * gesture is swallowed until the next ACTION_DOWN.
     */
    private var dragCancelled = false

    @Inject
    lateinit var featuresDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var messagesDataSource: MessagesDataSource
    private val interpolator = DecelerateInterpolator()
    /**
     * Length in milliseconds of the snap-back animation that returns the thumb to zero.
     */
    private val sliderAnimationDuration: Long = 80

    private val disposables = CompositeDisposable()
    private val coroutineJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob

    private val navArgs: SosFragmentArgs by navArgs()

    /**
     * Only a failure is handled; on success the screen stays as it is.
     */
    override suspend fun onSosSent(success: Boolean) {
        if (!success) {
            showSosErrorDialogFragment()
        }
    }

    override fun onCountdownCancelled() {
        SosCanceledDialogFragment.newInstance()
            .show(childFragmentManager, "SOS_CANCELED_DIALOG_FRAGMENT_TAG")
    }

    /**
     * Holds the fragment so it can read deviceId, the child fragment manager and the animation
     * settings.
     */
    private class SosSeekBarListener(
        private val binding: SosFragmentBinding,
        private val fragment: SosFragment
    ) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The label shows only at progress 0, so it hides as soon as the thumb moves and
            // reappears when the snap-back animation reaches 0.
            binding.sosSlideLabel.setVisibleOrElse(progress == 0)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Only a release at exactly max starts the countdown; with max 100, a release at 99
            // just snaps back.
            if (seekBar.progress == seekBar.max) {
                val dialog = SosCountdownDialogFragment.newInstance(fragment.deviceId)
                dialog.show(fragment.childFragmentManager, "SOS_COUNTDOWN_DIALOG_TAG")
            }
            // Slide the thumb back to the start once released.
            val move = ObjectAnimator.ofInt(seekBar, "progress", 0)
            // With auto-cancel, a new progress animation on the same seek bar cancels any previous
            // one, so quick repeated releases do not fight each other.
            move.setAutoCancel(true)
            move.duration = fragment.sliderAnimationDuration
            move.interpolator = fragment.interpolator
            move.start()
        }
    }

    // Keeps the slider clear of the system gesture areas at the screen edges.
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun updateSliderMargins() {
        try {
            views.sosSlider.rootWindowInsets?.systemGestureInsets?.also {
                // The larger inset is used on both sides, so left 0 and right 48 give margins of
                // 48 on each side, which keeps the slider centered.
                val inset = maxOf(it.left, it.right)
                views.sosSlider.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = inset
                    rightMargin = inset
                }
            }
        } catch (t: Throwable) {
            // Any failure is logged, and the margins stay as they were.
            Logger2.d(t)
        }
    }

    private suspend fun showSosErrorDialogFragment() {
        // If the cache has no entry for the device, the result is null and the generic error
        // dialog is shown.
        val device = devicesDao.deviceSuspend(deviceId)
        // Only a device that is known and disconnected gets the prompt that names it.
        if (device != null && !device.isConnected) {
            ConfirmationDialogFragment.newInstance(
                requireContext().getString(R.string.alert_message_device_disconnected),
                requireContext().getString(
                    R.string.message_ensure_device_is_powered_on_with_friendly_name,
                    device.name
                ),
                requireContext().getString(R.string.button_title_ok),
                null
            ).show(childFragmentManager, "GenericTwoButtonsDialogFragment")
        } else {
            ErrorMessageDialogFragment.newInstance()
                .show(childFragmentManager, "GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts the raw unit id from the navigation arguments before the view is created or the
        // screen resumes.
        deviceId = UnitId.unitIdFromLong(navArgs.deviceUnitId)
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the subscriptions but leaves the container usable, so onResume can add
        // fresh ones without piling up duplicates.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        messagesDataSource.getEmergencyMessageThread(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The button is shown only when the thread already holds messages.
                views.viewPreviousSosThreads.setVisibleOrElse(it.messages.isNotEmpty())
            }, {
                Logger2.d(it)
            })
            .also { disposables.add(it) }

        val connectedStream = deviceManager.connectedStream(deviceId)
        val inreachActivated =
            featuresDataSource.getInreachActiveObservable(deviceId)
        val mailboxCheckInProgress =
            featuresDataSource.getMailboxCheckObservable(deviceId)
        // combineLatest emits only after all three sources have emitted at least once;
        // distinctUntilChanged drops repeated statuses so the banner is not rebound for nothing.
        val getDeviceStatus =
            Observable.combineLatest(
                connectedStream,
                inreachActivated,
                mailboxCheckInProgress
            ) { isConnected, inreachActivated, isMailboxCheckInProgress ->
                DeviceStatus(isConnected, inreachActivated.orElse(null), isMailboxCheckInProgress)
            }.distinctUntilChanged()

        disposables.add(
            getDeviceStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The slider can only be dragged while the device is connected.
                    views.sosSlider.isEnabled = it.isConnected
                    views.deviceStatusBanner.bindConnectionStatus(it)
                }, {
                    Logger2.d(it)
                })
        )

        // Each emission is a list of session states. The entry for this device is wrapped in an
        // Optional, and an emission passes only when that entry exists and has an active session.
        disposables.add(
            featuresDataSource.createMessagingStateStream()
                .map { sessionStates ->
                    Optional.ofNullable(
                        sessionStates.firstOrNull { it.deviceUnitId == deviceId }
                    )
                }
                .filter { it.isPresent && it.get().hasActiveSession() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ session ->
                    val destination =
                        SosFragmentDirections.actionSosToSosMessageThread(
                            deviceId.unitIdUnsignedValue()
                        )
                    // Popping up to the devices destination removes this SOS screen from the back
                    // stack, so going back from the thread skips it.
                    val navOptions =
                        navOptions { popUpTo = R.id.devices }
                    createNavigationHelper().navigateToDirectionsWithOptions(destination, navOptions)
                }, {
                    Logger2.d(it)
                })
        )
    }

    override fun onStart() {
        super.onStart()
        // updateSliderMargins needs API level Q for systemGestureInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            updateSliderMargins()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(views) {
            toolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }
            toolbar.title = getString(R.string.label_sos)
            viewPreviousSosThreads.setOnClickListener {
                // Passes true as the second argument; the session-driven navigation in onResume
                // passes only the unit id.
                val action = SosFragmentDirections.actionSosToSosMessageThread(deviceId.unitIdUnsignedValue(), true)
                createNavigationHelper().navigateToDirections(action)
            }
            dragCancelled = false
            // A drag only counts when it starts on the slider thumb.
            sosSlider.setOnTouchListener { _, e ->
                if (e.action == MotionEvent.ACTION_DOWN) {
                    // An ACTION_DOWN outside the thumb's bounds cancels the whole gesture.
                    if (!sosSlider.thumb.bounds.contains(e.x.toInt(), e.y.toInt())) {
                        dragCancelled = true
                        return@setOnTouchListener true
                    } else {
                        dragCancelled = false
                    }
                }
                // Returning true consumes the event without moving the thumb. Otherwise the event
                // is forwarded to the seek bar's own onTouchEvent, because this listener replaces
                // its normal touch handling.
                if (dragCancelled) true
                else sosSlider.onTouchEvent(e)
            }
            // Inside with(views), this is the binding, and this@SosFragment is the fragment.
            sosSlider.setOnSeekBarChangeListener(SosSeekBarListener(this, this@SosFragment))
        }
    }
}
