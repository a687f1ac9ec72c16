/*
 * Holds a single-line row of title, label icon, accessory icon and progress bar. The context
 * constructor stores the view model, inflates the layout and binds each child view. The fragment
 * constructor delegates to it with the fragment's context and a null attribute set.
 */
package app.selection

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.di.Disposable
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

/**
 * Single-line label row with a label icon, an accessory icon and a progress bar.
 */
class SingleLabelAccessoryView : BaseSettingView, Disposable {
    /**
     * The class has no primary constructor, so the vals below are assigned here, and every other
     * constructor must delegate to this one to initialize them.
     */
    constructor(
        ctx: Context,
        transform: ViewAccessoryStateTransform?,
        settingsViewModel: SettingsViewModel2,
        set: AttributeSet? = null
    ) : super(ctx, set) {
        this.settingsViewModel = settingsViewModel
        inflate(getContext(), R.layout.view_single_label_accessory, this)

        rowContainer = findViewById(R.id.row_container_view)
        titleView = findViewById(R.id.single_label_accessory_title_text_view)
        iconView = findViewById(R.id.label_icon)
        accessoryIconView = findViewById(R.id.single_label_accessory_icon)
        progressBar = findViewById(R.id.single_label_accessory_progress_bar)
    }

    /**
     * Only the fragment's context, the transform and the view model are passed on;
     * viewAttributeMap is not.
     */
    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        transform: ViewAccessoryStateTransform?,
        viewAttributeMap: Map<String, Any>
    ) : this(fragment.requireContext(), transform, settingsViewModel, null)

    private val log = SettingsLogger("SingleLabelViewWithAccessory")

    private var settingsViewModel: SettingsViewModel2
    private val rowContainer: ConstraintLayout
    private val titleView: StyledTextView
    private val iconView: ImageView
    private val accessoryIconView: ImageView
    private val progressBar: ProgressBar

    override fun onDispose() {

    }
}
