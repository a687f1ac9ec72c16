/*
 * A dialog that cannot be cancelled and asks what to do with one line or one waypoint, which it
 * shows via its view model's message. The companion factories store a single parcelable model in
 * the arguments. onCreateView passes that model to the view model and binds the message. Each of
 * the three buttons sends its choice to the view model, posts a fragment result and then
 * dismisses. Injection in onCreate must run before the view model is first read, because its
 * factory is injected.
 */
package ui.collection.adddevicecollection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.garmin.android.apps.explore.databinding.AddToDeviceActiveCollectionDialogBinding
import injection.FragmentInjector
import javax.inject.Inject
import ui.details.line.LineDetailsModel
import ui.waypoint.WaypointDetailsModel

class AddToDeviceCollectionDialog : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: AddToDeviceCollectionViewModelFactory

    /**
     * The delegate is lazy, so the injected factory is read on first access, which is after
     * FragmentInjector.inject in onCreate.
     */
    private val viewModel: AddToDeviceCollectionViewModel by viewModels {
        viewModelFactory.createViewModelFactory()
    }

    /**
     * This is re-read from the arguments on each access. It is null when the dialog came from
     * newLineInstance.
     */
    private val waypointDetailsModel: WaypointDetailsModel?
        get() {

            return arguments?.getParcelable("KEY_WAYPOINT_DETAILS_MODEL")
        }

    /**
     * This is null when the dialog came from newWaypointInstance, or when no arguments were set.
     */
    private val lineDetailsModel: LineDetailsModel?
        get() {

            return arguments?.getParcelable("KEY_LINE_DETAILS_MODEL")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        // Back presses and outside taps do nothing, so the dialog closes only through one of the
        // three click handlers below.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = AddToDeviceActiveCollectionDialogBinding.inflate(inflater, container, false)

        // Read the arguments on first creation, or when the view model is new after the process was killed
        if (savedInstanceState == null || !viewModel.hasItem) {
            // The factories set only one key, so in practice at most one of these two setters
            // runs.
            lineDetailsModel?.let { viewModel.setLineItem(it) }
            waypointDetailsModel?.let { viewModel.setWaypointItem(it) }
        }
        binding.positiveButton.setOnClickListener {
            onPositiveButtonClick(it)
        }
        binding.negativeButton.setOnClickListener {
            onNegativeButtonClick(it)
        }
        binding.doNotAskAgainText.setOnClickListener {
            onDoNotAskAgainClick(it)
        }
        // The observer is bound to the view's lifecycle, so a recreated view does not leave
        // earlier observers attached.
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer {
            binding.dialogText.setText(it)
        })
        return binding.root
    }

    private fun onPositiveButtonClick(view: View) {
        // The result and dismiss come only after handleChoice returns. The coroutine runs in the
        // view's scope, so it is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.handleChoice(AddToDeviceCollectionUserChoice.Yes)
            // All three handlers post the same key and the value true. A listener therefore learns
            // only that the dialog closed, not which choice was made.
            setFragmentResult("ADD_TO_DEIVCE_COLLECTION_REQ_KEY", bundleOf("BUNDLE_KEY" to true))
            dismiss()
        }
    }

    private fun onNegativeButtonClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.handleChoice(AddToDeviceCollectionUserChoice.No)
            setFragmentResult("ADD_TO_DEIVCE_COLLECTION_REQ_KEY", bundleOf("BUNDLE_KEY" to true))

            dismiss()
        }
    }

    private fun onDoNotAskAgainClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.handleChoice(AddToDeviceCollectionUserChoice.NoAndDoNotAskAgain)
            setFragmentResult("ADD_TO_DEIVCE_COLLECTION_REQ_KEY", bundleOf("BUNDLE_KEY" to true))
            dismiss()
        }
    }


    companion object {

        /**
         * Each factory stores exactly one model, and onCreateView later reads it back under the
         * matching key.
         */
        fun newLineInstance(lineDetailsModel: LineDetailsModel): AddToDeviceCollectionDialog {
            return AddToDeviceCollectionDialog().apply {
                arguments = bundleOf("KEY_LINE_DETAILS_MODEL" to lineDetailsModel)
            }
        }

        fun newWaypointInstance(waypointDetailsModel: WaypointDetailsModel): AddToDeviceCollectionDialog {
            return AddToDeviceCollectionDialog().apply {
                arguments = bundleOf("KEY_WAYPOINT_DETAILS_MODEL" to waypointDetailsModel)
            }
        }
    }
}
