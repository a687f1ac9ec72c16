/*
 * Builds the participant line of a message thread row as one SpannableString, with an inline icon
 * in front of each address label. buildAddressText turns participant ids into address models and
 * joins them with the already resolved ones. It falls back to the device's own address only when
 * both are empty. toDisplayLabels and the icon list are built from the same address list in the
 * same order, so they pair up by index. The companion's ellipsis helper, reached through
 * createEllipsizedTextRunnable, trims the finished text to a TextView's content width.
 */
package ui.messages.threadslist

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.widget.TextView
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.tables.AddressSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ui.messages.addressModelFromId
import ui.messages.toAddressModelsFromIds
import ui.messages.models.AddressModel
import ui.messages.models.displayName
import ui.messages.models.hasUnresolvedId
import ui.messages.models.iconRes
import ui.messages.models.isSpecial
import ui.messages.models.isUnresolvedPreset

class AddressChipFormatter(
    val resources: Resources
) {

    companion object {

        /**
         * Two characters before the first label; the first of them carries that label's icon.
         */
        private const val LEADING_PADDING = "  "

        /**
         * Three characters between labels; the last two are non-breaking spaces.
         */
        private const val PADDING_BETWEEN = " \u00A0\u00A0"

        /**
         * Only its length is used, as the number of characters each ImageSpan covers.
         */
        private const val PLACEHOLDER = " "

        private fun applyEllipsis(view: TextView, spannableString: SpannableString) {
            // Horizontal padding is subtracted so the ellipsized text fits the content area; the
            // width is read at call time, so it is 0 before the view is laid out.
            val availableWidth = view.width - view.paddingStart - view.paddingEnd
            view.text = TextUtils.ellipsize(
                spannableString, view.paint, availableWidth.toFloat(), TextUtils.TruncateAt.END
            )
        }
    }

    fun buildAddressText(
        context: Context,
        participantIds: List<Int>?,
        resolvedAddresses: List<AddressModel>,
        deviceUnitId: Int?
    ): SpannableString {
        // Null participant ids give no models; the ids pass through a Set, so a repeated id yields
        // one model.
        val addressModels = participantIds?.let {
            AddressSet(it.toSet()).toAddressModelsFromIds()
        } ?: emptyList()

        val sosAddressSet = deviceUnitId?.let {
            listOf(it.addressModelFromId())
        } ?: emptyList()

        val allResolvedAddresses = resolvedAddresses + addressModels
        // If deviceUnitId is also null, addresses stays empty and the result is only the
        // two-character leading padding.
        val addresses = allResolvedAddresses.ifEmpty { sosAddressSet }
        val addressLabels = toDisplayLabels(addresses)

        val icons: List<Drawable?> = addresses.map { addressModel ->
            AppCompatResources.getDrawable(context, addressModel.iconRes)
                ?.apply {
                    val iconSize = resources.getDimension(
                        R.dimen.message_contact_chip_icon_size_small
                    ).toInt()
                    setBounds(0, 0, iconSize, iconSize)

                    // Special addresses keep the drawable's own colour; all others get the
                    // inactive tint.
                    if (!addressModel.isSpecial) {
                        setTint(ContextCompat.getColor(context, R.color.inactive_icon_tint))
                    }
                }
        }

        val contactsText = addressLabels.joinToString(PADDING_BETWEEN, LEADING_PADDING)
        val spannable = SpannableString(contactsText)
        // Each icon replaces the first padding character in front of its label.
        addressLabels.zip(icons).fold(0) { acc, (contactName, drawable) ->
            drawable?.let {
                spannable.setSpan(
                    ImageSpan(it, ImageSpan.ALIGN_BASELINE), acc, acc + PLACEHOLDER.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The offset advances even when the drawable is null, so later icons stay aligned. For
            // example, labels Al and Bo give "  Al" plus the 3 separator characters plus "Bo", 9
            // characters in all. The first icon spans index 0, then acc becomes 0 + 3 + 2 = 5, so
            // the second icon spans index 5, two characters before Bo.
            acc + PADDING_BETWEEN.length + contactName.length
        }

        return spannable
    }

    /**
     * Member extension, so it can only be called within an AddressChipFormatter scope; the
     * ellipsis is computed when the Runnable runs, using the view's width at that moment.
     */
    fun TextView.createEllipsizedTextRunnable(spannableString: SpannableString): Runnable {
        return Runnable { applyEllipsis(this, spannableString) }
    }

    /**
     * Output keeps input order and size, which buildAddressText relies on when it zips each label
     * with its icon.
     */
    fun toDisplayLabels(addressModels: List<AddressModel>): List<String> {
        return addressModels.map { addressModel ->
            when {
                // An unresolved id is checked first, so it wins over an unresolved preset when
                // both hold.
                addressModel.hasUnresolvedId -> resources.getString(
                    R.string.label_unknown_address_code_format,
                    addressModel.unresolvedAddressId.toString()
                )
                addressModel.isUnresolvedPreset -> resources.getString(
                    R.string.label_preset_message_format,
                    addressModel.presetId
                )
                else -> addressModel.displayName()
            }
        }
    }
}
