/*
 * Renders the notes section of the waypoint details list as a section header above a text body.
 * The body shows the waypoint's notes, or a prompt string when there are none.
 */
package ui.compose.saved.waypoint

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import composetheme.libraryItemSubtitleTextColor
import ui.compose.saved.SectionHeader

// Notes section of the waypoint details list; the whole section is clickable.
@Composable
internal fun LazyItemScope.WaypointDetailsNotesItem(
    onClick: (WaypointEvent) -> Unit,
    uiState: WaypointDetailsUiState
) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable { onClick(WaypointEvent.Back) }
    ) {
        // The header's action button content is a shared lambda held on
        // WaypointDetailsSheetSingletons.
        SectionHeader(
            sectionTitle = stringResource(R.string.navigation_title_notes),
            actionButtonContent = WaypointDetailsSheetSingletons.`lambda-4`
        )
        // Blank notes are shown as the "add notes" prompt.
        var notes = uiState.notes
        // Null, empty and whitespace-only notes all become null here, so the elvis below picks the
        // prompt. For example, "  " shows the prompt, while " a " is shown as is.
        if (notes == null || notes.isBlank()) {
            notes = null
        }
        // Text is capped at ten lines and ends in an ellipsis when cut. The first padding value is
        // horizontal and the second is vertical. The font size reuses the dimension resource's
        // numeric value as sp.
        Text(
            text = notes ?: stringResource(R.string.message_add_notes),
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(
                dimensionResource(R.dimen.saved_tab_horizontal_margin),
                dimensionResource(R.dimen.medium_small_margin)
            ),
            color = libraryItemSubtitleTextColor(),
            fontSize = dimensionResource(R.dimen.text_size_medium_small).value.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 10
        )
    }
}
