package ui.collection.library

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R

import injection.FragmentInjector

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ui.feedback.FeedbackTriggersRepository
import util.GraphemeLengthFilter

import app.library.entity.CollectionWriteDao

/**
 * Asks for the name of a new collection. A screen that set itself as the target gets the name back
 * in its onActivityResult (read it with [getCollectionName]); without a target the collection is
 * created here.
 */
class NewCollectionDialogFragment : DialogFragment() {
	@Inject
	lateinit var collectionRepository: CollectionWriteDao

	@Inject
	lateinit var analytics: AnalyticsEventTracker

	@Inject
	lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

	private lateinit var nameEditText: EditText

	private fun onNameConfirmed() {
		val name = nameEditText.text.toString()
		val target = targetFragment
		if (target != null) {
			target.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra(COLLECTION_NAME_EXTRA, name))
		} else {
			// addCollection's transaction blocks, so it runs on the io scheduler.
			Schedulers.io().scheduleDirect { collectionRepository.addCollection(name).blockingGet() }
		}
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		FragmentInjector.inject(this)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		nameEditText =
			requireActivity().layoutInflater.inflate(R.layout.rename_collection_dialog_edittext, null) as EditText
		nameEditText.filters = arrayOf(GraphemeLengthFilter(100))
		nameEditText.setHint(R.string.collection_name_label)
		return AlertDialog.Builder(requireContext())
			.setTitle(R.string.button_title_new_collection)
			.setView(nameEditText)
			.setPositiveButton(R.string.button_title_ok) { _, _ -> onNameConfirmed() }
			.setNegativeButton(R.string.button_title_cancel, null)
			.create()
	}

	companion object {
		private const val COLLECTION_NAME_EXTRA = "COLLECTION_NAME"

		fun newInstance(): NewCollectionDialogFragment = NewCollectionDialogFragment()

		/** The name a confirmed dialog hands its target. */
		fun getCollectionName(data: Intent?): String = data?.getStringExtra(COLLECTION_NAME_EXTRA).orEmpty()
	}
}
