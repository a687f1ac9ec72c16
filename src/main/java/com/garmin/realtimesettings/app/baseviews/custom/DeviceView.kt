/*
 * Shows one device row (name, image, connection status text and a help icon) and keeps it in step
 * with a DeviceTransform. The secondary constructor subscribes to the transform for live status
 * strings. On each composition emission it reads the transform's display builder, either directly
 * (DeviceValue) or through suspending getters (AsyncDeviceData), and feeds the values into
 * configureViews. Every status change goes through handleDeviceStatusImageVisibility, which also
 * cancels an open help dialog. A device link banner child fragment is added when a calling app
 * name is present and removed once DeviceLinkViewModel reports association; onDispose unregisters
 * and drops the dialog.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.util.RTSAccessibilityUtils
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.DeviceConnectionStatus
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.transforms.base.DeviceTransform
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.isRunning
import com.garmin.welnonix.app.viewmodel.DeviceLinkViewModel
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.networkwrapper.networking.ImageHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lint check is suppressed because the view has no (Context, AttributeSet) constructor, so it
 * can only be created in code and not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class DeviceView constructor (ctx: Context, private var transform: DeviceTransform) :
    BaseUIComponent(ctx), AppCoordinator.RegisterForUpdates {
    private val logger: LogUtil = LogUtil("DeviceView")

    /**
     * Holds the most recent help dialog so that a status change or disposal can cancel it; it
     * stays null until the status icon is first tapped.
     */
    private var deviceConnectionAlertDialog: Dialog? = null

    // The layout must be inflated before the child views are looked up.
    init {
        inflate(ctx, R.layout.rts_device_image_row, this)
    }

    /**
     * Property initializers run in declaration order, so these lookups see the layout inflated by
     * the init block above; moving them before it would make findViewById return null.
     */
    private val deviceStatusTextView: StyledTextView = findViewById(R.id.device_status)
    private val deviceStatusImageView: ImageView = findViewById(R.id.device_status_icon)
    private val deviceNameTextView : StyledTextView = findViewById(R.id.device_name)
    private val deviceImage : AppCompatImageView = findViewById(R.id.device_image)

    /**
     * This constructor wires the view to the fragment's view lifecycle; the primary constructor
     * only inflates the layout and finds the child views.
     */
    constructor(fragment: Fragment, transform: DeviceTransform,
                settingsViewModel: SettingsViewModel,
                viewAttrs: Map<String, Any?>): this(fragment.requireContext(), transform) {
        // Status strings then arrive through onDataReceived; onDispose undoes this registration.
        transform.registerForUpdates(this)

        // Runs again on every emission, so the views, click listener and banner transaction are
        // redone each time the composition changes.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            logger.d("initialization & Observer : ${viewAttrs[ViewKeys.TITLE.key]}")
            setViewSurfacing(settingsViewModel, viewAttrs)
            // Fallback drawable, used when there is no URL, when the builder type is unknown, and
            // passed to the image loader.
            val defaultDeviceImage = ContextCompat.getDrawable(context,
                    R.drawable.rts_icon_settings_device_default)
            when (val deviceTransform = transform.getDisplayBuilder()) {
                is TransformCustomDataObject.DeviceValue -> {
                    configureViews(fragment, deviceTransform.deviceName, deviceTransform.macAddress,
                        deviceTransform.deviceConnectionStatus, deviceTransform.deviceCallingAppName) {
                        ImageHelper.loadImageFromServer(
                            context,
                            deviceTransform.deviceImageUrl,
                            deviceImage,
                            0,
                            defaultDeviceImage
                        )
                    }
                }
                is TransformCustomDataObject.AsyncDeviceData -> {
                    // The getters may suspend; the view lifecycle scope runs on Main.immediate,
                    // pauses while the view is not started and is cancelled when the view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                        // Get device data
                        val deviceName = deviceTransform.getDeviceName()
                        // The getters run one after another in the coroutine, so the views are
                        // filled only after all five have returned.
                        val deviceConnectionStatus = deviceTransform.getDeviceConnectionStatus()
                        val deviceImageUrl = deviceTransform.getDeviceImage()
                        val macAddress = deviceTransform.getDeviceMacAddress()
                        val callingAppName = deviceTransform.getDeviceCallingAppName()
                        // Missing values get defaults: an empty name and MAC, and NOT_CONNECTED. A
                        // null callingAppName is passed on unchanged, so no banner is shown.
                        configureViews(fragment, deviceName.orEmpty(), macAddress.orEmpty(),
                            deviceConnectionStatus ?: DeviceConnectionStatus.NOT_CONNECTED, callingAppName) {
                            // With no image URL, the default drawable is set directly instead of
                            // loading from the server.
                            deviceImageUrl?.let { ImageHelper.loadImageFromServer(context, it, this@DeviceView.deviceImage, 0, defaultDeviceImage) }
                                ?: this@DeviceView.deviceImage.setImageDrawable(defaultDeviceImage)
                            this@DeviceView.deviceImage.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                    // For any other builder type the row shows placeholder text only; no banner,
                    // click listener or status-icon visibility is set here.
                    deviceNameTextView.text = context.getString(R.string.setting_device)
                    deviceImage.setImageDrawable(defaultDeviceImage)
                    deviceStatusTextView.text = context.getString(R.string.device_not_connected)
                }
            }
        }

        // The ViewModel is scoped to the activity, so its association state is shared with other
        // fragments of the same activity.
        val deviceLinkViewModel = ViewModelProvider(fragment.requireActivity()).get(DeviceLinkViewModel::class.java)
        deviceLinkViewModel.isDeviceAssociated.observe(fragment.viewLifecycleOwner) {
            // A null or false value does nothing; the banner is only ever removed here, never
            // re-shown.
            if (it == true) {
                hideDeviceLinkBanner(fragment)
            }
        }
        if (RTSAccessibilityUtils.isFontScaleLarger(context)) {
            // The status icon is resized from the standard small image size, with 2.0f passed as
            // the limit factor, when the user's font scale is enlarged.
            val sizePixel = RTSAccessibilityUtils.getViewSizeLimitPixels(
                context,
                resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size),
                2.0f
            ).toInt()
            // Width and height get the same value, so the icon stays square.
            deviceStatusImageView.layoutParams.width = sizePixel
            deviceStatusImageView.layoutParams.height = sizePixel

        }
    }

    /**
     * Steps run in this order: banner, name, image callback, status text, click listener, then
     * icon visibility. The capacity check is made when the icon is tapped, not when the views are
     * configured.
     */
    private fun configureViews(fragment: Fragment, deviceName: String, macAddress: String,
                               deviceConnectionStatus: DeviceConnectionStatus,
                               callingAppName: String?,
                               onImageLoaded: () -> Unit) {
        showDeviceLinkBanner(fragment, macAddress, callingAppName)
        deviceNameTextView.text = deviceName
        onImageLoaded()
        deviceStatusTextView.text = context.getString(deviceConnectionStatus.resId)
        deviceStatusImageView.setOnClickListener {
            createAndShowDeviceConnectionHelpAlertDialog(fragment, deviceName, transform.isMaxConnectionCapacityReached())
        }
        handleDeviceStatusImageVisibility(deviceConnectionStatus)
    }

    /**
     * The body text depends on the capacity flag. At capacity it asks the user to disconnect
     * another device; otherwise it gives connect instructions with the device name and a platform
     * label.
     */
    private fun createAndShowDeviceConnectionHelpAlertDialog(fragment: Fragment, deviceName: String, isMaxConnectionCapacityReached: Boolean) {
        val dialogTitle = context.getString(R.string.devices_help_how_to_connect_title)
        val buttonLabel = context.getString(R.string.lbl_close)
        val dialogBody =  if (isMaxConnectionCapacityReached) { context.getString(
            R.string.devices_generic_help_disconnect_one_other_device, deviceName
        ) } else {
            context.getString(
            R.string.devices_generic_help_connect_device,
            deviceName,
            context.getString(R.string.android_title)
            )
        }

        // No dialog is shown if the fragment has no activity or the activity is not running. Each
        // tap replaces the stored dialog reference.
        fragment.activity?.let { activity ->
            if (activity.isRunning()) {
                deviceConnectionAlertDialog = UserDialogsHelper.createCustomDialog(context,
                    dialogTitle,
                    dialogBody,
                    Pair(buttonLabel) { dialog, _ -> dialog.cancel() }
                )
                deviceConnectionAlertDialog?.show()
            }
        }
    }

    private fun handleDeviceStatusImageVisibility(deviceConnectionStatus: DeviceConnectionStatus) {
        logger.d("handleDeviceStatusImageVisibility for status: " + deviceConnectionStatus.name)
        // A dialog opened for an earlier status is cancelled, so it does not stay on screen with
        // stale advice.
        deviceConnectionAlertDialog?.cancel()
        // The when is exhaustive over the two statuses: the help icon is visible only while
        // NOT_CONNECTED.
        deviceStatusImageView.visibility = when (deviceConnectionStatus) {
            DeviceConnectionStatus.NOT_CONNECTED -> VISIBLE
            DeviceConnectionStatus.CONNECTED -> GONE
        }
    }

    /**
     * This method hides the deviceLinkBanner in case the device has been associated with user's account.
     * @param fragment - The device settings fragment instance.
     */
    private fun hideDeviceLinkBanner(fragment: Fragment) {
        val fragmentManager = fragment.childFragmentManager
        val bannerFragment = fragmentManager.findFragmentByTag(DeviceLinkBanner.TAG)
        // A transaction is begun even when no banner exists, but it is committed only if the
        // tagged fragment is found.
        val fragmentTransaction = fragmentManager.beginTransaction()
        bannerFragment?.let {
            fragmentTransaction.remove(it)
            fragmentTransaction.commit()
        }
    }

    /**
     * This method shows a deviceLinkBanner when a calling application name is given and the banner
     * should be shown for the device.
     * @param fragment - The device settings fragment instance.
     * @param macAddress - MAC address of the selected device.
     * @param callingAppName - Passed application name.
     */
    private fun showDeviceLinkBanner(fragment: Fragment, macAddress: String, callingAppName: String?) {
        if (!callingAppName.isNullOrEmpty() && context != null) {
            val deviceLinkBanner = DeviceLinkBanner(callingAppName)
            // The banner decides per context and MAC address whether it should appear; otherwise
            // no transaction is started.
            if (deviceLinkBanner.shouldShowLinkBanner(context, macAddress)) {
                // Perform the fragment transaction only if the banner needs to be shown.
                val fragmentManager = fragment.childFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                val newFragment = DeviceLinkBanner.newInstance(macAddress, callingAppName)
                // Using replace with the shared TAG means repeated calls swap the banner instead
                // of stacking copies, and hideDeviceLinkBanner can find it by that tag.
                fragmentTransaction.replace(R.id.frag_device_link_banner, newFragment, DeviceLinkBanner.TAG)
                fragmentTransaction.commit()
            }
        }
    }

    override fun onDataReceived(message: String) {
        logger.d("onDataReceived: $message")
        // The message must match an enum name exactly, including case. Any other string, for
        // example a lower-case "connected", falls back to NOT_CONNECTED.
        val status = DeviceConnectionStatus.values().find { it.name == message } ?: DeviceConnectionStatus.NOT_CONNECTED
        deviceStatusTextView.text = context.getString(status.resId)
        handleDeviceStatusImageVisibility(status)
    }

    /**
     * Called on teardown: it stops further onDataReceived calls and closes any open help dialog.
     */
    override fun onDispose() {
        transform.unregisterForUpdates()
        deviceConnectionAlertDialog?.cancel()
        deviceConnectionAlertDialog = null
    }

    /**
     * Errors are only logged; the row keeps its last displayed state.
     */
    override fun onError(errorMessage: String?) {
        logger.e("onError: $errorMessage")
    }
}
