package ui.map

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import app.display.LineColorResources
import com.garmin.android.apps.explore.R
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.assets.LineColor
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider

/**
 * The styles the map draws lines with: widths from [Config] (the app's dimensions), line colours from
 * [LineColorResources], the other colours from the app's colour resources.
 */
class MapLineStyleProvider(
    private val context: Context,
    displayMetrics: DisplayMetrics,
    private val config: Config
) : MapStyleProvider {

    /** The line widths, in pixels. */
    class Config(resources: Resources) {
        val lineWidth = resources.getDimension(R.dimen.map_line_width)
        val borderWidth = resources.getDimension(R.dimen.map_line_border_width)
        val highlightWidth = resources.getDimension(R.dimen.map_line_highlight_width)
        val dashedWidth = resources.getDimension(R.dimen.map_line_dashed_width)
    }

    private val borderColor get() = ContextCompat.getColor(context, R.color.map_line_border)

    /** The vertices keep the line's own style: this map styles whole lines only. */
    override fun applyStyles(list: List<*>, lineStyle: MapLineInfo.Style): List<*> = list

    override fun getColoredStyle(lineColor: LineColor) =
        MapLineInfo.Style(config.lineWidth, config.borderWidth, LineColorResources.getArgbColor(lineColor), borderColor)

    override fun getDashedStyle() = MapLineInfo.Style(config.dashedWidth, config.borderWidth,
        ContextCompat.getColor(context, R.color.map_line_dashed), borderColor)

    override fun getDefaultStyle() = getColoredStyle(LineColor.defaultColor())

    override fun getHighlightStyle() = MapLineInfo.Style(config.highlightWidth, config.borderWidth,
        ContextCompat.getColor(context, R.color.map_line_highlight), borderColor)

    override fun getOutlineStyle() = MapLineInfo.Style(config.lineWidth, config.borderWidth,
        ContextCompat.getColor(context, R.color.map_line_outline), borderColor)

    /** The style of an active line: the current recording in its own colour, a bearing dashed, other navigation highlighted. */
    fun styleForType(type: ActiveLine.Type) = when {
        type == ActiveLine.Type.CurrentRecording -> MapLineInfo.Style(config.lineWidth, config.borderWidth,
            ContextCompat.getColor(context, R.color.explore_current_recording_line), borderColor)
        type in ActiveLine.Type.bearingNavigationTypes -> getDashedStyle()
        type.isActive() -> getHighlightStyle()
        else -> getDefaultStyle()
    }

    /** [alternate] (a hunting-with-dogs activity) takes the alternative colour set, orange for yellow. */
    override fun getStyleForColorAndState(lineColor: LineColor, alternate: Boolean) = MapLineInfo.Style(
        config.lineWidth, config.borderWidth,
        if (alternate) LineColorResources.getArgbColorAlt(lineColor) else LineColorResources.getArgbColor(lineColor), borderColor)
}
