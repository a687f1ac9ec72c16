package ui.collection.library

import android.os.Parcel
import android.os.Parcelable

/**
 * Library list item for the collection item types; it carries no state.
 */
class CollectionItemTypesModel : LibraryListItemModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With no state, every instance equals every other.
     */
    override fun equals(other: Any?): Boolean {
        return other is CollectionItemTypesModel
    }

    override fun hashCode(): Int {
        return CollectionItemTypesModel::class.java.hashCode()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The model has no state, so only a marker value is written.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CollectionItemTypesModel> {
            override fun createFromParcel(source: Parcel): CollectionItemTypesModel {
                // Consumes the marker written by writeToParcel so reading matches what was
                // written.
                source.readInt()
                return CollectionItemTypesModel()
            }

            override fun newArray(size: Int): Array<CollectionItemTypesModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
