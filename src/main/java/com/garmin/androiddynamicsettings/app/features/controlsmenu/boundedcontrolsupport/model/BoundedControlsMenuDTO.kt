/*
 * Holds a flat list of control menu items and splits it into watch-face and carousel lists, which
 * callers read through watchFaceControls and carouselListControls. The split is made by
 * partitionItems during init and can be made again by calling it later; both lists are cleared
 * first, so repeated calls never duplicate entries. Parcelling writes all three lists as runs
 * prefixed by their size.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model

import android.os.Parcel
import android.os.Parcelable
import app.dsl.helpers.SettingsLogger

class BoundedControlsMenuDTO(
    val controlsMenuList: List<BoundedControlsMenuEachItemDTO>,
    private val watchFaceControlsList: ArrayList<BoundedControlsMenuEachItemDTO> = arrayListOf(),
    private val carouselListControlsList: ArrayList<BoundedControlsMenuEachItemDTO> = arrayListOf()
) : Parcelable {

    private val logger = SettingsLogger("BoundedControlsMenuDTO")

    init {
        partitionItems()
    }

    fun findItemByIndex(
        aList: ArrayList<BoundedControlsMenuEachItemDTO>,
        index: Int
    ): BoundedControlsMenuEachItemDTO? {
        // Returns the first item whose index matches, or null after logging an error; the search
        // walks the list in order.
        return aList.find { it.index == index }.also { foundItem ->
            if (foundItem == null) {
                logger.error("BoundedControlsMenuEachItemDTO with index $index not found")
            }
        }
    }

    val watchFaceControls: ArrayList<BoundedControlsMenuEachItemDTO> get() = watchFaceControlsList
    val carouselListControls: ArrayList<BoundedControlsMenuEachItemDTO> get() = carouselListControlsList

    // Non-required items at index 255 go to the carousel list; all other items except "INVALID" ones go to the watch face.
    fun partitionItems() {
        watchFaceControlsList.clear()
        carouselListControlsList.clear()

        controlsMenuList.forEach { item ->
            when {
                // Example: an item at index 255 with isRequired false or null goes to the
                // carousel, while one at index 255 with isRequired true falls through to the watch
                // face, unless its id is INVALID, in which case it goes to neither list.
                item.index == 255 && item.isRequired != true -> carouselListControlsList.add(
                    item
                )

                item.id != "INVALID" -> watchFaceControlsList.add(
                    item
                )
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {

            writeInt(controlsMenuList.size)
            // Each item is written with flags 0, whatever flags this call received.
            controlsMenuList.forEach { it.writeToParcel(parcel, 0) }
            writeInt(watchFaceControlsList.size)
            watchFaceControlsList.forEach { it.writeToParcel(parcel, 0) }
            writeInt(carouselListControlsList.size)
            carouselListControlsList.forEach { it.writeToParcel(parcel, 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundedControlsMenuDTO> =
            object : Parcelable.Creator<BoundedControlsMenuDTO> {
                override fun createFromParcel(parcel: Parcel): BoundedControlsMenuDTO {
                    val readControlsItems = { len: Int ->
                        ArrayList<BoundedControlsMenuEachItemDTO>(len).apply {
                            repeat(len) { add(BoundedControlsMenuEachItemDTO.CREATOR.createFromParcel(parcel)) }
                        }
                    }

                    // The reads follow the write order exactly: the menu list, then the watch-face
                    // list, then the carousel list, each sized by the int that precedes it.
                    val controlsMenuList = readControlsItems(parcel.readInt())
                    val watchFaceControls: ArrayList<BoundedControlsMenuEachItemDTO> =
                        readControlsItems(parcel.readInt())
                    val carouselListControls: ArrayList<BoundedControlsMenuEachItemDTO> =
                        readControlsItems(parcel.readInt())

                    // partitionItems clears and refills the two lists read here during init, so
                    // only the contents of controlsMenuList decide the result.
                    return BoundedControlsMenuDTO(
                        controlsMenuList, watchFaceControls, carouselListControls
                    )
                }

                override fun newArray(size: Int): Array<BoundedControlsMenuDTO?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
