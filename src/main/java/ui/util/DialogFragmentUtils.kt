/*
 * Shows the dialog under the tag only when the fragment manager holds no fragment with that tag,
 * so repeated calls don't stack duplicates.
 */
package ui.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun showIfNotShown(parentFragmentManager: FragmentManager, dialogTag: String, dialog: DialogFragment) {
    if (parentFragmentManager.findFragmentByTag(dialogTag) == null) {
        dialog.show(parentFragmentManager, dialogTag)
    }
}
