/*
 * Shows the sync setup prompt that introduces collections. It fills the shared sync_options_prompt
 * layout with this prompt's icons and texts and passes the single button press to the sync options
 * view model, which is scoped to the activity.
 */
package ui.devices.syncoptions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SyncOptionsPromptBinding
import ui.setVisibleOrElse

/**
 * Prompt introducing the use of collections during sync setup.
 */
class MyFirstCollectionFragment : Fragment(R.layout.sync_options_prompt) {

    /**
     * activityViewModels shares one instance with the other fragments of the same activity.
     */
    private val viewModel: SyncOptionsBase by activityViewModels()
    /**
     * The activity's view model must be a DefaultSyncOptions; any other SyncOptionsBase makes this
     * cast throw ClassCastException.
     */
    private val syncOptionsViewModel: DeviceSyncViewModel
        get() = viewModel as DefaultSyncOptions

    companion object

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view that was already inflated from the constructor's layout, instead of
        // inflating it again.
        SyncOptionsPromptBinding.bind(view).apply {
            itemIcons.apply {
                setVisibleOrElse(true)
            }
            promptTitle.setText(getString(R.string.title_sync_setup_use_collections))
            promptSubtitle.setText(getString(R.string.message_sync_setup_use_collections))
            primaryButton.setText(getString(R.string.button_title_got_it))
            primaryButton.setOnClickListener { syncOptionsViewModel.onOkButtonClicked() }
        }
    }
}
