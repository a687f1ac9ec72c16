/*
 * Maps each contact type to the string resource shown as its field placeholder; phone and fax
 * share one.
 */
package ui.onlinefind

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

@StringRes
fun ContactType.getPlaceholderRes(): Int {
    return when (this) {
        ContactType.PHONE, ContactType.FAX -> R.string.contact_field_placeholder_phone
        ContactType.EMAIL -> R.string.contact_field_placeholder_email
        ContactType.WEBSITE -> R.string.label_website
    }
}
