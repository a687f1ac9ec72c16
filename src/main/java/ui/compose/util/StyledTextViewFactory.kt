/*
 * Builds a bare TextView from the given Context, with nothing else set on it.
 */
package ui.compose.util

import android.content.Context
import android.widget.TextView

private object StyledTextViewFactory : (Context) -> TextView {
    override fun invoke(context: Context): TextView {
        return TextView(context)
    }
}
