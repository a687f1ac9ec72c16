/*
 * Single-label transform that hides link rows unless their target is allowed: getViewState reads
 * destPage and destCompositionId from the row's linkOptions map and passes them to isExternalLink,
 * returning null to keep the default state or GONE to hide the row.
 */
package welnonix

import android.content.Context
import android.view.View
import com.garmin.proto.generated.GDIWelnoNixProto.LinkOptions
import com.garmin.welnonix.app.baseviews.singlelabel.SingleLabelTransform

internal class SingleLabelLinkTransform(context: Context): SingleLabelTransform(context) {

    companion object {
        private val externalLinkDestinations = arrayOf(
            LinkOptions.ExternalLinkDestination.TEXT_RESPONSE_SETUP,
            LinkOptions.ExternalLinkDestination.SAFETY_FEATURES,
            LinkOptions.ExternalLinkDestination.SOLAR_INTENSITY,
            LinkOptions.ExternalLinkDestination.GARMIN_PAY_SETUP,
            LinkOptions.ExternalLinkDestination.APP_LIST_SETUP,
            LinkOptions.ExternalLinkDestination.WIDGET_LIST_SETUP,
            LinkOptions.ExternalLinkDestination.WIFI_SETUP
        )

        private val compositionIds = arrayOf(
            2L,
            67L,
            72L,
            0xFF002AL
        )
    }

    /**
     * A page name wins over a composition id and must match one listed destination name; the id is
     * checked only when there is no page, and with neither the link stays shown.
     */
    private fun isExternalLink(destPage: String?, destCompositionId: Long?) : Boolean {
        return when {
            destPage != null -> {
                externalLinkDestinations.map { externalLinkDestination ->
                    externalLinkDestination.name
                }.contains(destPage)
            }
            destCompositionId != null -> {
                // Links to the listed compositions are hidden
                !compositionIds.contains(destCompositionId)
            }
            else -> true
        }
    }

    override fun getViewState(viewAttributeMap: Map<*, *>): Int? {
        return try {
            val visibility = if (isExternalLink(
                    viewAttributeMap["linkOptions"]?.let {
                        // A linkOptions value that is not a map, or fields of another type, become
                        // null through safe casts; for example an Int id reads as null.
                        it as? Map<*, *>
                    }?.get("destPage") as? String,
                    viewAttributeMap["linkOptions"]?.let {
                        it as? Map<*, *>
                    }?.get("destCompositionId") as? Long
                )
            ) {
                null
            } else {
                View.GONE
            }
            visibility
        } catch (e: Throwable) {
            null
        }
    }
}
