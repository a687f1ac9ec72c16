/*
 * Lets a developer view and edit the thresholds that govern automatic feedback prompts: a minimum
 * trigger count, a startup duration and an ask-later duration, all held in
 * FeedbackTriggersRepository. On view creation the pickers get their ranges first, then are filled
 * either from saved instance state or, on a fresh start, from the repository, with each stored
 * duration broken into day/hour/minute/second parts by SplitTimeConverter. Saving and resetting
 * each go through a confirmation dialog. Saving folds the picker values back into milliseconds and
 * writes them to the repository, while resetting clears the triggers and refreshes the count
 * label.
 */
package ui.feedback

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentFeedbackDevOptionsBinding
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ui.createNavigationHelper
import ui.viewBindingDelegate

/**
 * Provides a screen to change the values at which a feedback dialog will be automatically shown.
 */
class FeedbackDevOptionsFragment : BaseFragment(R.layout.fragment_feedback_dev_options) {

    /**
     * Must be injected before onViewCreated, which reads from it on a fresh start and again for
     * the trigger count label.
     */
    @Inject
    lateinit var repository: FeedbackTriggersRepository

    private val views by viewBindingDelegate(FragmentFeedbackDevOptionsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
        views.btnSave.setOnClickListener { showSaveDialog() }
        views.btnResetAll.setOnClickListener { showResetDialog() }

        // Ranges are set before restoreInputs so the values it assigns are applied against the
        // final bounds; the label is refreshed last from the repository's current count.
        setupPickerRanges()
        restoreInputs(savedInstanceState)
        updateCurrentlyTriggeredText()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Picker values are saved so unsaved edits survive recreation; restoreInputs reads them
        // back under the same keys.
        outState.putInt(KEY_MIN_TRIGGERS, views.npMinTriggers.value)
        outState.putInt(KEY_STARTUP_HOURS, views.npStartupHours.value)
        outState.putInt(KEY_STARTUP_MINUTES, views.npStartupMinutes.value)
        outState.putInt(KEY_STARTUP_SECONDS, views.npStartupSeconds.value)
        outState.putInt(KEY_ASK_LATER_DAYS, views.npAskLaterDays.value)
        outState.putInt(KEY_ASK_LATER_HOURS, views.npAskLaterHours.value)
        outState.putInt(KEY_ASK_LATER_MINUTES, views.npAskLaterMinutes.value)
        outState.putInt(KEY_ASK_LATER_SECONDS, views.npAskLaterSeconds.value)
    }

    /**
     * Startup has no days picker, so it covers only hours, minutes and seconds, while ask-later
     * adds days. Hour pickers run 0–23 and minute and second pickers 0–59, matching the remainders
     * splitMillis produces; the trigger and days pickers are capped by maxDigitsPerField.
     */
    private fun setupPickerRanges() {
        views.npMinTriggers.minValue = 0
        views.npMinTriggers.maxValue = maxDigitsPerField

        views.npStartupHours.minValue = 0
        views.npStartupHours.maxValue = 23

        views.npStartupMinutes.minValue = 0
        views.npStartupMinutes.maxValue = 59

        views.npStartupSeconds.minValue = 0
        views.npStartupSeconds.maxValue = 59

        views.npAskLaterDays.minValue = 0
        views.npAskLaterDays.maxValue = maxDigitsPerField

        views.npAskLaterHours.minValue = 0
        views.npAskLaterHours.maxValue = 23

        views.npAskLaterMinutes.minValue = 0
        views.npAskLaterMinutes.maxValue = 59

        views.npAskLaterSeconds.minValue = 0
        views.npAskLaterSeconds.maxValue = 59
    }

