package app.display

import android.graphics.Color
import androidx.annotation.ColorInt
import com.garmin.explore.assets.LineColor

object LineColorResources {
    /**
     * Looked up by color.index, so entry order must match that index. The 17 entries cover indices
     * 0..16; any other index throws ArrayIndexOutOfBoundsException.
     */
    val argbColors = intArrayOf(
        Color.BLACK,
        0xFF800000.toInt(), // Dark Red
        0xFF008000.toInt(), // Dark Green
        0xFF808000.toInt(), // Dark Yellow
        0xFF000080.toInt(), // Dark Blue
        0xFF800080.toInt(), // Dark Magenta
        0xFF008080.toInt(), // Dark Cyan
        0xFFC0C0C0.toInt(), // Light Gray
        0xFF808080.toInt(), // Dark Gray
        Color.RED,
        0xFF01E504.toInt(), // Green
        0xFFFFEB00.toInt(), // Yellow
        Color.BLUE,
        Color.MAGENTA,
        0xFF01EAEA.toInt(), // Cyan
        Color.WHITE,
        0xFF3995D5.toInt()  // Light Blue
    )

    // Alternative color set in which yellow is replaced by orange.
    val argbColorsAlt = argbColors.clone().apply {
        // clone() copies the array, so argbColors keeps its yellow. Index 11 is the yellow entry
        // and must move if the order changes.
        this[11] = 0xFFFF6200.toInt() // Yellow → Orange
    }

    @ColorInt
    fun getArgbColor(color: LineColor): Int {
        return argbColors[color.index]
    }

    fun getColorName(color: LineColor): String {
        return when (color) {
            LineColor.BLACK -> "black"
            LineColor.DARK_RED -> "dk_red"
            LineColor.DARK_GREEN -> "dk_green"
            LineColor.DARK_YELLOW -> "dk_yellow"
            LineColor.DARK_BLUE -> "dk_blue"
            LineColor.DARK_MAGENTA -> "dk_magenta"
            LineColor.DARK_CYAN -> "dk_cyan"
            LineColor.LIGHT_GRAY -> "lt_grey"
            LineColor.DARK_GRAY -> "dk_grey"
            LineColor.RED -> "red"
            LineColor.GREEN -> "green"
            LineColor.YELLOW -> "orange"  // YELLOW is named "orange"
            LineColor.BLUE -> "blue"
            LineColor.MAGENTA -> "magenta"
            LineColor.CYAN -> "cyan"
            LineColor.WHITE -> "white"
            LineColor.LIGHT_BLUE -> "lt_blue"
        }
    }

    @ColorInt
    fun getArgbColorAlt(color: LineColor): Int {
        // Same indexing as getArgbColor; the only difference is index 11.
        return argbColorsAlt[color.index]
    }
}
