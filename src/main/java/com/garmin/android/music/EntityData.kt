package com.garmin.android.music

import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.PlaybackState
import java.io.ByteArrayOutputStream

/**
 * Translates track data into entity updates.
 */

fun EntityTrackData?.toEntityUpdates(): List<EntityUpdate> {
    val artwork = ByteArrayOutputStream()

    this?.albumArt?.compress(Bitmap.CompressFormat.PNG, PNG_ENCODE_QUALITY, artwork)

    // All five updates are always sent, even for a null receiver: artist, album and title become
    // null, duration becomes "0" and artwork an empty byte array.
    return listOf(
        EntityUpdate(2, 0, 0, this?.artist),
        EntityUpdate(2, 1, 0, this?.album),
        EntityUpdate(2, 2, 0, this?.title),
        EntityUpdate(2, 3, 0, this?.durationInSeconds?.toString() ?: "0"),
        EntityUpdate(2, 4, 0, artwork.toByteArray())
    )
}

fun EntityPlayerStateData?.toEntityUpdates(): List<EntityUpdate> {

    // One comma-joined value, e.g. playing at 1x from 12.5 s gives "1,1.0,12.5"; a null receiver
    // gives "0,0.0,0.0".
    return listOf(
        EntityUpdate(
            0,
            1,
            0,
            "${this?.playbackState ?: 0},${this?.playbackSpeed ?: 0f},${this?.playbackPositionInSeconds ?: 0f}"
        )
    )
}

private const val PNG_ENCODE_QUALITY = 100

fun PlaybackState?.toEntityPlayerStateData(): EntityPlayerStateData {
    val playbackState =
            if (null == this) {
            // If PlaybackState is null, default to an unknown state.
            0
        } else {
            // Translate the Android playback state into the device's playback state values.
            when (state) {
                // Paused, stopped, buffering and every other state map to 0; note rewinding is 2
                // and fast forwarding 3.
                android.media.session.PlaybackState.STATE_PLAYING -> 1
                android.media.session.PlaybackState.STATE_FAST_FORWARDING -> 3
                android.media.session.PlaybackState.STATE_REWINDING -> 2
                else -> 0
            }
        }

    // Whenever the state maps to 0, speed is sent as 0 so a paused player never reports movement.
    val playbackSpeed =
            if (playbackState == 0 || null == this) {
                0f
            } else {
                // PlaybackState speed is a multiplier, not an absolute time or value.
                playbackSpeed
            }

    // E.g. 90500 ms becomes 90.5 s.
    val positionInSeconds: Float =
            if (null == this) {
                0f
            } else {
                // Android's PlaybackState provides time in milliseconds.  Translate into seconds.
                position.toFloat() / 1000f
            }


    return EntityPlayerStateData(
        playbackState,
        playbackSpeed,
        positionInSeconds
    )

}

fun MediaMetadata?.toEntityTrackData(): EntityTrackData {
    val artist = this?.getString(MediaMetadata.METADATA_KEY_ARTIST)
    val album = this?.getString(MediaMetadata.METADATA_KEY_ALBUM)
    // Prefer the display title over the regular title when getting metadata
    val title =
        this?.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)?.ifEmpty { null }
            ?: this?.getString(MediaMetadata.METADATA_KEY_TITLE)
    // Integer division truncates: 185999 ms gives 185 s.
    val duration= this?.getLong(MediaMetadata.METADATA_KEY_DURATION)?.div(1000) ?: 0
    val albumArt: Bitmap? = this?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)

    return EntityTrackData(
        artist,
        album,
        title,
        duration,
        albumArt
    )
}
