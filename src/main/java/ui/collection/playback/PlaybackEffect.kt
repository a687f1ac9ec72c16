package ui.collection.playback

import geomath.GeoRect2

/**
 * Sealed, so a when over effects only has to handle the one subclass here.
 */
sealed class PlaybackEffect {
    /** Open settings view to configure the Activity Playback's Map settings. */
    data class OpenSettingsViewEffect(val initialMbr: GeoRect2?) : PlaybackEffect()
}
