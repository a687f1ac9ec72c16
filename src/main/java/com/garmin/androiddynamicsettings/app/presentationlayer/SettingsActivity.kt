/*
 * Hosts the settings screens and hands their work to a SettingsCoordinator. If the initializer is
 * not set up, onCreate shows a toast and closes the screen. Otherwise it reads the section and an
 * optional deep-link key from the extras, and it builds the coordinator only when a section is
 * given. Back, the toolbar save button and activity results are then forwarded to that
 * coordinator.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import app.di.ZalbeNorInitializer
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.string as StringIds

class SettingsActivity : SettingsBaseActivity() {
    private lateinit var coordinator: SettingsCoordinator
    private val logger = SettingsLogger("SettingsActivity")
    var selectedSection: Int = 1
    var pendingSection: Int = 1

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activitySettings)

        logger.info("onCreate: ")

        // Checked before any extras are read; the return after finish stops onCreate, so no
        // coordinator is built without an initialized tunnel.
        if (!ZalbeNorInitializer.isInitialized()) {
            logger.error("No Tunnel")
            Toast.makeText(this, StringIds.noTunnelMessage, Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            setActionBar("")
        }


        intent.extras?.let { extras ->
            val section = extras.getString("DynamicSettingInitializer_Section")
            val deepLinkKey = extras.getString("DynamicSettingInitializer_SectionDeepLinkKey")
            // The deep-link key may be null; only the section decides whether a coordinator is
            // built.
            if (section != null) {
                logger.info("onCreate: Got section $section")
                coordinator = SettingsCoordinator(this, section, deepLinkKey)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onBackPressed() {
        logger.info("onBackPressed: ")
        // When no fragments are on the back stack, back saves the settings. Otherwise it pops a
        // fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            // isBackPressed = true tells the coordinator that the save came from back, unlike the
            // toolbar path.
            coordinator.saveSettings(isBackPressed = true)
        } else {
            super.onBackPressed()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SettingsBaseActivity.SETTINGS_WIDGET_VIEW_ID -> {
                // The toolbar save button saves the settings.
                coordinator.saveSettings(isBackPressed = false)
                return true
            }

            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to the coordinator after the base class
        // has handled it.
        coordinator.handleActivityResult(requestCode, resultCode, data)
    }
}
