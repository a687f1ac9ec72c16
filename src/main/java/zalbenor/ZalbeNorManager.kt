/*
 * Fetches a device's settings layout and current values off the main thread, then opens the
 * settings screen with a section built from them. When the user saves, the section sends the
 * changed settings JSON back here. That JSON is decoded into a key-to-value map and written to the
 * repository on the manager's own background scope, and the outcome is reported on the main
 * thread. One scope serves the first fetch and every later write.
 */
package zalbenor

import android.content.Context
import com.garmin.android.apps.explore.R
import com.garmin.zalbenor.data.source.network.SettingsValueDTO
import app.device.UnitId
import app.di.ZalbeNorInitializer
import app.di.DynamicSettingsConfiguration
import app.diff.CompletionCallback
import zalbenor.data.repository.ZalbeNorRepository
import zalbenor.exceptions.ZalbeNorDomainException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.Logger2
import org.slf4j.LoggerFactory

class ZalbeNorManager(private val zalbeNorRepository: ZalbeNorRepository) {

    /**
     * The default dispatcher keeps repository calls off the main thread, and the coroutine name
     * labels this manager's coroutines in debug output.
     */
    private val coroutineScope = CoroutineScope(CoroutineName(ZalbeNorManager::class.java.simpleName) + Dispatchers.Default)

    /*
        Dynamic Settings Logic
     */
    private fun onZalbeNorUpdateComplete(unitId: UnitId, updateConfig: String, saveCallback: CompletionCallback<Any?>) {
        // Each entry's inner value is unwrapped, so the repository receives a plain key-to-value
        // map built from the settings JSON. Settings JSON that can't be read fails the save.
        val uiUpdates = try {
            Json { explicitNulls = false }.decodeFromString<Map<String, SettingsValueDTO>>(updateConfig)
                .mapValues { it.value.value }
        } catch (e: IllegalArgumentException) {
            // kotlinx.serialization's SerializationException extends IllegalArgumentException, so
            // malformed JSON lands here and nothing reaches the repository.
            saveCallback.onFailure(e, e.message)
            return
        }

        LoggerFactory.getLogger(ZalbeNorManager::class.simpleName)
            .info("Updating device settings $unitId to $updateConfig")

        // The save's callback hears, on the main thread, whether the repository write succeeded.
        coroutineScope.launch {
            try {
                // The repository key is the id passed through toUInt, so a negative id such as -1
                // becomes 4294967295 before it is turned into a string.
                zalbeNorRepository.updateZalbeNor(unitId.value.toUInt().toString(), uiUpdates)
                withContext(Dispatchers.Main) { saveCallback.onSuccess(Unit) }
            } catch (e: Exception) {
                // Catching Exception also catches a cancellation of the scope, which reaches the
                // save's callback as a failure.
                withContext(Dispatchers.Main) { saveCallback.onFailure(e, e.message) }
            }
        }
    }

    fun start(
        context: Context,
        unitId: UnitId,
    ) {
        coroutineScope.launch {
            try {
                // The layout is fetched first and the current values second, and the screen opens
                // only if both calls return.
                val sections = zalbeNorRepository.fetchZalbeNor(unitId.value.toUInt().toString())
                val values = zalbeNorRepository.getCurrentZalbeNorForDevice(unitId.value.toUInt().toString())
                ZalbeNorInitializer.launchSettings(
                    context,
                    "section",
                    ZalbeNorSection(context = context.applicationContext, unitId = unitId, compositionUiString = sections, currentZalbeNorData = values) { settings, saveCallback ->
                        onZalbeNorUpdateComplete(unitId, settings, saveCallback)
                    },
                    DynamicSettingsConfiguration(loadingViewResourceId = R.layout.rts_loading_view)
                )
            } catch (e: ZalbeNorDomainException) {
                // Only ZalbeNorDomainException is caught, and in that case the settings screen is
                // not opened.
                Logger2.logFailure(e.message, e.cause)
            }
        }
    }
}
