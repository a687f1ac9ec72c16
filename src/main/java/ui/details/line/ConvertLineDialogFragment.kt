package ui.details.line

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter.Context
import analytics.ExploreAnalytics.Parameter.EntityType
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ParcelUuid
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.LineType
import injection.FragmentInjector
import java.util.UUID
import javax.inject.Inject
import util.Schedulers
import ui.lineedit.LineEditUtils

/**
 * Confirmation dialog for copying a saved line of one LineType as another. The line's UUID and
 * both types arrive as arguments; the chosen pair picks the title and message. On confirm it
 * converts the line away from the dialog's thread and reports the result to the target fragment.
 */
class ConvertLineDialogFragment : DialogFragment() {

    @Inject
    lateinit var lineEditUtils: LineEditUtils

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    /**
     * The target fragment implements this. Both callbacks run inside the task given to
     * Schedulers().background(), so they arrive on that scheduler's thread, not necessarily the
     * main thread.
     */
    interface ConvertListener {
        fun onLineConverted(uuid: UUID, lineType: LineType)
        fun onConvertFailed(lineType: LineType)
    }

    /**
     * Throws when the arguments hold no UUID, so the fragment only works when built through
     * newInstance.
     */
    private val originalUuid: UUID by lazy {
        arguments?.getParcelable<ParcelUuid>(UUID)?.uuid ?: throw IllegalStateException()
    }

    /**
     * A missing argument falls back to COURSE. LineType.valueOf throws IllegalArgumentException on
     * a name it does not know.
     */
    private val originalLineType by lazy {
        arguments?.getString(ORIGINAL_LINE_TYPE)?.let {
            LineType.valueOf(it)
        } ?: LineType.COURSE
    }

    private val newLineType by lazy {
        arguments?.getString(NEW_LINE_TYPE)?.let {
            LineType.valueOf(it)
        } ?: LineType.COURSE
    }

    /**
     * Branches are tried in order and the first match wins. COURSE to COURSE is caught before the
     * generic COURSE branch, while ACTIVITY to COURSE reaches it. A pair such as TRACK to ROUTE
     * throws when the dialog is built.
     */
    private val messageResId
        get() = when {
            originalLineType == LineType.COURSE && newLineType == LineType.TRACK ->
                R.string.alert_message_copy_as_track_despription
            originalLineType == LineType.COURSE && newLineType == LineType.ROUTE ->
                R.string.alert_message_copy_as_route_despription
            originalLineType == LineType.COURSE && newLineType == LineType.COURSE ->
                R.string.label_course_copy_description
            originalLineType == LineType.ACTIVITY && newLineType == LineType.TRACK ->
                R.string.alert_message_copy_activity_as_track
            newLineType == LineType.COURSE ->
                R.string.alert_message_copy_as_course_despription
            else -> throw IllegalStateException("Unsupported ")
        }

    /**
     * Unlike messageResId, each pair is listed explicitly with no generic COURSE branch. A type
     * other than COURSE, ACTIVITY, TRACK or ROUTE going to COURSE gets a message but still throws
     * here.
     */
    private val titleResId
        get() = when {
            originalLineType == LineType.COURSE && newLineType == LineType.TRACK -> R.string.button_copy_as_track
            originalLineType == LineType.COURSE && newLineType == LineType.ROUTE -> R.string.button_copy_as_route
            originalLineType == LineType.COURSE && newLineType == LineType.COURSE -> R.string.title_save_a_copy
            originalLineType == LineType.ACTIVITY && newLineType == LineType.TRACK -> R.string.alert_title_copy_activity_as_track
            originalLineType == LineType.ACTIVITY && newLineType == LineType.COURSE -> R.string.alert_title_copy_activity_as_course
            originalLineType == LineType.TRACK && newLineType == LineType.COURSE -> R.string.alert_title_copy_track_as_course
            originalLineType == LineType.ROUTE && newLineType == LineType.COURSE -> R.string.alert_title_copy_route_as_course
            else -> throw IllegalStateException("Unsupported ")
        }

    /**
     * Only course-to-track and course-to-route copies are reported to analytics; every other pair
     * is silently skipped.
     */
    private fun logCopyEvent() {
        if (originalLineType == LineType.COURSE) {
            when {
                newLineType == LineType.TRACK -> {
                    analytics.track(
                        Event.CreateEntity,
                        EntityType.Track,
                        Context.CopyCourse
                    )
                }
                newLineType == LineType.ROUTE -> {
                    analytics.track(
                        Event.CreateEntity,
                        EntityType.Route,
                        Context.CopyCourse
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills lineEditUtils and analytics; this has to happen before copyLine or logCopyEvent
        // touches them.
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Title and message are resolved here, so an unsupported pair throws while the dialog is
        // being created.
        return AlertDialog.Builder(requireContext())
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(R.string.button_title_copy) { dialog, _ ->
                copyLine(dialog)
            }
            .setNegativeButton(R.string.button_title_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    private fun copyLine(dialog: DialogInterface) {
        // Conversion runs off the main thread; the dialog is dismissed once it finishes.
        Schedulers().background().scheduleDirect {
            // Any Throwable from the conversion becomes null. A thrown error and a null UUID are
            // treated alike and lead to onConvertFailed.
            try {
                lineEditUtils.convertLine(originalUuid, originalLineType, newLineType)
            } catch (t: Throwable) {
                null
            }?.let {
                // The analytics event is logged only after a UUID comes back, so failed copies are
                // never counted.
                logCopyEvent()
                (targetFragment as? ConvertListener)?.onLineConverted(it, newLineType)
            } ?: (targetFragment as? ConvertListener)?.onConvertFailed(
                newLineType
            )
            // Dismissal happens inside the background task, after the listener has been told the
            // outcome.
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and the lazy properties, which
         * read them.
         */
        private const val UUID = "UUID"
        private const val ORIGINAL_LINE_TYPE = "ORIGINAL_LINE_TYPE"
        private const val NEW_LINE_TYPE = "NEW_LINE_TYPE"

        /**
         * Gets the message resource ID that alerts the user that an entity has failed to be added.
         *
         * @param lineType Line entity type
         */
        fun getAddFailAlertResId(lineType: LineType) = when (lineType) {
            // Any other type yields 0, which is not a valid resource ID, so callers must check for
            // it.
            LineType.TRACK -> R.string.add_track_fail_alert
            LineType.ROUTE -> R.string.add_route_fail_alert
            LineType.COURSE -> R.string.add_course_fail_alert
            else -> 0
        }

        fun newInstance(uuid: UUID, originalLineType: LineType, newLineType: LineType): ConvertLineDialogFragment {
            return ConvertLineDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(UUID, ParcelUuid(uuid))
                    // Types are stored by enum name so that LineType.valueOf in the lazy
                    // properties can restore them exactly.
                    putString(ORIGINAL_LINE_TYPE, originalLineType.name)
                    putString(NEW_LINE_TYPE, newLineType.name)
                }
            }
        }
    }
}