    private fun restoreInputs(savedInstanceState: Bundle?) {
        // Saved state wins over the repository, so the repository is read only when the fragment
        // starts without saved state; a missing key reads as 0.
        if (savedInstanceState != null) {
            views.npMinTriggers.value = savedInstanceState.getInt(KEY_MIN_TRIGGERS)
            views.npStartupHours.value = savedInstanceState.getInt(KEY_STARTUP_HOURS)
            views.npStartupMinutes.value = savedInstanceState.getInt(KEY_STARTUP_MINUTES)
            views.npStartupSeconds.value = savedInstanceState.getInt(KEY_STARTUP_SECONDS)
            views.npAskLaterDays.value = savedInstanceState.getInt(KEY_ASK_LATER_DAYS)
            views.npAskLaterHours.value = savedInstanceState.getInt(KEY_ASK_LATER_HOURS)
            views.npAskLaterMinutes.value = savedInstanceState.getInt(KEY_ASK_LATER_MINUTES)
            views.npAskLaterSeconds.value = savedInstanceState.getInt(KEY_ASK_LATER_SECONDS)
        } else {
            views.npMinTriggers.value = repository.getMinTriggers()

            // Only the hours, minutes and seconds of the startup split are placed in pickers; its
            // days part is not shown.
            val startupParts = SplitTimeConverter.splitMillis(repository.getStartupTime())
            views.npStartupHours.value = startupParts.hours.toInt()
            views.npStartupMinutes.value = startupParts.minutes.toInt()
            views.npStartupSeconds.value = startupParts.seconds.toInt()

            val askLaterParts = SplitTimeConverter.splitMillis(repository.getAskLaterTime())
            views.npAskLaterDays.value = askLaterParts.days.toInt()
            views.npAskLaterHours.value = askLaterParts.hours.toInt()
            views.npAskLaterMinutes.value = askLaterParts.minutes.toInt()
            views.npAskLaterSeconds.value = askLaterParts.seconds.toInt()
        }
    }

    /**
     * Reads the count at call time, so it runs on view creation and again after a reset to show
     * the new value.
     */
    private fun updateCurrentlyTriggeredText() {
        views.tvCurrentlyTriggered.text = getString(
            R.string.label_feedback_dev_options_currently_triggered,
            repository.getTriggerCount().toString()
        )
    }

