package welnonix

import android.content.Intent

/**
 * Wrapper for an intent that has additional finalization data.
 *
 * @property intent The internal intent. Can be null.
 * @property externalApp The external app that the intent corresponds to. Can be null.
 */
data class RTSIntentData(
    val intent: Intent? = null,
    val externalApp: ExternalApp? = null
)
