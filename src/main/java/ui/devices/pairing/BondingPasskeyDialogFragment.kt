package ui.devices.pairing

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.garmin.android.apps.explore.R
import base.BaseDialogFragment

/**
 * Reports the outcome only to a DeviceSetupActivity host; with any other activity the buttons just
 * dismiss.
 */
class BondingPasskeyDialogFragment : BaseDialogFragment() {
    private var passkeyEditText: AppCompatEditText? = null

    private fun onPositiveClick(di: DialogInterface, i: Int) {
        val eText = passkeyEditText
        // Empty input is sent as null, the same as Cancel.
        if (eText != null && !eText.text.isNullOrEmpty()) {
            // A NumberFormatException from submitPasskey is reported through onPasskeyFailed
            // instead of propagating.
            try {
                val parent = getActivity()
                if (parent is DeviceSetupActivity) {
                    parent.submitPasskey(passkeyEditText?.text.toString())
                }

            } catch (nfe: NumberFormatException) {
                val parent = getActivity()
                if (parent is DeviceSetupActivity) {
                    parent.onPasskeyFailed()
                }

            }
        } else {
            val parent = getActivity()
            if (parent is DeviceSetupActivity) {
                parent.submitPasskey(null)
            }
        }
        di.dismiss()
    }

    private fun onNegativeClick(di: DialogInterface, i: Int) {
        val parent = getActivity()
        if (parent is DeviceSetupActivity) {
            parent.submitPasskey(null)
        }
        di.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val deviceName = arguments?.getString("DeviceName") ?: ""
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.bonding_passkey_dialog,
                (getView()?.parent) as? ViewGroup)
        val dialogBuilder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_title_enter_passkey)
            .setMessage(requireContext().getString(R.string.pairing_gdi_authentication_enter_number, deviceName))
            .setView(view)
            .setPositiveButton(R.string.button_title_ok) { di, i -> onPositiveClick(di, i) }
            .setNegativeButton(R.string.button_title_cancel) { di, i -> onNegativeClick(di, i) }
        passkeyEditText = view.findViewById(R.id.bondingKeyEditText)

        val dialog = dialogBuilder.create()
        // Back press and outside touches are disabled so the dialog closes only through a button,
        // which always runs a submit or fail path.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Opens the keyboard at once for the field focused below.
        dialog.getWindow()?.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        passkeyEditText?.requestFocus()
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the reference so the destroyed view is not held.
        this.passkeyEditText = null
    }

    companion object {
    }
}
