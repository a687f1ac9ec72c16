/*
 * Shows a bottom sheet with three choices: system contacts, mobile from system contacts and email
 * from system contacts. Each click calls the matching method on targetFragment when that fragment
 * implements SystemContactTypeListener, then dismisses the sheet. newInstance stores whether the
 * system contacts option is visible, and onViewCreated reads it back. The view binding is held
 * only from onCreateView until onDestroyView.
 */
package ui.messages.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SystemContactTypeSelectFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.setVisibleOrElse
import ui.tintCompoundDrawables

class SystemContactTypeSelectDialogFragment : BottomSheetDialogFragment() {

    interface SystemContactTypeListener {
        fun onSystemContactsSelected()
        fun onMobileSelected()
        fun onEmailSelected()
    }

    /**
     * Non-null only while the view exists; clearing it in onDestroyView keeps the fragment from
     * holding on to a destroyed view hierarchy.
     */
    private var binding: SystemContactTypeSelectFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SystemContactTypeSelectFragmentBinding.inflate(inflater, container, false)
        .apply { binding = this }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            useMobileFromSystemContacts.tintCompoundDrawables(R.color.inactive_icon_tint)
            // If no target fragment is set, or it does not implement the listener, the safe cast
            // yields null and the click only dismisses.
            useMobileFromSystemContacts.setOnClickListener {
                (targetFragment as? SystemContactTypeListener)?.onMobileSelected()
                dismiss()
            }
            useEmailFromSystemContacts.tintCompoundDrawables(R.color.inactive_icon_tint)
            useEmailFromSystemContacts.setOnClickListener {
                (targetFragment as? SystemContactTypeListener)?.onEmailSelected()
                dismiss()
            }
            // The true fallback applies only when arguments is null; a Bundle lacking the key
            // makes getBoolean return false.
            useSystemContacts.setVisibleOrElse(
                arguments?.getBoolean(ARG_SHOW_SYSTEM_CONTACTS_OPTION) ?: true
            )
            useSystemContacts.tintCompoundDrawables(R.color.inactive_icon_tint)
            useSystemContacts.setOnClickListener {
                (targetFragment as? SystemContactTypeListener)?.onSystemContactsSelected()
                dismiss()
            }
        }
    }


    companion object {
        private const val ARG_SHOW_SYSTEM_CONTACTS_OPTION = "ARG_SHOW_SYSTEM_CONTACTS_OPTION"
        /**
         * Use this factory so the flag is in arguments and survives fragment re-creation by the
         * system.
         */
        fun newInstance(showSystemContactsOption: Boolean): SystemContactTypeSelectDialogFragment =
            SystemContactTypeSelectDialogFragment().apply {
                val args = Bundle().apply {
                    putBoolean(ARG_SHOW_SYSTEM_CONTACTS_OPTION, showSystemContactsOption)
                }
                arguments = args
            }
    }
}
