/*
 * Shows a banner text whose trailing link asks the Companion Device Manager to associate one
 * Bluetooth address with the phone. The address arrives in the arguments bundle built by
 * newInstance. callingApp is formatted into the message and kept across state saves. A click first
 * asks for Bluetooth to be enabled if it is off. linkDevice starts a timeout and requests
 * association through the API matching the SDK level, and the callback either launches the system
 * chooser or logs a failure. The chooser's result goes to an activity-scoped DeviceLinkViewModel.
 * shouldShowLinkBanner decides whether the banner applies at all.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmin.android.deviceinterface.utils.BluetoothUtils
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.util.AndroidPermissionUtil
import com.garmin.realtimesettings.app.util.DeviceUtil
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.welnonix.app.viewmodel.DeviceLinkViewModel
import java.util.concurrent.Executor

/**
 * Banner with a link to check first party pairing permission.
 */
class DeviceLinkBanner(private var callingApp: String) : Fragment() {
    /**
     * The no-argument constructor lets the framework recreate the fragment; callingApp is then
     * empty until onCreate restores it from saved state.
     */
    constructor() : this("")

    private lateinit var model: DeviceLinkViewModel
    /**
     * Stays null when no ARG_MAC_ADDRESS argument was given, and in that case linkDevice does
     * nothing.
     */
    private var macAddress: String? = null
    private val logger: LogUtil = LogUtil("DeviceLinkBanner")
    /**
     * The timeout only logs an error after SCAN_TIMEOUT (10000 ms) if neither the chooser nor a
     * failure has arrived; it does not stop the association request.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable {
        logger.e("Timeout scanning to associate device")
    }
    private var companionDeviceManager: CompanionDeviceManager? = null

    /**
     * Passing null removes every pending callback and message on this handler, and the only thing
     * ever posted to it is the timeout runnable.
     */
    private fun cancelTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The callback variant is chosen when the fragment is constructed: from API 33 the manager
     * reports onAssociationPending, and below it onDeviceFound. Both route to the same chooser
     * launcher and failure handler.
     */
    private var companionDeviceCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        object : CompanionDeviceManager.Callback() {
            // Launch the IntentSender so the user can select the device they wish to pair with their phone.
            override fun onAssociationPending(intentSender: IntentSender) {
                logger.d("Companion Device -> onAssociationPending SUCCESS")
                startDeviceLinkIntentSenderForResult(intentSender)
            }

            override fun onFailure(error: CharSequence?) {
                deviceLinkFailed(error)
            }
        }
    } else {
        object : CompanionDeviceManager.Callback() {
            // Called when a device is found. Launch the IntentSender so the user can select the device they wish to pair with their phone.
            override fun onDeviceFound(chooserLauncher: IntentSender) {
                logger.d("Companion Device -> onDeviceFound SUCCESS")
                startDeviceLinkIntentSenderForResult(chooserLauncher)
            }

            override fun onFailure(error: CharSequence?) {
                deviceLinkFailed(error)
            }
        }
    }

    /**
     * Cancelling the pending timeout here keeps a second timeout error from being logged after
     * this failure.
     */
    private fun deviceLinkFailed(error: CharSequence?) {
        cancelTimeout()
        logger.e("Companion Device -> failed to associate device: $error")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            macAddress = getString(ARG_MAC_ADDRESS)
        }
        // The saved value overrides the constructor value, which is empty after recreation through
        // the no-argument constructor.
        savedInstanceState?.getString(STATE_CALLING_APP)?.let { callingApp = it }
        // If there is no context here the manager stays null, and the associate calls in
        // linkDevice are then skipped.
        companionDeviceManager = context?.getSystemService(CompanionDeviceManager::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_CALLING_APP, callingApp)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(context)
        view.setBackgroundResource(R.color.surface_2)

        view.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.andfont_body_2)
        )
        view.setTextColor(context?.let { ContextCompat.getColor(it, R.color.secondary_text) } ?: -1)
        val margin = resources.getDimension(R.dimen.rts_standard_small_margin).toInt()
        view.setPadding(margin, margin, margin, margin)
        logger.d("onCreateView")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the model to the activity lets other parts of the same activity observe the
        // association result set in onActivityResult.
        model = ViewModelProvider(requireActivity()).get(DeviceLinkViewModel::class.java)
        val textView = view as TextView
        val clickablePartOfString = getString(R.string.link_my_device)
        val stringResource = getString(R.string.companion_device_linked_permission_msg, callingApp)
        // The link text is appended last, after one space, so the span range below can be counted
        // back from the end of the string.
        val text = "$stringResource $clickablePartOfString"

        val spannableString = SpannableString(text)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Link BLE Service
                if (!NetworkValidator.isPhoneBleEnabled()) {
                    // When Bluetooth is off the user is asked to enable it, and linking continues
                    // from onActivityResult only if Bluetooth is on afterwards.
                    val enableBluetoothIntent =
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBluetoothIntent, REQUEST_CODE_ENABLE_BT)
                } else {
                    linkDevice()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(
                    (view as TextView).getContext(),
                    R.color.action_text
                ) // specific color for this link
                ds.isUnderlineText = false // remove the underline
            }
        }
        // Example: with a 40-character message and a 14-character link, the text is 55 characters
        // long and the span covers 41 to 55, which is exactly the appended link.
        spannableString.setSpan(
            clickableSpan,
            spannableString.length - clickablePartOfString.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.setMovementMethod(LinkMovementMethod.getInstance())

        textView.setText(spannableString)
    }

    fun linkDevice() {
        val sdkInt = Build.VERSION.SDK_INT
        macAddress?.let {
            val deviceFilter: BluetoothDeviceFilter =
                BluetoothDeviceFilter.Builder().setAddress(it)
                    .build()
            // The filter limits the search to this one address, and setSingleDevice marks the
            // request as being for a single device.
            val pairingRequest: AssociationRequest =
                AssociationRequest.Builder().addDeviceFilter(deviceFilter)
                    .setSingleDevice(true).build()
            logger.d("Companion Device Link triggered")
            // The timeout is posted before associate, so a request that never reports back still
            // leaves a log entry.
            timeoutHandler.postDelayed(timeoutRunnable, SCAN_TIMEOUT)
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                // This executor runs each callback directly on the thread the manager calls it
                // from.
                val executor = Executor { runnable -> runnable.run() }
                companionDeviceManager?.associate(
                    pairingRequest,
                    executor,
                    companionDeviceCallback
                )
            } else {
                companionDeviceManager?.associate(
                    pairingRequest,
                    companionDeviceCallback,
                    null
                )
            }
        }
    }

    private fun startDeviceLinkIntentSenderForResult(intentSender: IntentSender) {
        // Cancelling the timeout as soon as the chooser is ready means the user's time in the
        // chooser never triggers the timeout log.
        cancelTimeout()
        try {
            // The result returns to onActivityResult under REQUEST_CODE_COMPANION_DEVICE; with no
            // fill-in intent and all flags zero, the sender is launched unchanged.
            startIntentSenderForResult(intentSender, REQUEST_CODE_COMPANION_DEVICE, null, 0, 0, 0, Bundle())
        } catch (e: IntentSender.SendIntentException) {
            logger.e("Companion Device -> failed to associate device: ${e.message}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_CODE_COMPANION_DEVICE -> {
                // Only RESULT_OK counts as associated; any other result, such as the user
                // cancelling the chooser, reports false to the model.
                model.setDeviceAssociated(resultCode == Activity.RESULT_OK)
            }
            REQUEST_CODE_ENABLE_BT -> {
                if (NetworkValidator.isPhoneBleEnabled()) {
                    linkDevice()
                }
            }
        }
    }

    /**
     * Check if a fragment should be the entry point for the link device banner.
     *
     * @param context the context of the fragment
     * @param deviceMacAddress the mac address of the view's device
     * @return whether the viewing fragment should provide the link device banner
     */
    fun shouldShowLinkBanner(context: Context, deviceMacAddress: String): Boolean {
        // The checks run in order and stop at the first failure: empty address, missing Bluetooth
        // permission, then no current bond. Only a bonded device that is not yet linked returns
        // true.
        if (deviceMacAddress.isEmpty()) {
            logger.d("shouldShowLinkBanner: deviceMac address is empty string, return false")
            return false
        }
        if (!AndroidPermissionUtil().checkBluetoothPermission(context)) {
            logger.d("shouldShowLinkBanner: BLUETOOTH permissions not granted, return false")
            return false
        }
        // Check if device BLE is bonded
        if (!BluetoothUtils.isDeviceCurrentlyBonded(
                deviceMacAddress
            )
        ) {
            return false
        }

        // Check if the device is already linked
        return !DeviceUtil().isDeviceLinked(
            context,
            deviceMacAddress
        )
    }

    companion object {
        @JvmStatic
        val TAG: String = "DeviceLinkBanner"
        /**
         * Two distinct request codes let onActivityResult tell the Bluetooth-enable result apart
         * from the chooser result.
         */
        private const val REQUEST_CODE_ENABLE_BT = 456
        private const val REQUEST_CODE_COMPANION_DEVICE = 123
        private const val ARG_MAC_ADDRESS = "arg_mac_address"
        private const val STATE_CALLING_APP = "state_calling_app"
        private const val SCAN_TIMEOUT = 10000L
        /**
         * Only the address goes into the arguments bundle. callingApp is passed to the constructor
         * and survives recreation through onSaveInstanceState instead.
         */
        fun newInstance(macAddress: String,
            callingApp: String): DeviceLinkBanner {
            val bundle = Bundle()
            bundle.putString(ARG_MAC_ADDRESS, macAddress)
            val linkBanner = DeviceLinkBanner(callingApp)
            linkBanner.arguments = bundle
            return linkBanner
        }
    }
}
