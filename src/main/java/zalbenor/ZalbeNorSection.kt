package zalbenor

import android.content.Context
import android.content.Intent
import app.device.UnitId
import app.di.AppTunnel
import app.diff.CompletionCallback
import app.diff.SectionDiff
import logging.Logger2
import app.transforms.SettingsTransform
import app.transforms.WifiDelegate2

/**
 * Serves a fixed composition and value set captured at construction, and hands saved differences
 * back through the callback.
 */
class ZalbeNorSection(
    private val unitId: UnitId,
    private val compositionUiString: String,
    private val currentZalbeNorData: String,
    private val zalbeNorTunnelCompleted: (String) -> Unit,
) : AppTunnel {
    override fun saveDataValues(section: String, settingsChange: SectionDiff, saveCallback: CompletionCallback) {
        "saveDataValues for device $unitId with changes :\n${settingsChange.differenceDto}"
        // Success is reported before the changes are handed on. A later failure in the
        // asynchronous write does not reach this callback.
        saveCallback.onSuccess(Unit)
        zalbeNorTunnelCompleted(settingsChange.differenceDto)
    }
    override fun getDataValues(section: String, completion: CompletionCallback) {
        "Fetch current settings values for device $unitId"
        // Always returns the values captured at construction, even after a save.
        completion.onSuccess(currentZalbeNorData)
    }
    override fun getTransforms(
        context: Context,
        transformType: String
    ): SettingsTransform? {
        // No transforms, settings intent or Wi-Fi delegate are provided for this section.
        return null
    }
    override fun getComposition(section: String, completion: CompletionCallback) {
        completion.onSuccess(compositionUiString)
    }

    override fun createSettingsIntent(
        context: Context,
        externalSettings: String,
        action: String?,
        section: String?
    ): Intent? {
        return null
    }

    override fun onError(errorMessage: String) {
        Logger2.logError(errorMessage)
    }

    override fun getWifiDelegate(): WifiDelegate2? {
        super.getWifiDelegate()
        return null
    }
}