    /**
     * Nothing changes unless the positive button is pressed; cancel only dismisses the dialog.
     */
    private fun showResetDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.label_feedback_dev_options_reset_triggers))
            .setPositiveButton(getString(R.string.label_feedback_dev_options_reset)) { _, _ ->
                repository.resetTriggers()
                updateCurrentlyTriggeredText()
            }
            .setNegativeButton(getString(R.string.button_title_cancel)) { di, _ ->
                di.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Picker values reach the repository only through the positive button; cancelling leaves the
     * stored settings as they were.
     */
    private fun showSaveDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.label_feedback_dev_options_save_changes))
            .setPositiveButton(getString(R.string.label_save)) { _, _ ->
                saveTriggerSettings()
            }
            .setNegativeButton(getString(R.string.button_title_cancel)) { di, _ ->
                di.dismiss()
            }
            .create()
            .show()
    }

    private fun saveTriggerSettings() {
        repository.setMinTriggers(views.npMinTriggers.value)

        // Days is fixed at 0 because startup has no days picker; e.g. 1 h 2 min 3 s gives
        // 3,723,000 ms.
        val startupTime = SplitTimeConverter.toMillis(
            SplitTimeValues(
                days = 0L,
                hours = views.npStartupHours.value.toLong(),
                minutes = views.npStartupMinutes.value.toLong(),
                seconds = views.npStartupSeconds.value.toLong()
            )
        )
        repository.setStartupTime(startupTime)

        // For example 1 day 1 h 1 min 1 s gives 86,400,000 + 3,600,000 + 60,000 + 1,000 =
        // 90,061,000 ms.
        val askLaterTime = SplitTimeConverter.toMillis(
            SplitTimeValues(
                days = views.npAskLaterDays.value.toLong(),
                hours = views.npAskLaterHours.value.toLong(),
                minutes = views.npAskLaterMinutes.value.toLong(),
                seconds = views.npAskLaterSeconds.value.toLong()
            )
        )
        repository.setAskLaterTime(askLaterTime)
    }

    /**
     * For consistently converting between durations
     * and their separated "days/hours/minutes/second" components.
     */
    private object SplitTimeConverter {

        /**
         * Unit factors come from TimeUnit: 1,000 ms per second, 60,000 per minute, 3,600,000 per
         * hour, 60 seconds per minute, 60 minutes per hour and 24 hours per day.
         */
        private val millisPerSecond = TimeUnit.SECONDS.toMillis(1)
        private val millisPerMinute = TimeUnit.MINUTES.toMillis(1)
        private val millisPerHour = TimeUnit.HOURS.toMillis(1)
        private val secondsPerMinute = TimeUnit.MINUTES.toSeconds(1)
        private val minutesPerHour = TimeUnit.HOURS.toMinutes(1)
        private val hoursPerDay = TimeUnit.DAYS.toHours(1)

        /**
         * Splits total milliseconds into "days/hours/minutes/second" components.
         */
        fun splitMillis(millis: Long): SplitTimeValues {
            // Each total is integer-divided from the one before, so sub-second milliseconds are
            // dropped; e.g. 90,061,500 ms gives 90,061 s, 1,501 min, 25 h and 1 day.
            val totalSeconds = millis / millisPerSecond
            val totalMinutes = totalSeconds / secondsPerMinute
            val totalHours = totalMinutes / minutesPerHour
            val totalDays = totalHours / hoursPerDay

            // The remainders keep each part within its picker range; for 90,061 s they give 1 s, 1
            // min and 1 h. Days keep the full count with no upper bound.
            val remainingSeconds = totalSeconds % secondsPerMinute
            val remainingMinutes = totalMinutes % minutesPerHour
            val remainingHours = totalHours % hoursPerDay
            val remainingDays = totalDays

            return SplitTimeValues(
                days = remainingDays,
                hours = remainingHours,
                minutes = remainingMinutes,
                seconds = remainingSeconds
            )
        }

        /**
         * Folds the individual "days/hours/minutes/seconds" components into total milliseconds.
         */
        fun toMillis(splitTimeValues: SplitTimeValues): Long {
            // Days pass through hours to reach milliseconds, so splitMillis(toMillis(v)) returns v
            // whenever hours are below 24 and minutes and seconds below 60.
            return splitTimeValues.days * hoursPerDay * millisPerHour +
                splitTimeValues.hours * millisPerHour +
                splitTimeValues.minutes * millisPerMinute +
                splitTimeValues.seconds * millisPerSecond
        }
    }

    private companion object {

        /**
         * Used as the maximum of the trigger-count and ask-later-days pickers.
         */
        private const val maxDigitsPerField = 9

        /**
         * Bundle keys pairing onSaveInstanceState with restoreInputs, one per picker.
         */
        private const val KEY_MIN_TRIGGERS = "KEY_MIN_TRIGGERS"
        private const val KEY_STARTUP_HOURS = "KEY_STARTUP_HOURS"
        private const val KEY_STARTUP_MINUTES = "KEY_STARTUP_MINUTES"
        private const val KEY_STARTUP_SECONDS = "KEY_STARTUP_SECONDS"
        private const val KEY_ASK_LATER_DAYS = "KEY_ASK_LATER_DAYS"
        private const val KEY_ASK_LATER_HOURS = "KEY_ASK_LATER_HOURS"
        private const val KEY_ASK_LATER_MINUTES = "KEY_ASK_LATER_MINUTES"
        private const val KEY_ASK_LATER_SECONDS = "KEY_ASK_LATER_SECONDS"
    }

    /**
     * Parts of a duration as produced by splitMillis and consumed by toMillis; the fields are not
     * range-checked here.
     */
    private data class SplitTimeValues(
        val days: Long,
        val hours: Long,
        val minutes: Long,
        val seconds: Long
    )
}
