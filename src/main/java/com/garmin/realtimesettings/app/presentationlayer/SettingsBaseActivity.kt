/*
 * Base activity that puts each subclass layout inside a shared app-bar layout and manages a
 * toolbar with an optional left menu, a progress overlay dialog and connectivity checks. onCreate
 * finishes the activity early when WelnoNixInitializer options are missing. Otherwise it creates
 * the two connectivity receivers, which onResume registers and onStop unregisters; EventBus is
 * registered in onStart. The network receiver's callback keeps isInternetConnected up to date, and
 * validateInternetConnection reads it. Subclasses must call setContentView before showing or
 * hiding the overlay, because the overlay methods change the visibility of the content frame that
 * setContentView creates.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.ActionBarLeftMenuOptions
import com.garmin.welnonix.app.events.DeviceConnectivityReceiver
import com.garmin.welnonix.app.events.NetworkConnectivityReceiver
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.initialization.WelnoNixInitializerActivity
import com.garmin.welnonix.app.initialization.options.RTSExitEvent
import com.garmin.realtimesettings.app.util.isDeviceConnected
import com.garmin.realtimesettings.app.util.setFontWeight
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.welnonix.app.viewmodel.DeviceConnectViewModel

import androidx.appcompat.app.AppCompatActivity

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements both receiver listener interfaces so the receivers can call back into this activity
 * with network and device state changes.
 */
