/*
 * Passes each call unchanged to the same-named ViewStructure method, so a virtual view hierarchy
 * can be described through one object.
 */
package app.autofill

import android.view.ViewStructure

/**
 * Helper object to call methods of [ViewStructure].
 */
object ViewStructureHelper {

    /**
     * @see [ViewStructure.addChildCount]
     */
    fun addChildCount(
        structure: ViewStructure,
        num: Int,
    ): Int {
        // Returns the index of the first newly added child slot, to be passed to newChild.
        return structure.addChildCount(num)
    }

    /**
     * @see [ViewStructure.newChild]
     */
    fun newChild(structure: ViewStructure, index: Int): ViewStructure? {
        // index must fall within the slots reserved by addChildCount.
        return structure.newChild(index)
    }

    /**
     * @see [ViewStructure.setDimens]
     */
    fun setDimens(
        structure: ViewStructure,
        left: Int, top: Int, scrollX: Int, scrollY: Int,
        width: Int, height: Int
    ) {
        structure.setDimens(left, top, scrollX, scrollY, width, height)
    }

    /**
     * @see [ViewStructure.setId]
     */
    fun setId(
        structure: ViewStructure,
        id: Int,
        packageName: String?,
        typeName: String?,
        entryName: String?
    ) {
        structure.setId(id, packageName, typeName, entryName)
    }
}
