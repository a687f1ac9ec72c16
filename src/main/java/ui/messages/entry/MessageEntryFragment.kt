/*
 * Runs the message compose bar: a text field, a send button, a quick-text button and a location
 * toggle. Local UI state lives in a BehaviorRelay of MessageEntryState that is seeded in onCreate,
 * and every change is made by copying the current value and accepting the copy. A view model
 * scoped to the parent fragment supplies the size limit, recipient validity, the emergency flag,
 * quick-text availability and drafts, and it receives send and quick-text events. All Rx
 * subscriptions are made in onResume and cleared in onPause. The presenter's includeLocation flag
 * is the source of truth for the location toggle: its observable feeds locationEnabled into the
 * relay, and that field drives the icon and the location stream.
 */
package ui.messages.entry

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageEntryFragmentBinding
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import location.ExploreLocationManager
import location.LocationServicesState
import logging.Logger
import play.LocationRequest
import pub.devrel.easypermissions.EasyPermissions
import ui.hideSoftInput
import ui.messages.MessageLocationSettings
import ui.messages.models.MessageAction
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory
import ui.messages.models.NewMessageModel
import ui.setBackgroundColorRes
import ui.setVisibleOrElse
import ui.viewBindingDelegate
import ui.waypoint.note.Utf8TextLengthLimitListener
import util.LocationPermissionDialogFragment
import util.LocationPermissions
import java.util.Date
import java.util.Optional
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements the permission dialog's listener, so the dialog shown by ensureLocationEnabled can
 * call back onRequestLocationPermission or onLocationPermissionDeclined on this fragment.
 */
