/*
 * Hosts a Compose screen inside a fragment where the user renames a line and picks its colour. The
 * fragment returns a ComposeView whose content calls EditLine with a view model taken from the
 * parent fragment's store, so the parent works with the same instance. EditLine reads the line
 * from the view model's baseline flow and sends each name edit and colour tap back through
 * updateName and updateColor. The UI then shows whatever the flow emits next. Both lateinit fields
 * must be assigned before the content first composes, because composition reads them.
 */
package ui.compose.saved.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.display.LineColorResources
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import composetheme.colorPrimary
import composetheme.libraryItemSubtitleTextColor
import androidx.fragment.app.viewModels
import com.google.android.material.composethemeadapter.MdcTheme
import base.BaseFragment
import ui.stringformat.DateFormatter

/**
 * Shows the line editing screen in a bottom sheet.
 */
public class EditLineBottomSheetFragment : BaseFragment() {
    /**
     * Supplies the factory for the shared view model. The factory producer runs lazily on the view
     * model's first access, during composition, so this must be set before then.
     */
    public lateinit var viewModelStoreOwner: EditLineViewModelFactory

    /**
     * Formats the creation date shown as the name field's placeholder.
     */
    public lateinit var dateFormatter: DateFormatter

    // The view model is shared with the parent fragment.
    private val viewModel: EditLineViewModel by viewModels(ownerProducer = {
        this@EditLineBottomSheetFragment.requireParentFragment()
    }, factoryProducer = { viewModelStoreOwner.viewModelFactory() })

    /**
     * Builds all UI in Compose instead of inflating a layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                // MdcTheme adapts the surrounding Material Components theme for Compose, so theme
                // colours such as colorPrimary resolve from it.
                MdcTheme {
                    EditLine(viewModel = viewModel, dateFormatter = dateFormatter)
                }
            }
        }
    }
}

/**
 * The sheet's content: the line's name (blank shows the creation date it is saved under) and its colour, both
 * written to the view model's edited line.
 */
@Composable
fun EditLine(viewModel: EditLineViewModel, dateFormatter: DateFormatter) {
    // Nothing is drawn while the flow holds null. Collecting it as state makes each new emission
    // recompose the sheet.
    val line = viewModel.baselineFlow.collectAsState().value ?: return
    val margin = dimensionResource(R.dimen.medium_normal_margin)
    // One margin value serves as the outer vertical padding, the gap between children and each
    // child's horizontal inset.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = margin), verticalArrangement = Arrangement.spacedBy(margin)) {
        // The field is controlled: its text is line.name from the flow, not local state, so each
        // keystroke round-trips through updateName. With no creation date the placeholder is
        // empty.
        OutlinedTextField(
            value = line.name,
            onValueChange = { viewModel.updateName(it) },
            label = { Text(stringResource(R.string.label_name)) },
            placeholder = { Text(line.creationDate?.let { dateFormatter.formatDate(it) } ?: "") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = margin)
        )
        Text(
            text = stringResource(R.string.label_line_color),
            color = libraryItemSubtitleTextColor(),
            modifier = Modifier.padding(horizontal = margin)
        )
        // Lists every LineColor value in declaration order and scrolls horizontally when they do
        // not fit.
        LazyRow(contentPadding = PaddingValues(horizontal = margin), horizontalArrangement = Arrangement.spacedBy(margin)) {
            // Each swatch is a 36.dp circle: a 3.dp ring, then 5.dp of padding, then the filled
            // colour. Unselected swatches keep a transparent ring so all stay the same size.
            items(LineColor.values().toList()) { color ->
                // The line's colour is ringed in the primary colour.
                Box(
                    Modifier.size(36.dp)
                        .border(3.dp, if (color == line.lineColor) colorPrimary() else Color.Transparent, CircleShape)
                        .padding(5.dp)
                        .background(Color(LineColorResources.getArgbColor(color)), CircleShape)
                        .clickable { viewModel.updateColor(color) }
                )
            }
        }
    }
}
