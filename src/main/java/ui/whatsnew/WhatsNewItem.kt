/*
 * Data for one feature page. It is Parcelable so it can be stored in fragment argument bundles,
 * and its description may carry styled text.
 */
package ui.whatsnew

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize
import util.WhatsNewFeature

@Parcelize
data class WhatsNewItem(
    val title: String,
    @DrawableRes val imageResId: Int,
    val description: CharSequence,
    val feature: WhatsNewFeature,
) : Parcelable