class MessageEntryFragment : BaseFragment(R.layout.message_entry_fragment),
        LocationPermissionDialogFragment.LocationPermissionListener {

    private val binding: MessageEntryFragmentBinding
            by viewBindingDelegate(MessageEntryFragmentBinding::bind)

    private val disposables = CompositeDisposable()

    /**
     * Must hold a value from onCreate onward, because the code below reads stateRelay.value and
     * uses !! or logs when it is null.
     */
    private val stateRelay: BehaviorRelay<MessageEntryState> = BehaviorRelay.create()

    /**
     * Scoped to the parent fragment so sibling fragments share one instance; the factory lambda
     * reads the injected quickTextPresenter, so that field must be set before onCreate first
     * touches the view model.
     */
    private val sharedViewModel: MessagesSharedViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        },
        factoryProducer = {
            quickTextPresenter
        }
    )

    /**
     * Last size limit seen from the shared state; while it is null the byte-count callback does
     * nothing, so byteCountValid stays false and send stays disabled.
     */
    private var maxMessageSize: Int? = null

    /**
     * Set only between onViewCreated and onDestroyView; size updates from onResume go through the
     * safe call, so nothing is sent while no view exists.
     */
    private var textLengthListener: Utf8TextLengthLimitListener? = null

    @Inject
    lateinit var locationManager: ExploreLocationManager

    @Inject
    lateinit var messageDao: PresetMessagesDao

    @Inject
    lateinit var entryPresenter: MessageLocationSettings

    @Inject
    lateinit var quickTextPresenter: MessagesSharedViewModelFactory

    /**
     * Set when the user is sent to the app settings screen; onResume consumes it once on return
     * and turns location on if services are now Active.
     */
    private var permissionRequested = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the system location settings screen, location is turned on only if
        // services are now Active; the presenter's observable then updates the relay.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS &&
                locationManager.getLocationServicesState() == LocationServicesState.Active) {
            entryPresenter.includeLocation = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val restoredState = savedInstanceState?.getParcelable<MessageEntryState>(KEY_STATE)
        if (restoredState == null) {
            // Default state when nothing was saved; a restored state brings back the toggle, the
            // last fix and the validity flags.
            stateRelay.accept(MessageEntryState(false, null, false, false))
        } else {
            stateRelay.accept(restoredState)
        }
        // Applies a pending draft only into an empty editor and then clears it, so it is applied
        // once; for example, draft "hi" with an empty field gives field "hi" and draft "". If the
        // field already has text, the draft stays pending.
        sharedViewModel.draftText.observe(this) { draft ->
            if (draft.isNotEmpty() && binding.newMessageEditText.text.isEmpty()) {
                binding.newMessageEditText.setText(draft)
                sharedViewModel.updateDraft("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        textLengthListener = null
    }

    override fun onLocationPermissionDeclined() = Unit

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose(), so the same CompositeDisposable accepts the new
        // subscriptions made in the next onResume.
        disposables.clear()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Either request code from onRequestLocationPermission counts, and any one granted entry
        // is enough; ensureLocationEnabled may still open the location settings screen, in which
        // case onActivityResult finishes the job.
        if (requestCode in arrayOf(PERMISSION_REQUEST_SHOW_DIALOG, PERMISSION_REQUEST_DONT_SHOW_DIALOG) &&
                PackageManager.PERMISSION_GRANTED in grantResults &&
                ensureLocationEnabled()) {
            entryPresenter.includeLocation = true
        }
    }

    override fun onResume() {
        super.onResume()

        if (permissionRequested) {
            permissionRequested = false
            if (locationManager.getLocationServicesState() == LocationServicesState.Active) {
                entryPresenter.includeLocation = true
            }
        }

        // The nullable size is wrapped in Optional because RxJava 2 streams cannot carry null; an
        // absent size clears the field but is not passed to the listener.
        disposables.add(sharedViewModel.state.map { Optional.ofNullable(it.maxMessageSize) }
                .distinctUntilChanged()
                .subscribe({
                    maxMessageSize = it.orElse(null)
                    it.ifPresent { maxMessageSize ->
                        textLengthListener?.byteCountSubject?.onNext(maxMessageSize)
                    }
                }, {
                    Logger.logThrowable(it)
                }))

        // Combine byteCountValid and recipientsValid states to enable button when both are true.
        disposables.add(
                Observable.combineLatest(
                        stateRelay.map { it.byteCountValid },
                        sharedViewModel.state.map { it.recipientsValid },
                        { byteCountValid, recipientValid ->
                            byteCountValid && recipientValid
                        })
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            binding.sendButton.isEnabled = it
                        }, {
                            Logger.logThrowable(it)
                        }))

        // The quick-text button shows only when quick texts exist and the editor is empty: typing
        // one character hides it, and clearing after a send shows it again. combineLatest emits
        // nothing until both sources have emitted.
        disposables.add(
                Observable.combineLatest(
                        sharedViewModel.quickTextsAvailable.distinctUntilChanged(),
                        binding.newMessageEditText
                                .textChanges()
                                .map { it.isEmpty() }
                                .distinctUntilChanged(),
                        { hasQuickTextsAvailable, isTextEmpty ->
                            hasQuickTextsAvailable && isTextEmpty
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ showQuickText ->
                            stateRelay.value?.let { state ->
                                stateRelay.accept(state.copy(showQuickText = showQuickText))
                            } ?: Logger.logMessage("Unexpectedly null BehaviorRelay")
                        }, {
                            Logger.logThrowable(it)
                        }))

        // Listen to location updates.
        disposables.add(
            stateRelay.map { it.locationEnabled }
                .distinctUntilChanged()
                .switchMap {
                    // The emitted flag is not read here: each change of locationEnabled restarts
                    // the stream, and switchMap disposes the previous one. Fixes arrive every
                    // second at high accuracy whenever services are Active, and send later picks
                    // between them based on the thread type and the flag.
                    if (locationManager.getLocationServicesState() == LocationServicesState.Active) {
                        locationManager.buildLocationObservable(
                            locationRequest = LocationRequest(
                                fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1),
                                intervalMillis = TimeUnit.SECONDS.toMillis(1),
                                priority = LocationRequest.Priority.HIGH_ACCURACY
                            )
                        )
                    } else {
                        Observable.empty()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each fix is converted and stored as userLocationInfo, replacing the previous
                    // one.
                    stateRelay.value?.let { state ->
                        stateRelay.accept(state.copy(userLocationInfo = it.fromLocationFix()))
                    } ?: Logger.logMessage("Unexpectedly null BehaviorRelay")
                }, {
                    Logger.logThrowable(it)
                })
        )

        // The location toggle is hidden on emergency threads, which attach the latest fix on send
        // regardless of the toggle.
        disposables.add(sharedViewModel.state.map { it.isEmergencyThread }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    binding.locationButton.setVisibleOrElse(!it)
                })

        disposables.add(stateRelay.map { it.locationEnabled }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    binding.locationButton.setImageResource(
                            if (it) R.drawable.ic_messages_location_enabled
                            else R.drawable.ic_messages_location_disabled
                    )
                })

        disposables.add(stateRelay.map { it.showQuickText }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    binding.quickTextButton.visibility = if (it) View.VISIBLE else View.GONE
                })

        // check if last used was on, but location permissions might have changed
        if (entryPresenter.includeLocation && !ensureLocationEnabled()) {
            entryPresenter.includeLocation = false
        }
        // Mirrors the presenter flag into the relay; this drives the icon subscription and
        // restarts the location stream above.
        disposables.add(entryPresenter.observeIncludeLocation().subscribe {
            stateRelay.value?.let { state ->
                stateRelay.accept(state.copy(locationEnabled = it))
            } ?: Logger.logMessage("Unexpectedly null BehaviorRelay")
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the whole relay state so onCreate can restore it.
        outState.putParcelable(KEY_STATE, stateRelay.value)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sendButton.setOnClickListener {
            // Emergency threads always attach the latest fix, which may be null before the first
            // one arrives; other threads attach it only through locationInfoIfEnabled. The !!
            // depends on the relay being seeded in onCreate.
            val messageLocationInfo = if (sharedViewModel.state.value?.isEmergencyThread == true) {
                stateRelay.value?.userLocationInfo
            } else {
                stateRelay.value!!.locationInfoIfEnabled()
            }
            sharedViewModel.events.onNext(
                MessageAction.SendNewMessage(
                    NewMessageModel(
                        creationDate = Date(),
                        messageContent = binding.newMessageEditText.text.toString(),
                        locationInfo = messageLocationInfo
                    )
                )
            )
            // Clearing the field makes textChanges report an empty editor, which can bring the
            // quick-text button back.
            binding.newMessageEditText.setText("")
        }

        binding.quickTextButton.setOnClickListener {
            // Only signals the shared view model with MessageAction.Empty; this fragment does
            // nothing else for quick texts.
            sharedViewModel.events.onNext(MessageAction.Empty)
        }

        binding.locationButton.setOnClickListener {
            // When permission or services are missing, this prompts the user and leaves the toggle
            // unchanged; it toggles only when services are Active.
            if (!ensureLocationEnabled()) {
                return@setOnClickListener
            }
            val toSet = !stateRelay.value!!.locationEnabled
            val locText = if (toSet) {
                requireContext().getString(R.string.message_location_enabled_toast_message)
            } else {
                requireContext().getString(R.string.message_location_disabled_toast_message)
            }
            val snack = Snackbar.make(binding.snackbarContainer, locText, Snackbar.LENGTH_LONG)
            snack.setBackgroundColorRes(R.color.app_window_background)
            snack.setTextColor(
                ContextCompat.getColor(requireContext(), pub.devrel.easypermissions.R.color.colorPrimary)
            )
            snack.show()
            // The flag is written after the snackbar is shown; the icon changes once the
            // presenter's observable pushes the new value into the relay.
            entryPresenter.includeLocation = toSet
        }
        binding.locationButton.tooltipText = getString(R.string.button_title_location)
        binding.quickTextButton.tooltipText = getString(R.string.navigation_title_quick_texts)
        // The callback gets the current UTF-8 byte count. It is valid when it falls in 1..maxSize:
        // with a max of 160, 0 bytes is invalid, 160 is valid and 161 is invalid. The counter
        // appears only near the limit.
        val ttll = Utf8TextLengthLimitListener(binding.newMessageEditText) { byteCount ->
            maxMessageSize?.let { maxSize ->
                stateRelay.value?.let { state ->
                    stateRelay.accept(state.copy(byteCountValid = byteCount in 1..maxSize))
                } ?: Logger.logMessage("Unexpectedly null BehaviorRelay")
                binding.byteCounter.setVisibleOrElse(isNearByteLimit(byteCount, maxSize))
                binding.byteCounter.text =
                        getString(R.string.label_note_bytes, byteCount, maxSize)
            }
        }
        // Observes the view lifecycle, so the listener is tied to this view rather than to the
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(ttll)
        textLengthListener = ttll

        // Hides the keyboard when the editor loses focus.
        binding.newMessageEditText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                (view as? EditText)?.run {
                    hideSoftInput()
                }
            }
        }
    }

    /**
     * Returns true only when services are Active. With no permission it shows the permission
     * dialog, and when services are disabled it opens the location settings screen; both return
     * false and report back later through callbacks. Any other state just returns false.
     */
    private fun ensureLocationEnabled(): Boolean {
        when (locationManager.getLocationServicesState()) {
            LocationServicesState.PermissionNotGranted -> {
                val dialog = LocationPermissionDialogFragment.newInstance(LocationPermissionDialogFragment.Type.Messages)
                // The target fragment lets the dialog call this fragment's listener methods; the
                // request code passed here is not checked anywhere in this fragment.
                dialog.setTargetFragment(this, REQUEST_CODE_LOCATION_PERMISSION)
                dialog.show(requireFragmentManager(), "LocationPermissionDialogFragment")
            }
            LocationServicesState.Disabled -> startActivityForResult(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS
            )
            LocationServicesState.Active -> return true
            else -> Unit
        }
        return false
    }

    override fun onRequestLocationPermission() {
        // If permission is denied and a rationale should be shown, the user is sent to the app
        // settings screen and permissionRequested is set for onResume; otherwise the permission is
        // requested through EasyPermissions.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
            this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionRequested = true
            LocationPermissions.openAppSettings(requireContext())
        } else {
            // Picks a request code; onRequestPermissionsResult accepts both values the same way.
            val permCode = if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                PERMISSION_REQUEST_SHOW_DIALOG
            } else {
                PERMISSION_REQUEST_DONT_SHOW_DIALOG
            }
            EasyPermissions.requestPermissions(
                this, getString(R.string.message_location_rationale_map_page), permCode,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * The threshold is 75% of maxSize, rounded to the nearest multiple of 10. For 160: 160 × 0.75
     * = 120, 120 / 10 = 12, which rounds to 12, so the threshold is 120. For 100: 75 / 10 = 7.5,
     * which rounds to 8, so the threshold is 80. A zero length or a zero max never shows the
     * counter.
     */
    private fun isNearByteLimit(length: Int, maxSize: Int): Boolean {
        // For the 75% threshold
        val threshold = Math.round(maxSize * 0.75 / 10) * 10
        return length != 0 && maxSize != 0 && length >= threshold
    }

    companion object {
        /**
         * Bundle key used by both onSaveInstanceState and onCreate.
         */
        private const val KEY_STATE = "MESSAGE_ENTRY_STATE"

        /**
         * Matched in onActivityResult for the return from the location settings screen.
         */
        private const val REQUEST_CODE_LOCATION_SETTINGS = 2
        private const val REQUEST_CODE_LOCATION_PERMISSION = 5000
        /**
         * The two codes onRequestLocationPermission passes to EasyPermissions;
         * onRequestPermissionsResult accepts either one.
         */
        private const val PERMISSION_REQUEST_SHOW_DIALOG = 1001
        private const val PERMISSION_REQUEST_DONT_SHOW_DIALOG = 1002
    }
}
