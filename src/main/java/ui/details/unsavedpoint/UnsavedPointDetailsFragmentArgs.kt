/*
 * Holds the single required navigation argument for UnsavedPointDetailsFragment and rebuilds it
 * from a Bundle. fromBundle first checks that the key is present, then that the type can be
 * bundled, then casts the stored value. Each failing step throws rather than falling back to a
 * default.
 */
package ui.details.unsavedpoint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class UnsavedPointDetailsFragmentArgs(
    val parcelableLineEditPointsWithSelected: ParcelableLineEditPointsWithSelected
) : NavArgs {
    /**
     * ParcelableLineEditPointsWithSelected overrides neither equals nor hashCode, so two args
     * compare equal only when they wrap the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnsavedPointDetailsFragmentArgs) return false

        return parcelableLineEditPointsWithSelected == other.parcelableLineEditPointsWithSelected
    }

    override fun hashCode(): Int = parcelableLineEditPointsWithSelected.hashCode()

    override fun toString(): String =
        "UnsavedPointDetailsFragmentArgs(parcelableLineEditPointsWithSelected=$parcelableLineEditPointsWithSelected)"

    companion object {
        /**
         * Create the [UnsavedPointDetailsFragmentArgs] from a received [Bundle].
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): UnsavedPointDetailsFragmentArgs {
            // This must come before the first read, since the bundle unparcels its contents on
            // access and needs a loader that knows ParcelableLineEditPointsWithSelected and
            // LineEditPoint.
            bundle.classLoader = UnsavedPointDetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("parcelableLineEditPointsWithSelected")) {
                throw IllegalArgumentException("Required argument \"parcelableLineEditPointsWithSelected\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ParcelableLineEditPointsWithSelected::class.java) && !Serializable::class.java.isAssignableFrom(
                    ParcelableLineEditPointsWithSelected::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    ParcelableLineEditPointsWithSelected::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // If the key maps to null, the elvis branch throws; a value of another type fails
                // the cast with ClassCastException.
                val parcelableLineEditPointsWithSelected =
                    bundle["parcelableLineEditPointsWithSelected"] as ParcelableLineEditPointsWithSelected?
                        ?: throw IllegalArgumentException("Argument \"parcelableLineEditPointsWithSelected\" is marked as non-null but was passed a null value.")
                return UnsavedPointDetailsFragmentArgs(parcelableLineEditPointsWithSelected)
            }
        }
    }
}
