/*
 * Holds three optional BLE bonding byte arrays and gives them value semantics. Equality and
 * hashing look at array contents, so two instances built from separate copies of the same bytes
 * compare equal and hash alike. A null field matches only another null field.
 */
package com.garmin.explore.deviceinteraction.adapter

data class GarminBondingKeys(
    val bleDiv: ByteArray? = null,
    val bleRand: ByteArray? = null,
    val bleLtk: ByteArray? = null,
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GarminBondingKeys

        // Each field passes only if both sides are null, or both are non-null with the same bytes.
        // The first mismatch returns false at once.
        if (bleDiv != null) {
            if (other.bleDiv == null) return false
            if (!bleDiv.contentEquals(other.bleDiv)) return false
        } else if (other.bleDiv != null) {
            return false
        }
        if (bleRand != null) {
            if (other.bleRand == null) return false
            if (!bleRand.contentEquals(other.bleRand)) return false
        } else if (other.bleRand != null) {
            return false
        }
        if (bleLtk != null) {
            if (other.bleLtk == null) return false
            if (!bleLtk.contentEquals(other.bleLtk)) return false
        } else if (other.bleLtk != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Fields are mixed with the usual 31 multiplier, and null counts as 0. This keeps the hash
        // consistent with equals: content-equal keys always give the same hash.
        var result = bleDiv?.contentHashCode() ?: 0
        result = 31 * result + (bleRand?.contentHashCode() ?: 0)
        result = 31 * result + (bleLtk?.contentHashCode() ?: 0)
        return result
    }
}
