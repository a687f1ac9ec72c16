/*
 * Builds three fixed "what's new" entries from string and drawable resources, then exposes only
 * those whose feature appears in the supplied list. All entries are built once in init, and
 * filteredItems filters them on each access. The result keeps the fixed order: auto map download,
 * courses, map update. The auto-download description is a SpannableString in which a placeholder
 * character is drawn as a tinted layers icon.
 */
package ui.whatsnew

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import util.WhatsNewFeature

internal class WhatsNewFeatureList(
    private val context: Context,
    private val featureList: List<WhatsNewFeature>,
) {
    private val autoMapDownloadItem: WhatsNewItem
    private val coursesItem: WhatsNewItem
    private val mapUpdateItem: WhatsNewItem
    private val items: List<WhatsNewItem>

    init {
        val title = context.resources.getString(R.string.label_map_auto_download)
        // Formatted into the label; the first occurrence of this character in the result is what
        // the icon span replaces.
        val mapLayersIcon = "@"
        val whatsNewLabel = context.resources.getString(R.string.label_whats_new_auto_map_download, mapLayersIcon)
        val mapDownloadDescription = SpannableString(whatsNewLabel)
        // indexOf gives -1 when the character is absent. takeIf turns that into null, so no span
        // is set and the plain character stays visible.
        val mapLayersIconStartIndex = whatsNewLabel.indexOf(mapLayersIcon).takeIf { it >= 0 }
        val mapLayersIconDrawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_map_settings_layers)
        if (mapLayersIconStartIndex != null && mapLayersIconDrawable != null) {
            // SRC_IN keeps the icon's shape but paints it entirely in the primary text colour.
            mapLayersIconDrawable.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.text_color_primary,
                    ),
                    PorterDuff.Mode.SRC_IN,
                ),
            )
            // ImageSpan draws using the drawable's bounds, so without explicit bounds the icon
            // would have zero size. These values are fixed pixels, not dp.
            mapLayersIconDrawable.setBounds(0, 0, 60, 50)
            // The span covers exactly the one placeholder character, from start to start + 1.
            // Exclusive ends mean text inserted at either edge is not covered.
            mapDownloadDescription.setSpan(
                ImageSpan(mapLayersIconDrawable, ImageSpan.ALIGN_BASELINE),
                mapLayersIconStartIndex,
                mapLayersIconStartIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        autoMapDownloadItem =
            WhatsNewItem(
                title,
                R.drawable.ic_map_download,
                mapDownloadDescription,
                WhatsNewFeature.AutoMapDownload,
            )

        coursesItem =
            WhatsNewItem(
                context.resources.getString(R.string.collection_tab_label_courses),
                R.drawable.ic_course_creator,
                context.resources.getString(R.string.label_whats_new_course_creator),
                WhatsNewFeature.Courses,
            )

        mapUpdateItem =
            WhatsNewItem(
                context.resources.getString(R.string.label_new_topoactive_maps),
                R.drawable.ic_map_update,
                context.resources.getString(R.string.label_topoactive_maps_description),
                WhatsNewFeature.MapUpdate,
            )
        items = listOf(
            autoMapDownloadItem,
            coursesItem,
            mapUpdateItem,
        )
    }

    /**
     * Recomputed on every read. Duplicates in featureList do not duplicate items, and an empty
     * featureList yields an empty list.
     */
    val filteredItems: List<WhatsNewItem>
        get() = items.filter { featureList.contains(it.feature) }
}
