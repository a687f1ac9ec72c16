/*
 * Forwards each call straight to the matching property or method of the given ViewStructure or
 * AutofillValue, adding no checks or state of its own, so callers reach these platform APIs
 * through one object.
 */
package app.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

/**
 * Helper object to call the autofill related methods of [AutofillValue]
 * and [ViewStructure].
 */
object AutofillValueHelper {

    /**
     * @see [ViewStructure.getAutofillId]
     */
    fun getAutofillId(structure: ViewStructure): AutofillId? {
        // The declared return type allows null, so callers must check it before using it as the
        // parent id in setAutofillId.
        return structure.autofillId
    }

    /**
     * @see [AutofillValue.isDate]
     */
    fun isDate(value: AutofillValue): Boolean {
        return value.isDate
    }

    /**
     * @see [AutofillValue.isList]
     */
    fun isList(value: AutofillValue): Boolean {
        return value.isList
    }

    /**
     * @see [AutofillValue.isText]
     */
    fun isText(value: AutofillValue): Boolean {
        return value.isText
    }

    /**
     * @see [AutofillValue.isToggle]
     */
    fun isToggle(value: AutofillValue): Boolean {
        return value.isToggle
    }

    /**
     * @see [ViewStructure.setAutofillHints]
     */
    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    /**
     * @see [ViewStructure.setAutofillId]
     */
    fun setAutofillId(
        structure: ViewStructure,
        parent: AutofillId,
        virtualId: Int
    ) {
        // Marks the structure as a virtual child of parent, with virtualId telling apart the
        // children under that same parent.
        structure.setAutofillId(parent, virtualId)
    }

    /**
     * @see [ViewStructure.setAutofillType]
     */
    fun setAutofillType(structure: ViewStructure, `val`: Int) {
        // `val` is backquoted only because val is a Kotlin keyword, and it is passed through
        // unchanged as the autofill type.
        structure.setAutofillType(`val`)
    }

    /**
     * @see [AutofillValue.getTextValue]
     */
    fun getTextValue(value: AutofillValue): CharSequence {
        // Meaningful only for text values, so check isText first.
        return value.textValue
    }
}