open class SettingsBaseActivity : AppCompatActivity(),
    NetworkConnectivityReceiver.NetworkConnectivityReceiverListener,
    DeviceConnectivityReceiver.DeviceConnectivityReceiverListener {
    private val logger = LogUtil("SettingsBaseActivity")

    /**
     * These lazy views are looked up on first use, so they only resolve after setContentView has
     * installed the app-bar layout that contains them.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }
    private val toolbarTitle: StyledTextView by lazy {
        findViewById<StyledTextView>(R.id.toolbar_title_text_view)
    }
    private val leftMenuTextView: StyledTextView by lazy {
        findViewById<StyledTextView>(R.id.toolbar_left_text_view)
    }
    private val toolbarStartGuideline: Guideline by lazy {
        findViewById<Guideline>(R.id.toolbar_start_guideline)
    }
    private val toolbarEndGuideline: Guideline by lazy {
        findViewById<Guideline>(R.id.toolbar_end_guideline)
    }
    /**
     * Assigned only in setContentView; show and hide of the progress overlay read it, so calling
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contentFrame: FrameLayout

    /**
     * Built on the first showProgressDialog call and reused by later shows.
     */
    private lateinit var progressDialog: AlertDialog

    /**
     * Every dialog in this class is shown through this displayer, and onDestroy dismisses its
     * dialog.
     */
    val messageDisplayer = MessageDisplayer()

    private lateinit var networkConnectivityReceiver: NetworkConnectivityReceiver
    private lateinit var deviceConnectivityReceiver: DeviceConnectivityReceiver
    /**
     * Starts as true, so validateInternetConnection passes until the network receiver reports a
     * change.
     */
    private var isInternetConnected: Boolean = true
    /**
     * Set by showProgressOverlay and read both when the dialog is shown and at the moment a key
     * reaches the dialog.
     */
    private var isCancellableOnBackPressed: Boolean = true

    companion object {
        /**
         * Generated once when the companion is first loaded and shared by every instance, giving a
         * view id that does not clash with generated ids.
         */
        val confirmMenuId: Int = View.generateViewId()
        /**
         * Opened in a browser by the support center button of the device-not-connected dialog.
         */
        private const val SUPPORT_CENTER_URL =
            "https://support.example/sas/gcapp/?productId=125677&contentId=9BcXLSQ4A22gasLarkUvH6"
        /**
         * Guideline values are fractions of the toolbar width. With a center menu the title spans
         * 0.25 to 0.75, leaving the outer quarters for the left menu and the action items.
         */
        private const val DEFAULT_MENU_START_GUIDELINE = 0.0f
        private const val DEFAULT_MENU_END_GUIDELINE = 1.0f
        private const val CENTER_MENU_START_GUIDELINE = 0.25f
        private const val CENTER_MENU_END_GUIDELINE = 0.75f
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Everything below and in the validation methods reads
        // WelnoNixInitializer.options, so the activity finishes before touching them. The
        // receivers are then never created, which is why onStop checks isInitialized.
        if (!WelnoNixInitializer.isOptionInitialized()) {
            logger.eProd("No device options")
            UserDialogsHelper.showToastInSnackBarFormat(
                this@SettingsBaseActivity,
                getString(R.string.txt_something_went_wrong_try_again)
            )
            finish()
            return
        }

        // Requires the options to be initialized, which the check above ensures.
        requestedOrientation =
            WelnoNixInitializer.options.settingsUIConfiguration.requestedOrientation

        // Created here but registered only in onResume. onStop checks isInitialized because these
        // lines are skipped when the activity finishes early.
        networkConnectivityReceiver = NetworkConnectivityReceiver()
        deviceConnectivityReceiver = DeviceConnectivityReceiver()
    }

    /**
     * Returns true so the menu is displayed; subclasses add their own items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDestroy() {
        // Dismisses the displayer's dialog before super.onDestroy, while the activity window still
        // exists.
        messageDisplayer.dismissDialog()
        super.onDestroy()
    }

    /**
     * Passes the device connection [status] to the ViewModel when the device is connected
     */
    override fun onDeviceConnectionChanged(status: Boolean) {
        logger.d("Device Connection Changed: Connected Status = $status")
        // Only connections are forwarded; a disconnection is just logged.
        if (status) {
            // ViewModelProvider(this) returns the same activity-scoped ViewModel on each call, so
            // repeated events reach one instance.
            ViewModelProvider(this)[DeviceConnectViewModel::class.java].onDeviceConnectionStatus(status)
        }
    }

    override fun onNavigationConnectionChanged(status: Boolean) {
        // Only records the latest state; no dialog appears until validateInternetConnection is
        // called.
        isInternetConnected = status
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is treated as a back press, and the item is still passed to super
        // afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed() // Default back press
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        logger.d("Registered for Network and Device connection status")
        // Registration happens on every resume and is undone in onStop.
        val networkIntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkConnectivityReceiver, networkIntentFilter)
        // Getting the Network and Device connect status change
        networkConnectivityReceiver.networkConnectivityReceiverListener = this
        deviceConnectivityReceiver.onRegister(this)
    }

    override fun onStart() {
        super.onStart()
        // Keeps abruptRTSExit subscribed only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters from EventBus before the receivers are released, mirroring onStart.
        EventBus.getDefault().unregister(this)
        super.onStop()
        logger.d("Un-registered for Network and Device connection status")
        try {
            // The isInitialized check covers the early-finish path. The try/catch logs the case
            // where unregisterReceiver throws for a receiver that is not registered, instead of
            // crashing in onStop.
            if (::networkConnectivityReceiver.isInitialized) {
                unregisterReceiver(networkConnectivityReceiver)
            }
        } catch (e: Exception) {
            logger.eProd("Received exception to unregister $e")
        }
        try {
            if (::deviceConnectivityReceiver.isInitialized) {
                deviceConnectivityReceiver.onUnRegister()
            }
        } catch (e: Exception) {
            logger.eProd("Received exception to unregister $e")
        }
    }

    /**
     * Validates the Internet connection and shows the dialog when there is no internet connection
     */
    fun validateInternetConnection(): Boolean {
        // Returns false and shows a dismiss-only dialog when the last network callback reported no
        // connection. Callers use the result to decide whether to go on with an action.
        return if (!isInternetConnected) {
            // No Internet Dialog
            val noInternetDialog = UserDialogsHelper.createCustomDialog(
                this,
                getString(R.string.common_network_reachability_error),
                getString(R.string.settings_internet_lost_reconnect),
                getString(R.string.lbl_ok) to { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
            )
            messageDisplayer.showDialog(this, noInternetDialog)
            logger.eProd("No Internet.")
            false
        } else {
            true
        }
    }

    /**
     * Validates the different BLE connections and shows the dialog if Device is not connected
     */
    fun validateBleConnections(): Boolean {
        // The checks run in order and only the first failure shows a dialog. For example, with
        // Bluetooth off only the Bluetooth dialog appears and the MAC address check is not
        // reached.
        return if (!NetworkValidator.isPhoneBleEnabled()) {
            val deviceDisconnectedDialog = UserDialogsHelper.createCustomDialog(
                this,
                getString(R.string.bluetooth_disabled),
                getString(R.string.bluetooth_disabled_description),
                getString(R.string.turn_on_bluetooth) to { dialogInterface, _ ->
                    NetworkValidator.enableBluetoothState(this@SettingsBaseActivity)
                    // The dialog closes after the Bluetooth request, whatever its result.
                    dialogInterface.cancel()
                },
                getString(R.string.lbl_cancel) to { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
            )
            messageDisplayer.showDialog(this, deviceDisconnectedDialog)
            logger.eProd("Device disconnected.")
            false
        } else if (!isDeviceConnected(this, WelnoNixInitializer.options.rtsDeviceRecord.macAddress)) {
            val description = getString(
                R.string.device_not_connected_description,
                WelnoNixInitializer.options.rtsDeviceRecord.displayName
            )
            val deviceNotConnectedDialog = UserDialogsHelper.createCustomDialog(
                this, getString(R.string.device_not_connected), description,
                getString(R.string.support_center) to { dialogInterface, _ ->
                    if (validateInternetConnection()) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(SUPPORT_CENTER_URL)
                        startActivity(intent)
                    }
                    dialogInterface.cancel()
                },
                getString(R.string.lbl_cancel) to { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
            )
            messageDisplayer.showDialog(this, deviceNotConnectedDialog)
            logger.eProd("Device disconnected.")
            false
        } else {
            // No Action
            true
        }
    }

    /**
     * Shows the Progress Overlay
     */
    fun showProgressOverlay(
        isCancellable: Boolean = true,
        isContentHidden: Boolean = true,
        isActionBarVisible: Boolean = true
    ) {
        // Does nothing while the activity is finishing. The cancellable flag is stored first
        // because showProgressDialog reads it.
        if (isActivityAlive()) {
            isCancellableOnBackPressed = isCancellable
            showProgressDialog(isActionBarVisible)
            // INVISIBLE hides the content but keeps its layout space, so the screen does not
            // reflow when the overlay is removed.
            contentFrame.visibility = if (isContentHidden) View.INVISIBLE else View.VISIBLE
        } else {
            logger.e("Activity not live")
        }
    }

    /**
     * Hides the showing progress overlay
     */
    fun hideProgressOverlay() {
        // Content is made visible unconditionally, even if the overlay had left it visible.
        if (isActivityAlive()) {
            dismissProgressOverlay()
            contentFrame.visibility = View.VISIBLE
        } else {
            logger.e("Activity not live")
        }
    }

    /**
     * Dismisses the Progress dialog
     */
    private fun dismissProgressOverlay() {
        if (isActivityAlive()) {
            // The guard allows hiding before any overlay has ever been shown.
            if (::progressDialog.isInitialized) {
                logger.d("Progress overlay cancelled")
                progressDialog.cancel()
            }
            // Brings back the action bar in case showProgressDialog hid it.
            supportActionBar?.show()
        } else {
            logger.e("Activity not live")
        }
    }

    /**
     * Creates the progress overlay dialog, using the consuming app's layout when one is provided
     */
    private fun onCreateProgressOverlay() {
        logger.d("onCreateProgressOverlay")
        val loadingViewResourceId =
            WelnoNixInitializer.options.settingsUIConfiguration.loadingViewResourceId
        val progressDialogBuilder = AlertDialog.Builder(this)
        // A positive id means the consuming app supplied its own loading layout; zero or negative
        // falls back to the library default.
        if (loadingViewResourceId > 0) {
            progressDialogBuilder.setView(loadingViewResourceId)
            logger.d("set consuming app progress overlay")
        } else {
            progressDialogBuilder.setView(R.layout.rts_loading_view)
            logger.d("set default progress overlay")
        }
        progressDialog = progressDialogBuilder.create()
        // Transparent background and zero dim, so only the loading layout is drawn over the
        // screen.
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.window?.setDimAmount(0F)
        progressDialog.setCancelable(isCancellableOnBackPressed)
        progressDialog.setCanceledOnTouchOutside(false)
        // Always returns true, so the dialog consumes every key. Back closes the dialog and
        // finishes the activity only when the overlay is cancellable; otherwise back is swallowed.
        progressDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (isCancellableOnBackPressed && keyCode == KeyEvent.KEYCODE_BACK) {
                logger.d("back pressed, dismissing dialog and activity")
                progressDialog.dismiss()
                finish()
            }
            return@OnKeyListener true
        })
    }

    /**
     * Shows the progress dialog and updates the action bar
     */
    private fun showProgressDialog(isActionBarVisible: Boolean = true) {
        try {
            if (::progressDialog.isInitialized) {
                // Refreshed on each show because showProgressOverlay may change the flag between
                // shows.
                progressDialog.setCancelable(isCancellableOnBackPressed)
                messageDisplayer.showDialog(this, progressDialog)
                logger.d("Progress overlay shown")
            } else {
                onCreateProgressOverlay()
                messageDisplayer.showDialog(this, progressDialog)
            }
            if (!isActionBarVisible) {
                supportActionBar?.hide()
            } else {
                supportActionBar?.show()
            }
        } catch (exp: Resources.NotFoundException) {
            logger.e("Given progress overlay layout in Consuming App is Not Found")
        }
    }

    /**
     * Sets the Action Bar in the Toolbar layout
     */
    fun setActionBar(title: String) {
        // The custom title view is used for the heading, with an accessibility description built
        // from the title and a font weight of 600.
        setSupportActionBar(toolbar)
        logger.d("Added default Toolbar")
        val actionBar = supportActionBar
        toolbarTitle.run {
            setText(title)
            contentDescription = getString(R.string.rts_lbl_heading, title)
            setFontWeight(600, false)
        }
        actionBar?.run {
            // show custom view display option
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            // Resets to no left menu: the left view is gone and the title is start-aligned from
            // 0.0 to 0.75.
            updateToolbarTitlePosition(isCenterMenu = false, isDefaultMenu = false)
            show()
        }
        // Rebuilds the options menu so subclass items match the new toolbar.
        invalidateOptionsMenu()
    }

    /**
     * Sets the Custom Left Menu in the Action Bar
     */
    fun setCustomLeftMenu(actionBarLeftMenuOptions: ActionBarLeftMenuOptions, isDefaultMenu: Boolean) {
        // Shows the left view and centers the title from 0.25 to either 1.0 (isDefaultMenu) or
        // 0.75.
        updateToolbarTitlePosition(true, isDefaultMenu)
        leftMenuTextView.text = actionBarLeftMenuOptions.text
        // The view's id is replaced, so later findViewById with the layout id no longer finds it;
        // this class keeps working through the cached lazy reference.
        leftMenuTextView.id = actionBarLeftMenuOptions.id
    }

    /**
     * Sets the Click Listener for the left menu
     */
    fun setLeftMenuClickListener(listener: View.OnClickListener?) {
        // Passing null clears the listener.
        leftMenuTextView.setOnClickListener(listener)
    }

    /**
     * Delivered on the main thread because it shows a Toast and leaves the library; it is received
     * only while the activity is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun abruptRTSExit(event: RTSExitEvent) {
        logger.e("abruptRTSExit: Something went wrong in RTS library and cannot continue. Error message:${event.errorMessage}")
        Toast.makeText(this, getString(R.string.txt_something_went_wrong_try_again), Toast.LENGTH_SHORT).show()
        WelnoNixInitializerActivity.exitRTS(this)
    }

    override fun setContentView(layoutResID: Int) {
        // The subclass layout id is never set directly. The shared app-bar layout is installed
        // instead, and the subclass layout is placed inside its content frame.
        super.setContentView(R.layout.rts_device_settings_generic_layout_app_bar)
        contentFrame = findViewById(R.id.content_frame)
        // Inflated with a null root, so the layout_ attributes on the child's root element are
        // ignored and the frame's default layout params are used when it is added.
        val contentView = LayoutInflater.from(this).inflate(layoutResID, null)
        contentFrame.addView(contentView)
    }

    /**
     * Modifies the toolbar layout depending if a center menu item is provided
     */
    private fun updateToolbarTitlePosition(isCenterMenu: Boolean, isDefaultMenu: Boolean) {
        // The built-in title is enabled only without a center menu.
        supportActionBar?.setDisplayShowTitleEnabled(!isCenterMenu)
        if (isCenterMenu) {
            leftMenuTextView.visibility = View.VISIBLE
            toolbarTitle.gravity = Gravity.CENTER
            toolbarStartGuideline.setGuidelinePercent(CENTER_MENU_START_GUIDELINE)
        } else {
            leftMenuTextView.visibility = View.GONE
            toolbarTitle.gravity = Gravity.START
            toolbarStartGuideline.setGuidelinePercent(DEFAULT_MENU_START_GUIDELINE)
        }
        if (isDefaultMenu) {
            toolbarEndGuideline.setGuidelinePercent(DEFAULT_MENU_END_GUIDELINE)
        } else {
            toolbarEndGuideline.setGuidelinePercent(CENTER_MENU_END_GUIDELINE)
        }
    }

    /**
     * Used to skip overlay work once finish() has been called.
     */
    private fun isActivityAlive(): Boolean = !isFinishing
}
