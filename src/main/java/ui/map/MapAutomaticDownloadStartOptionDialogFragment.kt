/*
 * Shows a single-choice dialog of every MapAutomaticDownloadStartOption, pre-checking the view
 * model's current option. Tapping a row only updates the view model. OK persists the choice
 * through saveStartOption and closes; Cancel closes without saving.
 */
package ui.map

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.garmin.android.apps.explore.R
import injection.FragmentInjector
import javax.inject.Inject
import map.automatic.MapAutomaticDownloadStartOption

class MapAutomaticDownloadStartOptionDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): MapAutomaticDownloadStartOptionDialogFragment {
            return MapAutomaticDownloadStartOptionDialogFragment()
        }
    }

    @Inject
    lateinit var viewModelFactoryProvider: MapAutomaticDownloadViewModelFactory
    /**
     * Created lazily on first access, so it must not be read before onAttach has injected the
     * factory, or the lateinit property throws.
     */
    private val viewModel: MapAutomaticDownloadViewModel by viewModels {
        viewModelFactoryProvider.createFactory()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateDialog, which is the first reader of viewModel.
        FragmentInjector.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Labels follow enum declaration order, so a row index equals the option's ordinal; an
        // option with ordinal 1 is the pre-checked second row.
        val optionLabels = MapAutomaticDownloadStartOption.values().map { getString(it.displayName) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.label_auto_download)
            .setSingleChoiceItems(
                optionLabels.toTypedArray(),
                viewModel.getStartOption().ordinal,
            ) { dialog, which ->
                onOptionSelected(dialog, which)
            }
            .setPositiveButton(R.string.button_title_ok) { dialog, which ->
                onOkClicked(dialog, which)
            }
            .setNegativeButton(R.string.button_title_cancel) { dialog, which ->
                onCancelClicked(dialog, which)
            }
            .create()
    }

    private fun onOptionSelected(dialog: DialogInterface, which: Int) {
        // Maps the row index back through the same values() order.
        viewModel.setStartOption(MapAutomaticDownloadStartOption.values()[which])
    }

    private fun onOkClicked(dialog: DialogInterface, which: Int) {
        viewModel.saveStartOption()
        dismiss()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        // Leaves without calling saveStartOption, so nothing is persisted.
        dismiss()
    }
}
