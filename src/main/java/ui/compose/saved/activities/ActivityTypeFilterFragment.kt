package ui.compose.saved.activities

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import com.garmin.realtimesettings.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.composethemeadapter.MdcTheme
import injection.FragmentInjector
import javax.inject.Inject

class ActivityTypeFilterFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ActivityTypeFilterViewModelFactory

    /**
     * Scoped to the host activity, so the selection survives closing the sheet and is shared with
     * other fragments of that activity. The factory is read lazily, after onAttach has injected
     * it.
     */
    private val viewModel by activityViewModels<ActivityTypeFilterViewModel> {
        viewModelFactory.createFactory()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before the lazy viewModel is first read in onCreateView.
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setOnKeyListener { _, keyCode, event -> handleBackKey(keyCode, event) }
        // The sheet's view only exists once the dialog is shown, so expanding it earlier would
        // find nothing.
        setOnShowListener { _ -> expandBottomSheet() }
        // Outside taps and the default back handling no longer cancel the sheet, so the key
        // listener's back handling is the only key-driven way out.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                ActivityTypeFilterPage(viewModel) {
                    dismiss()
                }
            }
        }
    }

    // Consumes every key event; releasing back dismisses the dialog.
    private fun Dialog.handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismiss()
        }
        return true
    }

    private fun Dialog.expandBottomSheet() {
        (window?.findViewById<View?>(R.id.design_bottom_sheet)?.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior
            ?.let { behavior ->
                if (behavior is BottomSheetBehavior<*>) {
                    // Turning off dragging stops the sheet from being swiped closed. It closes
                    // only through back or the page's close callback.
                    behavior.isDraggable = false
                    behavior.setState(
                        BottomSheetBehavior.STATE_EXPANDED
                    )
                }
            }
    }

    companion object
}
