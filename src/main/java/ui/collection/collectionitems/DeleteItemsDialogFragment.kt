/*
 * Asks the user to confirm deleting a set of collection items. newInstance packs the items and a
 * singular flag into the arguments, and onCreate injects the factory and unpacks them. The
 * positive button asks the view model to delete the items, posts a fragment result and closes the
 * dialog. Cancel closes it without posting a result.
 */
package ui.collection.collectionitems

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.garmin.android.apps.explore.R
import injection.FragmentInjector
import javax.inject.Inject

class DeleteItemsDialogFragment : DialogFragment() {

    @Inject
    lateinit var component: CollectionItemsViewModelFactory

    /**
     * Created lazily on first access. That only happens in the delete click, after onCreate has
     * injected component.
     */
    val viewModel: CollectionItemsViewModel by viewModels(
        factoryProducer = { component.createViewModelFactory() }
    )

    private lateinit var itemsToDelete: Set<UUIDAndItemType>
    private var singularDelete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)

        // The set travels as an ArrayList because a Bundle stores parcelable lists but not sets,
        // and toSet turns it back into a set.
        val maybeItems = arguments?.getParcelableArrayList<UUIDAndItemType>(ITEMS_TO_DELETE_ARG)
            ?.toSet()
        // Missing arguments throw IllegalArgumentException here, so the fragment has to be created
        // through newInstance.
        itemsToDelete = requireNotNull(maybeItems) { "Missing arg: itemsToDelete" }
        singularDelete = arguments?.getBoolean(SINGULAR_DELETE_ARG, false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(
                if (singularDelete) {
                    R.string.alert_message_singular_delete_from_everywhere_alpha
                } else {
                    R.string.alert_message_delete_from_everywhere_alpha
                }
            )
            .setPositiveButton(R.string.button_title_delete) { _, _ ->
                viewModel.deleteItems(itemsToDelete)
                // Posted after the delete call, so a listener on DELETE_ITEMS_REQ_KEY receives
                // true only after the view model has been asked to delete.
                setFragmentResult(
                    DELETE_ITEMS_REQ_KEY,
                    bundleOf(DELETE_ITEM_BUNDLE_KEY to true)
                )
                dismiss()
            }
            .setNegativeButton(R.string.button_title_cancel, null)
            .create()
    }

    companion object {
        const val DELETE_ITEMS_REQ_KEY = "DELETE_ITEMS_REQ_KEY"
        const val DELETE_ITEM_BUNDLE_KEY = "DELETE_ITEM_BUNDLE_KEY"
        private const val ITEMS_TO_DELETE_ARG = "ITEMS_TO_DELETE_ARG"
        private const val SINGULAR_DELETE_ARG = "SINGULAR_DELETE_ARG"

        /**
         * singularDelete only changes the message text; the same items are deleted either way.
         */
        fun newInstance(
            itemsToDelete: Set<UUIDAndItemType>,
            singularDelete: Boolean = false
        ): DeleteItemsDialogFragment {
            return DeleteItemsDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ITEMS_TO_DELETE_ARG, ArrayList(itemsToDelete))
                    putBoolean(SINGULAR_DELETE_ARG, singularDelete)
                }
            }
        }
    }
}
