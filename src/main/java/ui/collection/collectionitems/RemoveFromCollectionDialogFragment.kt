/*
 * Asks the user to confirm removing a set of items from one collection, then marks them as removed
 * in the collection line store. newInstance packs the collection id and items into the fragment
 * arguments. onCreate injects dependencies and unpacks those arguments. onCreateDialog builds the
 * alert from them. The positive button hands the store update to the io scheduler, while the
 * negative button only closes the dialog.
 */
package ui.collection.collectionitems

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ParcelUuid
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.sync.TransactionKey
import injection.FragmentInjector
import io.reactivex.schedulers.Schedulers
import app.library.entity.TransactionDao
import java.util.Date
import java.util.UUID

/**
 * Alert dialog to remove items from a collection
 */
class RemoveFromCollectionDialogFragment : DialogFragment() {

    /**
     * Both stores must be assigned before the remove button is tapped, because reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var dataStore: CollectionLineStore
    lateinit var transactionCounter: TransactionDao
    private lateinit var removeFromCollectionId: UUID
    private lateinit var itemsToRemove: Set<UUIDAndItemType>

    /**
     * Remove items from collection
     */
    private fun removeItemsFromCollection() {
        val transactionId =
                transactionCounter.getTransactionTime(TransactionKey.CURRENT).toInt()
        // Only the uuids are passed and the item types are dropped; the current time is used as
        // the removal date.
        dataStore.markObjectsAsRemovedFromCollection(itemsToRemove.map { it.uuid },
                removeFromCollectionId,
                Date(),
                transactionId)
    }

    /**
     * Returns at once without waiting for the store write, so the dialog can close while the
     * removal runs on an io thread.
     */
    private fun onRemoveClicked(d: DialogInterface, i: Int) {
        // Runs the removal off the calling thread
        Schedulers.io().scheduleDirect {
            removeItemsFromCollection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)

        // Both values come from the bundle built in newInstance; a missing bundle or key throws
        // here, before onCreateDialog reads them.
        removeFromCollectionId = arguments?.getParcelable<ParcelUuid>(REMOVE_FROM_COLLECTION)?.uuid
                ?: throw IllegalArgumentException("Missing arg: removeFromCollection")
        itemsToRemove = arguments?.getParcelableArrayList<UUIDAndItemType>(ITEMS_TO_REMOVE_ARG)?.toSet()
                ?: throw IllegalArgumentException("Missing arg: itemsToRemove")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setMessage(getMessage(itemsToRemove.size))
                .setPositiveButton(R.string.button_title_remove) { d, i ->
                    onRemoveClicked(d, i)
                }
                .setNegativeButton(R.string.button_title_cancel, null)
                .create()
    }

    /**
     * Returns a string resource id: a size of 1 picks the one-item text, and 0 or 2 or more pick
     * the general text.
     */
    private fun getMessage(nSelected: Int): Int {
        return if (nSelected == 1)
            R.string.alert_message_remove_one_item_from_collection
        else
            R.string.alert_message_remove_from_collection
    }

    companion object {
        private const val REMOVE_FROM_COLLECTION = "REMOVE_FROM_COLLECTION"
        private const val ITEMS_TO_REMOVE_ARG = "ITEMS_TO_REMOVE_ARG"

        fun newInstance(removeFromCollection: UUID, itemsToRemove: Set<UUIDAndItemType>): RemoveFromCollectionDialogFragment {
            return RemoveFromCollectionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(REMOVE_FROM_COLLECTION, ParcelUuid(removeFromCollection))
                    // The Bundle holds a list of Parcelables, so the set is copied into an
                    // ArrayList, and onCreate turns it back into a set.
                    putParcelableArrayList(ITEMS_TO_REMOVE_ARG, ArrayList(itemsToRemove))
                }
            }
        }
    }
}
