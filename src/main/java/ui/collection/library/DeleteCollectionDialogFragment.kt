/*
 * Shows a delete confirmation for one collection. newInstance packs the UUID, name and active flag
 * into arguments, and onCreate reads them back. onCreateDialog then builds an AlertDialog whose
 * text depends on the active flag. Confirming hands the UUID to the target fragment through
 * CollectionDeletedListener; this dialog does not delete anything itself.
 */
package ui.collection.library

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ParcelUuid

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.garmin.android.apps.explore.R

import java.util.UUID

class DeleteCollectionDialogFragment : DialogFragment() {
	interface CollectionDeletedListener {
		fun onCollectionDeleted(uuid: UUID)
	}

	private lateinit var collectionUuid: UUID
	private lateinit var collectionName: String
	private var isActive = false

	/**
	 * If no target fragment is set, or it does not implement the listener, the cast yields null
	 * and nobody is notified.
	 */
	private fun onDeleteConfirmed(di: DialogInterface, which: Int) {
		(targetFragment as? CollectionDeletedListener)?.onCollectionDeleted(collectionUuid)
	}

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)

		collectionUuid =
			arguments?.getParcelable<ParcelUuid>("COLLECTION_UUID_ARG")?.uuid ?: throw IllegalArgumentException(
				"Missing arg: collectionUuid"
			)
		collectionName =
			arguments?.getString("COLLECTION_NAME_ARG") ?: throw IllegalArgumentException("Missing arg: collectionName")
		// An absent flag reads as false, which selects the shorter message-only dialog.
		isActive = arguments?.getBoolean("COLLECTION_IS_ACTIVE_ARG") ?: false
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val builder = AlertDialog.Builder(requireContext())
		// For an active collection, the title names the collection and a second string warns about
		// deleting it. For an inactive one, the title string is used as the message and no title
		// is set.
		when (isActive) {
			true -> {
				builder.setTitle(getString(R.string.message_title_delete_collection, collectionName))
					.setMessage(getString(R.string.message_content_delete_active_collection, collectionName))
			}
			false -> {
				builder.setMessage(getString(R.string.message_title_delete_collection, collectionName))
			}
		}
		// The cancel button has no listener, so it only dismisses.
		return builder
			.setNegativeButton(R.string.button_title_cancel, null)
			.setPositiveButton(R.string.button_title_delete) { di, which -> onDeleteConfirmed(di, which) }
			.create()
	}

	companion object {
		/**
		 * The keys written here must match those read in onCreate, or onCreate throws.
		 */
		fun newInstance(collectionUuid: UUID, collectionName: String, isActive: Boolean): DeleteCollectionDialogFragment {
			return DeleteCollectionDialogFragment().also { fragment ->
				Bundle().also { args ->
					args.putParcelable("COLLECTION_UUID_ARG", ParcelUuid(collectionUuid))
					args.putString("COLLECTION_NAME_ARG", collectionName)
					args.putBoolean("COLLECTION_IS_ACTIVE_ARG", isActive)
					fragment.arguments = args
				}
			}
		}
	}
}
