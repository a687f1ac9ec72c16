package preferences

import android.os.Bundle
import androidx.preference.ListPreferenceDialogFragmentCompat

/**
 * The app theme's list dialog: it shows the list preference that its target fragment gives for the
 * key (`DialogPreference.TargetFragment.findPreference`) and hands the picked value to that
 * preference's change listener.
 */
class AppThemeListPreferenceDialogFragment : ListPreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String): AppThemeListPreferenceDialogFragment =
            AppThemeListPreferenceDialogFragment().apply {
                arguments = Bundle(1).apply { putString("key", key) }
            }
    }
}
