/*
 * Lays out a header and a full-height content area as two items of one lazy column driven by the
 * caller's LazyListState. The column and the content box share one nested scroll connection, so
 * upward scrolls from inside the content first move the list and push the header off screen.
 */
package ui.compose.util

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VerticalNestedScrollView(
    modifier: Modifier = Modifier,
    state: LazyListState,
    header: @Composable () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    // remember keeps one connection across recompositions.
    val nestedScrollConnection = remember { LazyListNestedScrollConnection(state) }
    // Providing null turns off the overscroll effect, so pulling at either end of the list shows
    // no stretch or glow.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
    ) {
        // BoxWithConstraints supplies maxHeight, which sizes the content item below to the visible
        // height.
        BoxWithConstraints(modifier) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().nestedScroll(nestedScrollConnection),
                state = state
            ) {
                // The header is an ordinary first item, so it leaves the screen as the list
                // scrolls.
                item { header() }
                item {
                    // The content fills the visible height so it can scroll on its own once the header is gone
                    Box(Modifier.height(maxHeight).nestedScroll(nestedScrollConnection)) {
                        content()
                    }
                }
            }
        }
    }
}
