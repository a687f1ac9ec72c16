/*
 * Base activity for settings screens: it nests each subclass layout inside a shared activity
 * layout, runs a lazily built progress overlay dialog, sets up the toolbar and tracks internet
 * connectivity. onCreate applies the configured orientation, installs a global Rx error handler
 * and registers a connectivity receiver that onDestroy unregisters. Subclasses must call
 * setContentView before showProgressOverlay or hideProgressOverlay, because those touch the
 * lateinit content frame. The show and hide calls are a pair: show hides the content and action
 * bar, and hide restores both. setActionBar records the save type and rebuilds the menu, so
 * onCreateOptionsMenu can add the CancelConfirm items.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.content.DialogInterface
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.di.ConnectivityReceiver
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.color as ResourceIdsOne
import com.garmin.android.apps.explore.R.string as StringIds

import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.google.android.material.snackbar.Snackbar

import io.reactivex.plugins.RxJavaPlugins
import settingsview.SettingsMenu

abstract class SettingsBaseActivity : AppCompatActivity(), ConnectivityReceiver.ConnectivityListener {

    companion object {
        /**
         * Created once, when the companion object is first used, and shared by every subclass.
         * generateViewId returns ids that do not clash with resource-generated ids.
         */
        val SETTINGS_WIDGET_VIEW_ID = View.generateViewId()
    }

    private val logger = SettingsLogger("SettingsBaseActivity")
    private lateinit var contentFrame: FrameLayout
    /**
     * Written by setActionBar and read by onCreateOptionsMenu to decide whether SettingsMenu items
     * are added.
     */
    private var actionBarSaveType: ActionBarSaveType = ActionBarSaveType.Back
    private var progressOverlay: AlertDialog? = null
    /**
     * Stored so it can be applied each time the overlay is shown. The key listener also reads it
     * when an event arrives, so it sees the latest value.
     */
    private var progressOverlayCancelable = true
    val dialogManager = DialogHolder()
    private var snackbar: Snackbar? = null
    /**
     * Starts true, so validateInternetConnectionAndShowRelevantMessage passes until the receiver
     * reports a disconnect.
     */
    var internetConnected = true
        private set
    private var connectivityReceiver: ConnectivityReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ZalbeNorInitializer.settingsConfiguration.requestedOrientation
        setRxErrorHandler()
        connectivityReceiver = ConnectivityReceiver()
        val intentFilters = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver is registered here, but it only gets this activity as its listener in
        // onResume.
        registerReceiver(connectivityReceiver, intentFilters)
    }

    fun setRxErrorHandler() {
        // This handler is process-wide and is replaced by every activity's onCreate. The error
        // itself is logged.
        RxJavaPlugins.setErrorHandler { e ->
            logger.logException("Handled exception: RxJavaPlugin error!, this can be misinterpreted for a crash. There should be some other logs if you see a crash. This error is handled, so should not crash on this. ", e)
        }
    }

    override fun onResume() {
        super.onResume()
        connectivityReceiver?.setListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button acts like back, but the method still returns whatever super returns.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Displays progress overlay.
     * @param progressOverlayCancelable indicates if progress overlay should be displayed with cancelable.
     */
    public fun showProgressOverlay(progressOverlayCancelable: Boolean = true) {
        // contentFrame is lateinit, so this throws if setContentView has not run yet.
        if (isActivityAlive()) {
            this.progressOverlayCancelable = progressOverlayCancelable
            displayProgressOverlay()
            // INVISIBLE keeps the content's layout space while the overlay covers the screen.
            contentFrame.visibility = View.INVISIBLE
        } else {
            logger.debug("Activity not live")
        }
    }

    /**
     * Hides progress overlay.
     */
    fun hideProgressOverlay() {
        if (isActivityAlive()) {
            dismissProgressOverlay()
            contentFrame.visibility = View.VISIBLE
        } else {
            logger.debug("Activity not live")
        }
    }

    /**
     * Set Action Bar Title with default left button as back button
     */
    public fun setActionBar(title: String, isSearch: Boolean = false, actionBarSaveType: ActionBarSaveType = ActionBarSaveType.Back) {
        this.actionBarSaveType = actionBarSaveType
        // Declared var because it is read again after a toolbar may have been installed below.
        var actionBar = supportActionBar
        val toolbarDefault = findViewById<Toolbar>(IdRes.toolbar_default)
        val toolbarSearch = findViewById<Toolbar>(IdRes.toolbar_search)
        val actionBarDividerLine = findViewById<View>(IdRes.actionbar_divider_line)

        // A toolbar is only chosen while no action bar exists, so a later call with a different
        // isSearch keeps the first toolbar.
        if (actionBar == null) {
            if (!isSearch) {
                setSupportActionBar(toolbarDefault)
                logger.info("Added default Toolbar")
            } else {
                setSupportActionBar(toolbarSearch)
                logger.info("Added Search Toolbar")
            }
            actionBar = supportActionBar
        }

        if (ZalbeNorInitializer.settingsConfiguration.isActionBarDividerLineRequired) {
            actionBarDividerLine.visibility = View.VISIBLE
        } else {
            actionBarDividerLine.visibility = View.GONE
        }

        // The title always goes into the default toolbar's text view, even when the search toolbar
        // was installed.
        val toolbarTitleTextView = toolbarDefault.findViewById<StyledTextView>(IdRes.action_text)
        toolbarTitleTextView.text = title

        actionBar?.apply {
            // setDisplayOptions replaces all flags, which hides the standard title. The next line
            // then adds the home-as-up flag back.
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setDisplayHomeAsUpEnabled(true)
            when (actionBarSaveType) {
                // A null back icon becomes 0, which makes the action bar use the theme's default
                // up indicator.
                ActionBarSaveType.Back -> setHomeAsUpIndicator(ZalbeNorInitializer.settingsConfiguration.backButtonResourceId ?: 0)
                ActionBarSaveType.CancelConfirm -> setHomeAsUpIndicator(ZalbeNorInitializer.settingsConfiguration.cancelButtonResourceId)
                else -> {}
            }
            show()
        }
        // Forces onCreateOptionsMenu to run again, so the menu matches the new save type.
        invalidateOptionsMenu()
    }

    /**
     * Returns false and shows an OK-only dialog when offline; otherwise returns true and shows
     * nothing.
     */
    fun validateInternetConnectionAndShowRelevantMessage(): Boolean {
        if (!internetConnected) {
            val dialog = UserDialogsHelper.createDialog(
                    context = this,
                    title = getString(StringIds.INTERNET_CONNECTION),
                    message = getString(StringIds.PLEASE_CONNECT_TO_INTERNET),
                    positiveButtonDataPair = getString(StringIds.lbl_ok) to { dialog: DialogInterface, _: Int -> dialog.cancel() }
            )
            dialogManager.showDialog(dialog)
            logger.error("No Internet.")
            return false
        }
        return true
    }

    /**
     * Creates the progress overlay dialog with the consuming app's layout or the default one.
     */
    fun onCreateProgressOverlay() {
        logger.info("onCreateProgressOverlay")

        val layout = ZalbeNorInitializer.settingsConfiguration.loadingViewResourceId
        val builder = AlertDialog.Builder(this)

        // Only a positive resource id counts as a custom layout; 0 or a negative value falls back
        // to the default progress bar.
        if (layout > 0) {
            builder.setView(layout)
            logger.info("set consuming app progress overlay")
        } else {
            builder.setView(LayoutRes.default_progress_bar)
            logger.info("set default progress overlay")
        }

        // And finally, create the actual dialog using the builder.
        progressOverlay = builder.create()

        // A transparent window with zero dim leaves only the layout's own views drawn over the
        // screen.
        progressOverlay?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressOverlay?.window?.setDimAmount(0.0f)
        progressOverlay?.setCancelable(progressOverlayCancelable)
        // Touches outside the overlay never cancel it, whatever the cancelable flag is.
        progressOverlay?.setCanceledOnTouchOutside(false)

        // Returning true consumes every key event while the overlay shows. When cancelable, back
        // closes the overlay and finishes the activity; otherwise back is ignored.
        progressOverlay?.setOnKeyListener { _, keyCode, _ ->
            if (progressOverlayCancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                logger.info("back pressed, dismissing dialog and activity")
                progressOverlay?.dismiss()
                finish()
            }
            true
        }
    }

    /**
     * This method is used to display progress overlay.
     * The progress overlay is created if needed and shown using DialogHolder.
     *
     * NotFoundException is caught here and logged if consuming app's
     * progress overlay layout is not found.
     */
    fun displayProgressOverlay() {
        // If the custom layout resource is missing, the overlay is not shown. The action bar may
        // also stay visible, because hide() comes after the show calls.
        try {
            val dialog = progressOverlay
            if (dialog != null) {
                // The same dialog is reused across calls, so the cancelable flag from the latest
                // showProgressOverlay is applied again here.
                dialog.setCancelable(progressOverlayCancelable)
                dialogManager.showDialog(dialog)
                logger.info("Progress overlay shown")
            } else {
                onCreateProgressOverlay()
                progressOverlay?.let { dialogManager.showDialog(it) }
            }
            supportActionBar?.hide()
        } catch (e: Resources.NotFoundException) {
            logger.debug("Given progress overlay layout in Consuming App is Not Found")
        }
    }

    /**
     * This method cancels the progress overlay dialog.
     */
    fun dismissProgressOverlay() {
        if (isActivityAlive()) {
            progressOverlay?.let {
                logger.info("Progress overlay cancelled")
                // Cancel keeps the dialog instance in progressOverlay, so the next display reuses
                // it instead of rebuilding it.
                it.cancel()
            }
            supportActionBar?.show()
        } else {
            logger.debug("Activity not live")
        }
    }

    /**
     * Unregisters the connectivity broadcast receiver and dismisses the dialogs held by DialogHolder.
     */
    override fun onDestroy() {
        connectivityReceiver?.let {
            unregisterReceiver(it)
        }
        // Held dialogs are dismissed before super.onDestroy so they are not left attached to a
        // destroyed window.
        dialogManager.dismissDialog()
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) {
        // The given layout is never the root: activity_layout always is, and the subclass layout
        // is inflated into content_frame.
        super.setContentView(LayoutRes.activity_layout)
        contentFrame = findViewById(IdRes.content_frame)
        val layoutInflater = LayoutInflater.from(this)
        // With a null parent, the child root's layout params are dropped, and addView gives it
        // FrameLayout's default match_parent size.
        val childView = layoutInflater.inflate(layoutResID, null)

        contentFrame.addView(childView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (actionBarSaveType == ActionBarSaveType.CancelConfirm) {
            SettingsMenu.populate(menu, this)
        }
        // Always returns true, so the menu is shown even when SettingsMenu adds nothing.
        return true
    }

    private fun isActivityAlive(): Boolean {
        // Only isFinishing is checked, so an activity that is already destroyed without finishing
        // still counts as alive.
        return !isFinishing
    }

    override fun onNavigationConnectionChanged(isConnected: Boolean) {
        // used for internet connectivity snackbar
        internetConnected = isConnected
        if (!isConnected) {
            // Each disconnect creates a new short snackbar on settingview_app_layout and replaces
            // the reference to the previous one.
            snackbar = Snackbar.make(findViewById(IdRes.settingview_app_layout), getString(StringIds.CHECK_INTERNET_CONNECTION), Snackbar.LENGTH_SHORT)
            snackbar?.setBackgroundTint(ContextCompat.getColor(this, ResourceIdsOne.primarydark))
            snackbar?.setTextColor(ContextCompat.getColor(this, ResourceIdsOne.white))
            snackbar?.show()
        } else {
            // Only the most recent snackbar is dismissed, and only if one was ever created.
            snackbar?.dismiss()
        }
    }
}
