/*
 * Shows a device's name, picture and error details taken from a DeviceErrorStatusTransform, and
 * refreshes the changing parts when the transform pushes updates. The first constructor only
 * inflates the layout and finds the child views. The second registers this view for updates, fills
 * in the name, image and title once, and wires the link click. Status, description and link text
 * are written only in onDataReceived, so they keep their layout values until the first update
 * arrives. onDispose unregisters from the transform.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.realtimesettings.app.transforms.base.DeviceErrorStatusTransform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.networkwrapper.networking.ImageHelper

class DeviceErrorStatusView : BaseUIComponent, AppCoordinator.RegisterForUpdates {

    private var transform: DeviceErrorStatusTransform
    private val logger: LogUtil
    private val deviceImage: AppCompatImageView
    private val deviceName: StyledTextView
    private val deviceStatusErrorStatus: StyledTextView
    private val deviceStatusErrorTitle: StyledTextView
    private val deviceStatusErrorDescription: StyledTextView
    private val deviceStatusErrorLink: StyledTextView

    constructor(ctx: Context, transform: DeviceErrorStatusTransform) : super(ctx) {
        this.transform = transform
        logger = LogUtil("DeviceErrorStatusView")
        inflate(ctx, R.layout.rts_device_error_status, this)
        deviceImage = findViewById(R.id.device_image)
        deviceName = findViewById(R.id.device_name)
        deviceStatusErrorStatus = findViewById(R.id.device_error_status)
        deviceStatusErrorTitle = findViewById(R.id.device_error_title)
        deviceStatusErrorDescription = findViewById(R.id.device_error_description)
        deviceStatusErrorLink = findViewById(R.id.device_error_link)
    }

    constructor(
        fragment: Fragment,
        transform: DeviceErrorStatusTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext(), transform) {

        // Registration happens only in this constructor, so a view built with the context-only
        // constructor never receives updates.
        transform.registerForUpdates(this)

        deviceName.setText(transform.getDeviceName())
        // When getDeviceImageURL returns null, the bundled default device drawable is shown
        // instead of loading an image from the server.
        transform.getDeviceImageURL()?.let {
            ImageHelper.loadImageFromServer(
                context,
                it,
                deviceImage,
                8
            )
        } ?: deviceImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rts_icon_settings_device_default))

        deviceStatusErrorTitle.setText(transform.getDeviceErrorTitle())
        // The intent is built by handleOnClickLinkListener at click time, not at setup, and is
        // started with this view's context.
        deviceStatusErrorLink.setOnClickListener {
            context.startActivity(
                transform.handleOnClickLinkListener()
            )
        }
    }

    override fun onDataReceived(message: String) {
        // The message argument is not read; every field is pulled from the transform again. A null
        // or empty link becomes an empty string, so the link text is cleared rather than kept from
        // an earlier update.
        deviceStatusErrorLink.setText(transform.getDeviceErrorLink().takeIf { !it.isNullOrEmpty() } ?: "")
        deviceStatusErrorStatus.setText(transform.getDeviceErrorStatus())
        deviceStatusErrorDescription.setText(transform.getDeviceErrorDescription())
    }

    override fun onDispose() {
        transform.unregisterForUpdates()
    }

    override fun onError(errorMessage: String?) {
        logger.eProd("Error in register for updates $errorMessage")
    }
}
