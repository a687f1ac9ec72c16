/*
 * Shows a result dialog with a title, a message and an optional extra message, all passed in
 * through fragment arguments by newInstance. onCreateView reads them back, fills the views and
 * wires the done button to dismiss. onDismiss then reports the dismissal to the parent fragment if
 * it implements GpxImportResultListener.
 */
package ui.collection.collectionitems

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.GpxImportResultDialogFragmentBinding
import ui.setVisibleOrElse

class GpxImportResultDialogFragment : DialogFragment() {

    interface GpxImportResultListener {
        fun onImportDismissed()
    }

    companion object {
        private const val GPX_IMPORT_TITLE = "GPX_IMPORT_TITLE"
        private const val GPX_IMPORT_MESSAGE = "GPX_IMPORT_MESSAGE"
        private const val GPX_IMPORT_EXTRA_MESSAGE = "GPX_IMPORT_EXTRA_MESSAGE"

        fun newInstance(
            title: String,
            message: String,
            extraMessage: String?
        ): GpxImportResultDialogFragment =
            GpxImportResultDialogFragment().apply {
                // The values go into the arguments Bundle rather than fields because the framework
                // keeps arguments when it recreates the fragment.
                arguments = Bundle().also {
                    it.putString(GPX_IMPORT_TITLE, title)
                    it.putString(GPX_IMPORT_MESSAGE, message)
                    it.putString(GPX_IMPORT_EXTRA_MESSAGE, extraMessage)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutViewBinding = GpxImportResultDialogFragmentBinding
            .inflate(inflater, container, false)
        // A missing title or message throws IllegalArgumentException here. A null extraMessage is
        // allowed and leaves the extra text unset.
        val title = arguments?.getString(GPX_IMPORT_TITLE) ?: throw IllegalArgumentException("Title argument required")
        val message = arguments?.getString(GPX_IMPORT_MESSAGE) ?: throw IllegalArgumentException("Message argument required")
        val extraMessage = arguments?.getString(GPX_IMPORT_EXTRA_MESSAGE)

        layoutViewBinding.gpxImportTitle.text = title
        layoutViewBinding.gpxImportMessage.text = message
        layoutViewBinding.gpxImportExtraMessage.setVisibleOrElse(extraMessage != null)
        layoutViewBinding.gpxImportDone.setOnClickListener { dismiss() }
        extraMessage?.let {
            layoutViewBinding.gpxImportExtraMessage.text = it
        }

        return layoutViewBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only a parent fragment that implements GpxImportResultListener is told. A dialog shown
        // from an activity or from any other parent gets no callback.
        super.onDismiss(dialog)

        (parentFragment as? GpxImportResultListener)?.onImportDismissed()
    }
}
