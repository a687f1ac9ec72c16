/*
 * Debounces search input and opens a chosen result. startSearchJob cancels any earlier pending run
 * and launches a coroutine that waits ADAPTER_CHANGE_LOAD_DELAY milliseconds before calling
 * filter.filter, so only the last text typed within that window gets filtered. openSearchResult
 * takes the part of the location after the first '>' as the deep link, routes to the result's
 * section through ViewCoordinator and finishes the hosting activity.
 */
package com.garmin.androiddynamicsettings.app.features.search

import android.content.Context
import android.widget.Filter
import androidx.fragment.app.FragmentActivity
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.ViewCoordinator
import app.dsl.helpers.SettingsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class SearchPresenter(private val context: Context) {
    private val logger = SettingsLogger("SearchPresenter")
    /**
     * Parent of the current debounce coroutine; it is replaced on each startSearchJob call.
     */
    private var job: Job = SupervisorJob()

    fun startSearchJob(newText: String?, filter: Filter) {
        logger.info("text $newText")
        // A fresh SupervisorJob stays active until cancelled, so this branch runs on every call
        // and cancels the previous delay before it reaches filter.filter.
        if (job.isActive || job.isCompleted) {
            logger.info("cancelling thread")
            job.cancel(CancellationException("New input text"))
            job = SupervisorJob()
        }
        CoroutineScope(Dispatchers.Default + job).launch {
            delay(ADAPTER_CHANGE_LOAD_DELAY)
            filter.filter(newText)
        }
    }

    /**
     * Returns the trimmed text after the first '>', or null when location is empty or has none.
     * Example: "Display > Watch Face > Style" gives "Watch Face > Style".
     */
    private fun extractSection(location: String): String? {
        if (location.isNotEmpty()) {
            if (location.contains(DEEPLINK_DELIMITER)) {
                return location
                    .substring(
                        location.indexOf(DEEPLINK_DELIMITER, 0, true) + DEEPLINK_DELIMITER.length,
                        location.length
                    )
                    .trim()
                    .also { logger.info("Extracted section from deep link and remaining path is ${it}") }
            }
        }
        return null
    }

    fun openSearchResult(searchDataObject: SearchDataObject) {
        logger.info("User clicked on ${searchDataObject.section} in search flow")
        val deeplink = extractSection(searchDataObject.location)

        // context must be a FragmentActivity or the cast throws ClassCastException; the activity
        // is finished right after the deep link call.
        ViewCoordinator.deepLinkInSection(searchDataObject.section, deeplink, context as FragmentActivity)
        (context as FragmentActivity).finish()
    }

    companion object {
        const val ADAPTER_CHANGE_LOAD_DELAY = 250L
        private const val DEEPLINK_DELIMITER = ">"
    }
}
