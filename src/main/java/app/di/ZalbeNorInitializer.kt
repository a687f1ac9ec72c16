package app.di

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import app.dsl.helpers.SettingsLogger
import com.garmin.androiddynamicsettings.app.datalayer.SectionDataStore
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsActivity
import settings.search.SearchIndexListener

/**
 * State lives in a process-wide object, so the tunnel and configuration stay reachable after the
 * activity ends, until the next launch replaces them.
 */
@SuppressLint("StaticFieldLeak")
object ZalbeNorInitializer {

	private val logger = SettingsLogger("ZalbeNorInitializer")
	val dataLayer = SectionDataStore()
	var appTunnel: AppTunnel? = null
	var settingsConfiguration = DynamicSettingsConfiguration()

	var navigationTunnel: SearchIndexListener? = null

	/**
	 * Starts SettingsActivity for the given section.
	 *
	 * @param context context used to start the activity
	 * @param section the section with the type the use case requires
	 * @param appTunnel interface between the app and the dynamic settings module
	 * @param options settings configuration
	 */
	fun launchSettings(context: Context, section: String, appTunnel: AppTunnel, options: DynamicSettingsConfiguration) {
		logger.debug("init: starting SettingsActivity with section type $section")
		this.settingsConfiguration = options
		this.appTunnel = appTunnel

		// let runs even when networkConfiguration is null, so navigationTunnel is set to appTunnel
		// on every launch.
		options.networkConfiguration.let {
			this.navigationTunnel = appTunnel
		}

		val intent = Intent(context, SettingsActivity::class.java).apply {
			putExtra("DynamicSettingInitializer_Section", section)
			// Starting an activity from a non-Activity context requires a new task, and context
			// here may be any Context.
			addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		}
		context.startActivity(intent)
	}


	/**
	 * Reports only whether a tunnel has been assigned, not whether the activity is running.
	 */
	fun isInitialized(): Boolean {
		return appTunnel != null
	}
}
