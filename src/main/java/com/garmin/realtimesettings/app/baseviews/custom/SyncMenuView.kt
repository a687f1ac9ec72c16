/*
 * Keeps a toolbar menu item's view in step with a MenuDeviceSyncTransform. The secondary
 * constructor registers for sync callbacks and applies the current state. Later callbacks show or
 * hide the icon and start or stop a rotation animation. The view is looked up lazily through the
 * fragment's activity, and onDispose unregisters from the transform.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceSyncOperationListener
import com.garmin.realtimesettings.app.transforms.menu.MenuDeviceSyncTransform
import com.garmin.realtimesettings.app.util.LogUtil

/**
 * A class responsible for showing a menu on screen as well as beginning/ending a
 * 'data sync' animation
 */
class SyncMenuView(private val fragment: Fragment, private val menuItem: MenuItem) :
    MenuDeviceSyncOperationListener {

    private val logger = LogUtil("SyncMenuView")
    /**
     * Cached view for the menu item; it stays null until the activity can find a view with the
     * item's id.
     */
    private var menuView: View? = null
    private var transform: MenuDeviceSyncTransform? = null

    constructor(
        fragment: Fragment,
        transform: MenuDeviceSyncTransform,
        menuItem: MenuItem
    ) : this(fragment, menuItem) {
        // This lookup can return null if the fragment has no activity yet; menuViewInstance
        // retries on each later use.
        menuView = fragment.activity?.findViewById(menuItem.itemId)
        transform.registerForSyncUpdates(this)
        // The transform must be stored before initialSyncState, which reads it through non-null
        // assertions.
        this.transform = transform
        initialSyncState()
    }

    /**
     * Hides the sync icon on the device sync menu view
     */
    private fun hideSyncView() {
        // Stopping first clears the animation and restores clickability, so a hidden icon is not
        // left spinning or disabled.
        stopSyncAnimation()
        menuViewInstance()?.apply {
            visibility = View.INVISIBLE
        }
    }

    private fun initialSyncState() {
        logger.d("handleSyncValidations")
        // A sync in progress is animated only when the icon is visible; otherwise the view is
        // hidden whatever the progress.
        if (transform!!.isSyncViewVisible()) {
            showSyncView()
            if (transform!!.isSyncInProgress()) {
                startSyncAnimation()
            }
        } else {
            hideSyncView()
        }
    }

    /**
     * Convenience method for getting a View instance from the menu item instance
     */
    private fun menuViewInstance(): View? {
        // Returns the cached view, or finds it and caches it on the first successful lookup; it
        // returns null while no activity or view is available.
        return menuView ?: fragment.activity?.findViewById<View>(menuItem.itemId)?.apply { menuView = this }
    }

    /**
     * Ensures the sync icon displays
     */
    private fun showSyncView() {
        menuViewInstance()?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Animates the sync icon to rotate
     */
    private fun startSyncAnimation() {
        menuViewInstance()?.apply {
            // Makes sure a rotating icon is also visible, even if it was hidden before the sync
            // started.
            if (visibility != View.VISIBLE) {
                showSyncView()
            }

            val rotation = AnimationUtils.loadAnimation(
                this.context,
                R.anim.rotation
            )
            // With infinite repeats, the rotation runs until stopSyncAnimation calls
            // clearAnimation.
            rotation.repeatCount = Animation.INFINITE
            startAnimation(rotation)
            // The item is not clickable while a sync runs; stopSyncAnimation makes it clickable
            // again.
            isClickable = false
        }
    }

    /**
     * Stops the menu's sync icon from rotating
     */
    private fun stopSyncAnimation() {
        menuViewInstance()?.apply {
            clearAnimation()
            isClickable = true
        }
    }

    override fun onDispose() {
        transform!!.unregisterForSyncUpdates()
    }

    override fun syncComplete() {
        logger.d("syncComplete")
        stopSyncAnimation()
    }

    override fun syncError(messageToDisplay: String, reason: Throwable) {
        logger.e("syncError", reason)
        stopSyncAnimation()
    }

    override fun syncStarted() {
        logger.d("syncStarted")
        startSyncAnimation()
    }

    /**
     * A null icon keeps the current image and only changes visibility. The icon is replaced only
     * when the view is an ActionMenuItemView.
     */
    override fun updateSyncMenuItemVisibility(icon: Drawable?, show: Boolean) {
        logger.d("updateSyncMenuItemVisibility: sync visibility changed to $show")
        icon?.let {
            (menuViewInstance() as? ActionMenuItemView)?.setIcon(icon)
        }
        if (show) {
            showSyncView()
        } else {
            hideSyncView()
        }
    }
}
