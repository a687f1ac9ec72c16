/*
 * Holds the RecyclerView row holders for the map settings list. Each holder wraps one view-binding
 * layout and exposes the child views an adapter fills in. Because the base class is sealed, every
 * subtype is nested here, so a when over MapSettingsViewHolder can cover every row kind. Each
 * holder also chooses its focusView. Most return the binding root, but the button, map item, layer
 * type, icon button, centered and end-aligned rows return an inner view instead.
 */
package ui.map.mapsettings

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemIconTextTwoLineBinding
import com.garmin.android.apps.explore.databinding.ListItemTextTwoLineBinding
import com.garmin.android.apps.explore.databinding.MapSettingsDeviceLocationToggleBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonCenteredBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemButtonEndAlignedBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemIconButtonBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemInfoBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemLayerTypeBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemLineBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemMapItemBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemSpaceBinding
import com.garmin.android.apps.explore.databinding.MapSettingsItemToggleBinding

import ui.collection.ExploreListIconButton

/** Generic ViewHolder class for use in component-based UI */
internal sealed class MapSettingsViewHolder constructor(val rootView: View):
    RecyclerView.ViewHolder(rootView) {

    /** Each ViewHolder defines the view returned as its focus view */
    abstract val focusView: View

    /**
     * One line of informational text, with the whole row as the focus target.
     */
    internal class InfoViewHolder(binding: MapSettingsItemInfoBinding) : MapSettingsViewHolder(
        binding.root
    ) {
        val infoText: TextView = binding.mapSettingInfo
        val containerView: View = binding.root
        override val focusView: View
            get() = containerView
    }

    /**
     * Has no content views, so its root serves as both the container and the focus target.
     */
    internal class SeparatorViewHolder(binding: MapSettingsItemSeparatorBinding) :
        MapSettingsViewHolder(binding.root) {

        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * A switch row with a title and an icon. Focus goes to the row root, not to switchView.
     */
    internal class ToggleViewHolder(binding: MapSettingsItemToggleBinding) :
        MapSettingsViewHolder(binding.root) {

        val switchView: SwitchCompat = binding.mapSettingSwitch
        val titleText: TextView = binding.mapSettingSwitchText
        val icon: ImageView = binding.mapSettingIcon
        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * A switch row with a title and a subtitle but no icon. As in ToggleViewHolder, the root takes
     * focus.
     */
    internal class DeviceLocationToggleViewHolder(binding: MapSettingsDeviceLocationToggleBinding) :
        MapSettingsViewHolder(binding.root) {

        val titleText : TextView = binding.mapSettingSwitchText
        val subtitleText : TextView = binding.mapSettingSwitchSubText
        val switchView : SwitchCompat = binding.mapSettingSwitch
        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * The parameter named rootView is the binding, not a View. containerView here is the inner
     * mapSettingButton rather than the binding root, so focus lands on that button.
     */
    internal class ButtonViewHolder(rootView: MapSettingsItemButtonBinding) :
        MapSettingsViewHolder(rootView.root) {

        val titleText: TextView = rootView.mapSettingButtonText
        val subtitleText: TextView = rootView.mapSettingButtonSecondary
        val icon: ImageView = rootView.mapSettingIcon
        val containerView: View = rootView.mapSettingButton

        override val focusView: View
            get() = containerView
    }

    internal class LineViewHolder(binding: MapSettingsItemLineBinding) :
        MapSettingsViewHolder(binding.root) {

        val lineButton: ExploreListIconButton = binding.mapSettingLine
        val lineSwitch: SwitchCompat = binding.mapSettingLineSwitch
        val containerView: View = binding.root

        /**
         * Making lineButton non-focusable and non-clickable at construction keeps it as a display
         * element. Focus then goes to containerView, and lineSwitch stays the interactive control.
         */
        init {
            lineButton.isFocusable = false
            lineButton.isClickable = false
        }

        override val focusView: View
            get() = containerView
    }

    /**
     * Two stacked text lines with no icon. The row root takes focus.
     */
    internal class TextTwoLineViewHolder(binding: ListItemTextTwoLineBinding) : MapSettingsViewHolder(
        binding.root
    ) {

        val primaryText : TextView = binding.primaryText
        val secondaryText : TextView = binding.secondaryText
        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * Like TextTwoLineViewHolder, with a leading icon added.
     */
    internal class IconTextTwoLineViewHolder(binding: ListItemIconTextTwoLineBinding) :
        MapSettingsViewHolder(binding.root) {

        val icon: ImageView = binding.mapSettingIcon
        val primaryText: TextView = binding.primaryText
        val secondaryText: TextView = binding.secondaryText
        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * An empty spacer row. Its root is the only view it holds.
     */
    internal class SpaceViewHolder(binding: MapSettingsItemSpaceBinding) :
        MapSettingsViewHolder(binding.root) {

        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    /**
     * A section header made of a single text view.
     */
    internal class HeaderViewHolder(binding: ListItemHeaderBinding) : MapSettingsViewHolder(
        binding.root) {

        val headerText: TextView = binding.listItemHeaderText
        val containerView: View = binding.root

        override val focusView: View
            get() = containerView
    }

    internal class MapItemViewHolder(binding: MapSettingsItemMapItemBinding) :
        MapSettingsViewHolder(binding.root) {

        val mapNameText: TextView = binding.mapNameLabel
        val mapSizeText: TextView = binding.mapSizeLabel
        /**
         * Because deleteButton is a var and focusView reads it on every access, assigning another
         * view here also moves the row's focus target.
         */
        var deleteButton: View = binding.deleteMapButton
        override val focusView: View
            get() = deleteButton
    }

    internal class LayerTypeViewHolder(binding: MapSettingsItemLayerTypeBinding) :
        MapSettingsViewHolder(binding.root) {
        /**
         * A var read by focusView on each access, so replacing it changes which view receives
         * focus.
         */
        var button : View = binding.button
        val layerNameText: TextView = binding.layerName
        val checkBox: AppCompatRadioButton = binding.checkBox
        /**
         * A secondary image button, kept apart from button, the view that acts as the focus
         * target.
         */
        val mapsButton: AppCompatImageButton = binding.mapsButton

        override val focusView: View
            get() = button
    }

    internal class IconButtonViewHolder(binding: MapSettingsItemIconButtonBinding) :
        MapSettingsViewHolder(binding.root) {

        /**
         * As in LayerTypeViewHolder, focusView follows whatever view is currently assigned to
         * button.
         */
        var button : View = binding.button
        val title : TextView = binding.title
        val subtitle : TextView = binding.subtitle
        val icon : AppCompatImageView = binding.icon

        override val focusView: View
            get() = button
    }

    internal class CenteredButtonViewHolder(binding: MapSettingsItemButtonCenteredBinding) :
        MapSettingsViewHolder(binding.root) {

        val button: Button = binding.mapSettingButton
        /**
         * Starts as button but can be pointed at another view. focusView always returns the
         * current clickTarget.
         */
        var clickTarget: View = button

        override val focusView: View
            get() = clickTarget
    }

    internal class EndAlignedButtonViewHolder(binding: MapSettingsItemButtonEndAlignedBinding) :
        MapSettingsViewHolder(binding.root) {

        val button: Button = binding.mapSettingButton
        /**
         * Same arrangement as CenteredButtonViewHolder: clickTarget starts as the end-aligned
         * button and drives focusView.
         */
        var clickTarget: View = button

        override val focusView: View
            get() = clickTarget
    }

    /**
     * Declares no views and no focusView, leaving both to concrete subclasses.
     */
    internal abstract class PlaceholderViewHolder : MapSettingsViewHolder(null!!)

    /** The holder that map type rows (manage maps) are bound with; onCreateViewHolder creates none yet. */
    internal abstract class MapTypeViewHolder : PlaceholderViewHolder() {
        /**
         * Subclasses supply these three views. MapTypeViewHolder only declares them and adds
         * getColor.
         */
        abstract val icon: ImageView
        abstract val selectedHighlight: View
        abstract val mapNameText: TextView

        /**
         * Resolves a color resource ID to a color int through itemView's context, so the result
         * follows that context's resources.
         */
        fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(itemView.context, colorRes)
    }
}
