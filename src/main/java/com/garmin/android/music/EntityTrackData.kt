/*
 * Holds one track's metadata and album art; equality compares artwork by pixel content, not only
 * by reference.
 */
package com.garmin.android.music

import android.graphics.Bitmap

data class EntityTrackData(
    val artist: String?,
    val album: String?,
    val title: String?,
    val durationInSeconds: Long,
    val albumArt: Bitmap?
) {

    /**
     * True when both are null or the same object, or when sameAs finds equal size and pixels;
     * sameAs with a null other gives false.
     */
    private fun albumArtEquals(other: EntityTrackData): Boolean =
        albumArt == other.albumArt || (albumArt?.sameAs(other.albumArt) == true)

    private fun metadataEquals(other: EntityTrackData): Boolean =
        artist == other.artist &&
                album == other.album &&
                title == other.title &&
                durationInSeconds == other.durationInSeconds


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other !is EntityTrackData)) return false

        return metadataEquals(other) && albumArtEquals(other)
    }

    override fun hashCode(): Int {
        var result = artist.hashCode()
        result = 31 * result + album.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + durationInSeconds.hashCode()
        // Size keeps the hash consistent with sameAs, since equal pixels imply equal size: a
        // 100x100 bitmap adds 3200.
        result = 31 * result + (albumArt?.let { 31 * it.width + it.height } ?: 0)
        return result
    }

}
