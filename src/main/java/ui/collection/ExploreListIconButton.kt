/*
 * A custom ConstraintLayout that inflates an icon, a title and three stat groups, then reads its
 * starting icon, tint, title and title color from XML attributes. Setters push values straight
 * into the bound views. Click, clickable and focusable calls are passed on to the inner button
 * view. setListItemSymbol and setDogItemSymbol choose a drawable from a model. When the line color
 * is in resources.lineColors, they load an outlined drawable through setThemedIcon; otherwise they
 * tint a plain drawable through setIcon.
 */
package ui.collection

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.display.LineColorResources
import app.display.getSymbolIcon
import app.tracking.AddToCollectionUiState
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreListIconButtonBinding
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import androidx.core.content.ContextCompat
import androidx.appcompat.content.res.AppCompatResources
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.ItemType
import ui.lineColors
import util.ActivityAssetResolver

/**
 * A scene-reusable button that combines an image and text.
 */
class ExploreListIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Init blocks and property initializers run in the order they are declared, so the layout must
     * be inflated here before the binding below looks up its children.
     */
    init {
        inflate(context, R.layout.explore_list_icon_button, this)
    }

    val views = ExploreListIconButtonBinding.bind(this)

    /**
     * The "" default does not run the setter, so the title view keeps its XML text until this is
     * assigned; the second init block assigns it.
     */
    var titleText: CharSequence = ""
        set(value) {
            field = value
            views.title.text = value
        }

    @ColorInt
    var titleColor: Int = Color.BLACK
        set(value) {
            field = value
            views.title.setTextColor(value)
        }

    /**
     * This block runs after views is bound. It applies the attribute values, or the default icon,
     * icon tint and primary text color when an attribute is absent.
     */
    init {
        val defaultTitleColor = ContextCompat.getColor(context, R.color.text_color_primary)
        val defaultIconColor = ContextCompat.getColor(context, R.color.inactive_icon_tint)
        val attributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ExploreListIconButton
        )

        // Styleable indices: 0 icon tint, 1 icon, 2 title color, 3 title text
        setIcon(attributes.getResourceId(1, R.drawable.ic_em_waypoint_flag),
            attributes.getColor(0, defaultIconColor))
        // A missing title attribute becomes an empty title, not null.
        titleText = attributes.getText(3) ?: ""
        titleColor = attributes.getColor(2, defaultTitleColor)

        // The array is recycled only after every index has been read; reading it after recycle is
        // not allowed.
        attributes.recycle()
    }

    /**
     * A null color removes any earlier filter so the drawable shows its own colors. SRC_IN paints
     * every visible pixel in iconColor and keeps the drawable's alpha.
     */
    fun setIcon(@DrawableRes iconRes: Int, @ColorInt iconColor: Int?) {
        views.icon.setImageResource(iconRes)
        if (iconColor == null) {
            views.icon.clearColorFilter()
        } else {
            views.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * DARK_BLUE and BLACK each get their own theme; any other color, or null, uses the base
     * OutlinedIconTheme. The drawable is resolved against that theme, and any tint left by setIcon
     * is cleared so it cannot cover the themed colors.
     */
    fun setThemedIcon(@DrawableRes iconRes: Int, lineColor: LineColor?) {
        val themedContext = ContextThemeWrapper(context,
            if (lineColor == LineColor.DARK_BLUE) {
                R.style.OutlinedIconTheme_DarkBlue
            } else if (lineColor == LineColor.BLACK) {
                R.style.OutlinedIconTheme_Black
            } else {
                R.style.OutlinedIconTheme
            }
        )
        views.icon.setImageDrawable(AppCompatResources.getDrawable(themedContext, iconRes))
        views.icon.clearColorFilter()
    }

    /**
     * A null value hides its group; the text is still assigned, so a hidden group holds null text.
     */
    fun setStats(averageSpeed: String?, distance: String?, duration: String?) {
        views.statsAverageSpeedGroup.visibility = if (averageSpeed != null) View.VISIBLE else View.GONE
        views.statsAverageSpeed.text = averageSpeed

        views.statsDistanceGroup.visibility = if (distance != null) View.VISIBLE else View.GONE
        views.statsDistance.text = distance

        views.statsDurationGroup.visibility = if (duration != null) View.VISIBLE else View.GONE
        views.statsDuration.text = duration
    }

    /**
     * Writes the same three visibilities as setStats, so whichever call comes last decides what is
     * shown. Setting true shows every group, even ones whose text is null.
     */
    var showStats: Boolean = false
        set(value) {
            field = value
            views.statsAverageSpeedGroup.visibility = if (value) View.VISIBLE else View.GONE
            views.statsDistanceGroup.visibility = if (value) View.VISIBLE else View.GONE
            views.statsDurationGroup.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * The listener normally goes to the bound button. If that button is this layout itself, the
     * first child gets it instead, because calling views.button.setOnClickListener would re-enter
     * this override.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (this != views.button) {
            views.button.setOnClickListener(listener)
        } else {
            getChildAt(0).setOnClickListener(listener)
        }
    }

    /**
     * Redirected the same way as setOnClickListener.
     */
    override fun setClickable(clickable: Boolean) {
        if (this != views.button) {
            views.button.isClickable = clickable
        } else {
            getChildAt(0).isClickable = clickable
        }
    }

    override fun setFocusable(focusable: Boolean) {
        if (this != views.button) {
            views.button.isFocusable = focusable
        } else {
            getChildAt(0).isFocusable = focusable
        }
    }

    /**
     * For example, a ROUTE whose color index maps to a color in lineColors gets the outlined
     * two-pin drawable through setThemedIcon. A WAYPOINT is never outlined and has no tint, so
     * setIcon clears the color filter.
     */
    fun setListItemSymbol(model: CollectionItemModel) {
        val lineColor = model.colorIndex?.let { LineColor.fromIndex(it) }
        val isItemTypeRequiresOutline = model.itemType != ItemType.WAYPOINT
        val isOutlinedIcon = isItemTypeRequiresOutline && lineColor in resources.lineColors
        val iconlinecolor: LineColor? = if (model.itemType == ItemType.WAYPOINT) {
            null // No line color for waypoint thumbnail icon.
        } else {
            lineColor
        }
        @ColorInt val tintcolor = iconlinecolor?.let { LineColorResources.getArgbColor(it) }
        val assetIcon = when(model.itemType) {
            // These returns leave setListItemSymbol entirely when the symbol code is absent or
            // unknown, so the previous icon stays on screen.
            ItemType.WAYPOINT -> model.rawSymbol?.let { symbolCode ->
                (Symbol.fromCode(symbolCode) ?: return).getSymbolIcon()
            } ?: return
            ItemType.ROUTE -> if (isOutlinedIcon) R.drawable.ic_em_routes_two_pins_outlined else R.drawable.ic_em_routes_two_pins
            ItemType.TRACK, ItemType.DOG_TRACK -> if (isOutlinedIcon) R.drawable.ic_em_track_feet_outlined else R.drawable.ic_em_track_feet
            // The default activity is used when sport or subSport is null, or when the pair
            // matches no known activity.
            ItemType.ACTIVITY -> ActivityAssetResolver.INSTANCE.resolveAssetCode(
                (model.sport?.let { sport ->
                    model.subSport?.let { subSport ->
                        Activity.fromSport(sport, subSport) ?: Activity.defaultActivity()
                    }
                } ?: Activity.defaultActivity()),
                isOutlinedIcon,
                model.assetType
            )
            ItemType.COURSE -> R.drawable.ic_calculated_route
        }

        if (isOutlinedIcon) {
            setThemedIcon(assetIcon, lineColor)
        } else {
            setIcon(assetIcon, tintcolor)
        }
    }

    /**
     * Unlike setListItemSymbol, the tint here comes from getArgbColorAlt, and a null line color
     * gives setIcon a null tint, which clears the filter.
     */
    fun setDogItemSymbol(model: AddToCollectionUiState) {
        val lineColor = LineColor.fromIndex(model.colorIndex)
        val isOutlinedIcon = lineColor in resources.lineColors
        val assetIcon = AssetIconResolver.getAssetIcon(model.iconType, isOutlinedIcon)

        if (isOutlinedIcon) {
            setThemedIcon(assetIcon, lineColor)
        } else {
            setIcon(assetIcon, lineColor?.let { LineColorResources.getArgbColorAlt(it) })
        }
    }
}
