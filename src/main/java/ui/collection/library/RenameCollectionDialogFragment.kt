/*
 * Lets the user rename a collection. newInstance stores the UUID and current name as arguments.
 * onCreate injects the repository and reads those arguments, throwing IllegalArgumentException if
 * either is absent. onCreateDialog inflates an EditText limited to 100 graphemes and seeds it with
 * the name, or restores its saved state after recreation. On OK the text is captured and
 * updateName runs on the RxJava io scheduler. onSaveInstanceState stores the field state that
 * onCreateDialog restores.
 */
package ui.collection.library

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.garmin.android.apps.explore.R

import injection.FragmentInjector

import io.reactivex.schedulers.Schedulers

import java.util.UUID

import javax.inject.Inject

import util.GraphemeLengthFilter

import app.library.entity.CollectionWriteDao

class RenameCollectionDialogFragment : DialogFragment() {
	/**
	 * Set by FragmentInjector.inject in onCreate; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	@Inject
	lateinit var collectionRepository: CollectionWriteDao

	private lateinit var collectionUuid: UUID
	private lateinit var collectionName: String
	private lateinit var nameEditText: EditText

	/**
	 * The text is read on the calling thread before the hop, so the worker never touches the view.
	 */
	private fun onRenameConfirmed(di: DialogInterface, which: Int) {
		val name = nameEditText.text.toString()
		Schedulers.io().scheduleDirect {
			renameCollection(name)
		}
	}

	private fun renameCollection(name: String) {
		// blockingAwait waits on the io worker until the update completes, and rethrows any error
		// the Completable emits on that thread.
		collectionRepository.updateName(collectionUuid, name).blockingAwait()
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)

		// Injection runs first so collectionRepository is ready before any dialog button can fire.
		FragmentInjector.inject(this)
		collectionUuid =
			arguments?.getParcelable<ParcelUuid>("COLLECTION_UUID_ARG")?.uuid ?: throw IllegalArgumentException(
				"Missing argument: collectionUuid"
			)
		collectionName =
			arguments?.getString("COLLECTION_NAME_ARG") ?: throw IllegalArgumentException("Missing argument: collectionName")
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		nameEditText =
			requireActivity().layoutInflater.inflate(R.layout.rename_collection_dialog_edittext, null) as EditText
		// The name is capped at 100 graphemes. The cursor below is placed at the end of the filtered text.
		nameEditText.filters = arrayOf(GraphemeLengthFilter(100))
		// A null bundle means first creation, so the field starts from the stored name. Otherwise
		// the field's own saved state is restored, keeping the user's unsaved edit and selection.
		when (savedInstanceState) {
			null -> {
				nameEditText.setText(collectionName)
				nameEditText.setSelection(nameEditText.text.length)
			}
			else -> {
				val parcelable = savedInstanceState.getParcelable<Parcelable>("NAME_EDIT_TEXT_STATE")
				if (parcelable != null) nameEditText.onRestoreInstanceState(parcelable)
			}
		}
		val builder = AlertDialog.Builder(requireContext())
			.setTitle(R.string.alert_title_rename_collection)
		return builder.setView(nameEditText)
			.setPositiveButton(R.string.button_title_ok) { di, which -> onRenameConfirmed(di, which) }
			.setNegativeButton(R.string.button_title_cancel, null)
			.create()
	}

	/**
	 * Saved under the key that onCreateDialog reads back; this relies on nameEditText having been
	 * set in onCreateDialog.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putParcelable("NAME_EDIT_TEXT_STATE", nameEditText.onSaveInstanceState())
		super.onSaveInstanceState(outState)
	}

	companion object {
		/**
		 * Unlike the delete dialog, no active flag is passed.
		 */
		fun newInstance(collectionUuid: UUID, collectionName: String): RenameCollectionDialogFragment {
			return RenameCollectionDialogFragment().also { fragment ->
				Bundle().also { args ->
					args.putParcelable("COLLECTION_UUID_ARG", ParcelUuid(collectionUuid))
					args.putString("COLLECTION_NAME_ARG", collectionName)
					fragment.arguments = args
				}
			}
		}
	}
}
