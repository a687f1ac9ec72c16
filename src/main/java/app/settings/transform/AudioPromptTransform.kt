/*
 * Builds the summary label for the audio prompt setting from two sibling settings, frequency and
 * duration, which it finds among the view's dependencies by their ID. Both must be present. A lap
 * frequency shows the lap label, a time frequency shows the duration in minutes, and any other
 * frequency shows "--".
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import com.garmin.androiddynamicsettings.app.constants.ViewValues

class AudioPromptTransform(context: Context) : SettingsTransform(context) {

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {

        var audioCuesFrequency: String? = null
        var audioCuesDuration: String? = null
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        dependencies?.let {
            // Each dependency is matched by its ID key, and its stored value is read through its
            // VALUE_ID key. If an ID appears twice, the later entry wins.
            it.forEach {
                if (it[ViewKeys.ID.key].toString() == ViewValues.AUDIO_PROMPT_FREQUENCY.key) {
                    audioCuesFrequency = getDataValueFromDataModel(settingsViewModel, it[VALUE_ID.key].toString())
                }
                if (it[ViewKeys.ID.key].toString() == ViewValues.AUDIO_PROMPT_DURATION.key) {
                    audioCuesDuration = getDataValueFromDataModel(settingsViewModel, it[VALUE_ID.key].toString())
                }
            }
        }
        return if (audioCuesFrequency != null && audioCuesDuration != null) {
            when {
                audioCuesFrequency == ViewValues.LAP.key ->
                    context.getString(StringIds.lbl_lap)
                // For a time frequency, the duration is integer-divided by 60 before it goes into
                // the minutes label, so 300 gives "5" and 90 gives "1". A lap frequency never uses
                // the duration.
                audioCuesFrequency == ViewValues.TIME.key ->
                    context.getString(StringIds.common_mins_lbl).format((UnitConversions.toIntSafe(audioCuesDuration!!) / 60).toString())
                else ->
                    "--"
            }
        } else "--"
    }
}
