/*
 * Links the settings screen to the app for one device. It gives the screen the layout JSON and
 * current-values JSON it was built with, and it passes each saved change, with its callback, to
 * the function supplied at construction. Reads always answer at once from those stored strings, so
 * they show the values captured when the section was made, not later saves. Search-index requests
 * are refused, no transforms or intents are offered, and errors are only logged.
 */
package zalbenor

import android.content.Context
import android.content.Intent
import app.device.UnitId
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import com.garmin.androiddynamicsettings.networklayer.util.ZalbeNorException
import app.di.AppTunnel
import app.diff.CompletionCallback
import app.diff.SectionDiff
import logging.Logger2
import app.transforms.SettingsTransform
import app.transforms.WifiDelegate2

class ZalbeNorSection(
    private val context: Context,
    private val unitId: UnitId,
    private val compositionUiString: String,
    private val currentZalbeNorData: String,
    private val zalbeNorTunnelCompleted: (String, CompletionCallback<Any?>) -> Unit,
) : AppTunnel {
    /**
     * The section name is ignored, so every save for this device goes through the same function.
     */
    override fun saveDataValues(section: String, settingsChange: SectionDiff, saveCallback: CompletionCallback<Any?>) {
        "saveDataValues for device $unitId with changes :\n${settingsChange.differenceDTO}"
        // The changes are handed on with the callback, which hears the write's success or failure.
        zalbeNorTunnelCompleted(settingsChange.differenceDTO, saveCallback)
    }
    override fun getDataValues(section: String, completion: CompletionCallback<String>) {
        "Fetch current settings values for device $unitId"
        completion.onSuccess(currentZalbeNorData)
    }
    override fun getTransforms(
        context: Context,
        transformType: String
    ): SettingsTransform? {
        // Returning null supplies no settings transform for any transform type.
        return null
    }
    override fun getComposition(section: String, completion: CompletionCallback<String>) {
        completion.onSuccess(compositionUiString)
    }

    override fun createSettingsIntent(
        context: Context,
        externalSettings: String,
        action: String?,
        section: String?
    ): Intent? {
        // Returning null means no intent is created for external settings, whatever the action or
        // section.
        return null
    }

    // The settings screen saves through the navigation tunnel, which is this section.
    override fun onSectionUpdated(key: String, diff: SectionDiff, completion: CompletionCallback<Any?>) =
        saveDataValues(key, diff, completion)

    // No search index is kept here: like the index request's default, these report it unhandled.
    override fun onSectionRequested(key: String, completion: CompletionCallback<Any?>) =
        completion.onFailure(ZalbeNorException("Consuming App did not handle Search Index"), "Consuming App did not handle Search Index")

    /**
     * A deletion gets the same unhandled-index failure, so nothing is removed.
     */
    override fun onSectionDeleted(key: String, completion: CompletionCallback<Any?>) =
        completion.onFailure(ZalbeNorException("Consuming App did not handle Search Index"), "Consuming App did not handle Search Index")

    /**
     * This checks connectivity through the application context that the section stores.
     */
    override fun isNetworkAvailable(): Boolean = NetworkConnectivityMonitor.isNetworkAvailable(context)

    override fun onError(errorMessage: String) {
        Logger2.logError(errorMessage)
    }

    override fun getWifiDelegate(): WifiDelegate2 {
        // This returns the interface's default delegate unchanged.
        return super.getWifiDelegate()
    }
}
