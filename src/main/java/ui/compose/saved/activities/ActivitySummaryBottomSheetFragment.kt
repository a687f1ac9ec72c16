/*
 * Hosts the activity summary bottom sheet as a Compose view: onCreateView returns a ComposeView
 * whose content, wrapped in MdcTheme, renders ActivitySummaryBottomSheetContent with the
 * parent-scoped view model, the value formatter and the unit preferences.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.google.android.material.composethemeadapter.MdcTheme
import app.formatting.UnitFormatter
import app.settings2.UnitPreferences

class ActivitySummaryBottomSheetFragment : BaseFragment() {
    /**
     * All three lateinit fields must be set before the content composes, because the view model
     * and its factory are first read there and reading an unset field throws.
     */
    lateinit var viewModelFactory: ActivitySummaryViewModelFactory

    lateinit var valueFormatter: UnitFormatter

    lateinit var unitsSettingsRepository: UnitPreferences

    // Shared with the parent fragment, which owns the view model
    private val activitySummaryViewModel by viewModels<ActivitySummaryViewModel>(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                ActivitySummaryBottomSheetContent(activitySummaryViewModel, valueFormatter, unitsSettingsRepository)
            }
        }
    }

}
