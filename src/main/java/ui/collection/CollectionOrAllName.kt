/*
 * Holds a collection's name in a parcelable form that is either a named collection or the single
 * All object. The factory returns AllName whenever the uuid equals WellKnownUuids.firstUuid,
 * discarding the passed name, and CollectionName otherwise. Each variant writes its own parcel
 * layout and has its own CREATOR to read it back.
 */
package ui.collection

import android.os.Parcel
import android.os.Parcelable
import app.library.entity.WellKnownUuids
import java.util.UUID

/**
 * Represents the name of a collection with the "All" collection called out specifically.
 */
internal sealed class CollectionOrAllName : Parcelable {
  data class CollectionName(val name: String) : CollectionOrAllName() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(name)
    }

    companion object {
      @JvmField val CREATOR: Parcelable.Creator<CollectionName> =
          object : Parcelable.Creator<CollectionName> {
            override fun createFromParcel(parcel: Parcel): CollectionName {
              // The `!!` throws if the string read at this position is null; writeToParcel writes
              // the non-null name, so a parcel written by it reads back intact.
              return CollectionName(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CollectionName?> {
              return arrayOfNulls(size)
            }
          }
    }
  }

  object AllName : CollectionOrAllName() {
    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
      // AllName carries no data, so a placeholder int is written; createFromParcel must read it
      // back to keep the parcel's read position aligned.
      out.writeInt(1)
    }

    @JvmField val CREATOR: Parcelable.Creator<AllName> = AllNameCreator()

    class AllNameCreator: Parcelable.Creator<AllName> {
      override fun createFromParcel(parcel: Parcel): AllName {
        parcel.readInt()
        return AllName
      }

      override fun newArray(size: Int): Array<AllName?> {
        return arrayOfNulls(size)
      }
    }
  }

  companion object Factory {
    fun create(uuid: UUID, name: String): CollectionOrAllName =
        when (uuid) {
          WellKnownUuids.firstUuid  -> AllName
          else -> CollectionName(name)
        }
  }
}
