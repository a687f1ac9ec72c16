/*
 * Asks the user whether to sync into a new or an existing collection, reporting the choice to a
 * view model shared across the activity. "Create new" opens a name dialog targeted back at this
 * fragment with request code 0, and an OK result passes the entered name on to the view model.
 * Each resume reports the device-in-use confirmation. Each pause clears subscriptions and cancels
 * the device image load.
 */
package ui.devices.syncoptions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SyncOptionsPromptBinding
import com.squareup.picasso.Picasso
import disposables.CompositeDisposable
import ui.collection.library.NewCollectionDialogFragment
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class UseExistingOrNewCollectionFragment: BaseFragment(R.layout.sync_options_prompt) {
    private val views by viewBindingDelegate(SyncOptionsPromptBinding::bind)
    private val viewModel by activityViewModels<SyncOptionsBase>()
    /**
     * Must be assigned before the first onPause, where it is used, or that call throws.
     */
    lateinit var picasso:Picasso
    private val disposables = CompositeDisposable()
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed dialog results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches the request code given to setTargetFragment in
                // onCreateNewCollectionClicked.
                0 -> {
                    viewModel.completeWithNewCollectionName(
                        NewCollectionDialogFragment.getCollectionName(data),
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    
        // Stops a pending image load from filling deviceImage after the fragment has paused.
        picasso.cancelRequest(views.deviceImage)
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the new-collection dialog closes.
        viewModel.deviceInUseConfirmed()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    
        with(views) {
            deviceAndAppImages.setVisibleOrElse(true)
            
            promptTitle.text = getString(R.string.title_sync_setup_pick_collection)
            promptSubtitle.text = getString(R.string.message_sync_setup_pick_collection)
        
            primaryButton.text = getString(R.string.button_title_create_new_collection)
            secondaryButton.text = getString(R.string.button_title_use_existing_collection)
            secondaryButton.setVisibleOrElse(true)
        
            primaryButton.setOnClickListener { onCreateNewCollectionClicked(it) }
            secondaryButton.setOnClickListener { onUseExistingCollectionClicked(it) }
        }
    }
    
    private fun onCreateNewCollectionClicked(view: View) {
        NewCollectionDialogFragment.newInstance().apply {
            // Targeting this fragment routes the dialog's result to onActivityResult with request
            // code 0.
            setTargetFragment(this@UseExistingOrNewCollectionFragment, 0)
        }.show(parentFragmentManager, "newCollection")
    }
    
    private fun onUseExistingCollectionClicked(view: View) {
        viewModel.chooseExistingCollection()
    }
    
    companion object
}
