package app.selection

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.viewmodel.SettingsViewModel2

/**
 * The base of the settings rows: each inflates its layout into itself and, on every composition
 * change, shows or hides itself as its row's visibility dependencies say.
 */
open class BaseSettingView(ctx: Context, attrs: AttributeSet? = null) : ConstraintLayout(ctx, attrs) {

    fun refresh(settingsViewModel: SettingsViewModel2, viewAttrs: Map<String, Any>) {
        visibility = if (settingsViewModel.isVisible(viewAttrs)) VISIBLE else GONE
    }
}
