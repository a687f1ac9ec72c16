/*
 * Shows a title and an optional icon for one setting. Both the title and the icon name come from
 * the transform once, at construction, and the icon name is matched against the LabelIcons
 * entries. The composition observer only calls refresh, so neither value is re-read afterwards.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import androidx.core.content.ContextCompat
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.constants.LabelIcons

class SingleLabelView(ctx: Context, set: AttributeSet? = null): BaseSettingView(ctx, set) {

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        transform: SettingsTransform?,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {

        // A null transform or null title leaves the title empty.
        titleView.text = transform?.getTitle(settingsViewModel, viewAttrs) ?: ""

        transform?.let {
            // The format arguments serve as the icon name. The icon shows only when the transform
            // exists, this value is non-null and it equals some entry's iconName; every other case
            // hides the view.
            it.getFormatArgs(settingsViewModel, viewAttrs)?.let { iconName ->
                var icon : LabelIcons? = null
                // Linear search that keeps the first entry whose iconName matches; with no match,
                // icon stays null.
                for (iconEnum in LabelIcons.values()) {
                    if (iconEnum.iconName == iconName) {
                        icon = iconEnum
                        break
                    }
                }

                val hasIcon = icon != null
                if (hasIcon) {
                    // Ensure visibility
                    iconView.visibility = View.VISIBLE

                    // Load the icon's drawable and set it on iconView
                    log.info("Initializing view with icon=[${icon?.iconName}]")
                    // An entry without a drawable passes null, leaving the view visible but
                    // without an image.
                    iconView.setImageDrawable(icon?.drawable?.let {
                        ContextCompat.getDrawable(context,
                            it
                        )
                    })
                } else {
                    iconView.visibility = View.GONE
                }
            } ?: run {
                iconView.visibility = View.GONE
            }
        } ?: run {
            iconView.visibility = View.GONE
        }

        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner, {
            refresh(settingsViewModel, viewAttrs)
        })
    }

    private val log = SettingsLogger("SingleLabelView")
    private val titleView: StyledTextView
    private val iconView: ImageView
    init {
        inflate(getContext(), R.layout.view_single_label, this)
        titleView = findViewById(R.id.title_text_view)
        iconView = findViewById(R.id.label_icon)
    }
}
