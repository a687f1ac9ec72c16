package settingsview

import android.view.Menu
import android.view.MenuItem
import app.di.ZalbeNorInitializer
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity

/**
 * The confirm button of a settings screen that saves through cancel and confirm: the configured
 * title and icon, always on the action bar, under the id the activity handles.
 */
object SettingsMenu {

    fun populate(menu: Menu, activity: SettingsBaseActivity) {
        val configuration = ZalbeNorInitializer.settingsConfiguration
        menu.add(Menu.NONE, SettingsBaseActivity.SETTINGS_WIDGET_VIEW_ID, Menu.NONE, configuration.confirmButtonTitle).apply {
            configuration.confirmButtonResourceId?.let { setIcon(it) }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }
}
