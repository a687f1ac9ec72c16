/*
 * Shows a dialog that lists one contact's non-empty addresses, with the contact passed in through
 * the arguments bundle by newInstance. onCreate reads the contact before onCreateDialog builds a
 * RecyclerView with dividers and an AddressListAdapter. Tapping an address reports it to the
 * target fragment, if that fragment implements AddressSelectionListener, and then dismisses the
 * dialog. ContactViewHolder holds the views of one row.
 */
package ui.messages.contacts

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.SystemContactSelectorListItemBinding
import ui.messages.contactDisplayName
import ui.messages.models.ContactItemModel
import ui.messages.models.allAddresses

class AddressSelectDialog : DialogFragment() {

    private lateinit var contact: ContactItemModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The contact comes from the arguments bundle, which the fragment framework keeps across
        // recreation, so savedInstanceState is not read.
        contact = arguments?.getParcelable(EXTRA_CONTACT_DATA) ?: return
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val activity = requireActivity()
        val viewRoot = RecyclerView(activity)

        viewRoot.layoutManager =  LinearLayoutManager(requireContext())

        viewRoot.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // Entries with an empty address are dropped before display, and the adapter gets a
        // formatter built from the dialog's context.
        val adapter = contact.allAddresses().filter { it.address.isNotEmpty() }.let { contacts ->
            AddressListAdapter(
                addresses = contacts,
                addressFormatter = AddressFormatter(requireContext()),
                onClickAddressButton = { address ->
                    (targetFragment as? AddressSelectionListener)?.onAddressSelected(address)
                    dismiss()
                }
            )
        }

        viewRoot.adapter = adapter

        return AlertDialog.Builder(requireContext())
            .setView(viewRoot)
            .setTitle(contact.contactDisplayName())
            .create()
    }

    /**
     * Keeps references to one row's views so the adapter can bind them without looking them up
     * again.
     */
    class ContactViewHolder(binding: SystemContactSelectorListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val addressNameView = binding.addressName
        val addressImageView = binding.addressImage
        val invalidPhoneNumberGroup = binding.invalidPhoneNumberGroup
        val invalidPhoneNumberLabel = binding.invalidPhoneNumberLabel
    }

    companion object {

        private const val EXTRA_CONTACT_DATA = "ContactData"

        /**
         * Build the dialog through this factory so the contact travels in the arguments and
         * survives fragment recreation.
         */
        fun newInstance(contactModel: ContactItemModel): AddressSelectDialog =
            AddressSelectDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_CONTACT_DATA, contactModel)
                }
            }
    }
}
