package ui.compose.saved.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.google.android.material.composethemeadapter.MdcTheme
import base.BaseFragment
import ui.stringformat.DateFormatter

/**
 * Shows the line editing screen in a bottom sheet.
 */
public class EditLineBottomSheetFragment : BaseFragment() {
    /**
     * Must be assigned before viewModel is first read, or lateinit access throws.
     */
    public lateinit var viewModelStoreOwner: EditLineViewModelFactory

    public lateinit var dateFormatter: DateFormatter

    // The view model is shared with the parent fragment.
    private val viewModel: EditLineViewModel by viewModels(ownerProducer = {
        this@EditLineBottomSheetFragment.requireParentFragment()
    }, factoryProducer = { viewModelStoreOwner.viewModelFactory })

    /**
     * The first read of viewModel calls requireParentFragment, which throws if this fragment is
     * not nested in a parent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Both viewModel and dateFormatter are read during composition, so
                    // dateFormatter must be set before the view is attached.
                    EditLine(viewModel = viewModel, dateFormatter = dateFormatter)
                }
            }
        }
    }
}
