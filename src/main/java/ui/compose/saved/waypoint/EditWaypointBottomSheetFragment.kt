/*
 * Shows the waypoint editor as Compose content and tells a view model, shared with the parent
 * fragment, whether the soft keyboard is open. onViewCreated attaches a layout listener that
 * recomputes keyboard visibility on each layout pass, and onDestroyView detaches it.
 */
package ui.compose.saved.waypoint

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.google.android.material.composethemeadapter.MdcTheme
import base.BaseFragment

class EditWaypointBottomSheetFragment : BaseFragment() {

    /**
     * Must be assigned before editWaypointViewModel is first read, or the lateinit access throws.
     */
    lateinit var viewModelFactory: EditWaypointViewModelFactory

    /**
     * Scoped to the parent fragment, so this sheet shares its instance.
     */
    private val editWaypointViewModel: EditWaypointViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory.viewModelFactory }
    )

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    EditWaypointContent(this@EditWaypointBottomSheetFragment.editWaypointViewModel)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the listener from firing after the view is torn down.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        globalLayoutListener = createGlobalLayoutListener(view)
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    // The keyboard counts as visible when it covers more than 15% of the root view's height.
    private fun createGlobalLayoutListener(view: View) = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val heightDiff = view.rootView.height - rect.bottom
        // For example, with root height 2000 and rect.bottom 1200, the difference of 800 exceeds
        // 300, so the keyboard counts as visible.
        val isKeyboardVisible = heightDiff > view.rootView.height * 0.15
        editWaypointViewModel.updateKeyboardVisibility(isKeyboardVisible)
    }
}
