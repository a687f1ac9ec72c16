/*
 * Holds the three navigation arguments for the line details screen and rebuilds them from a
 * Bundle. Equality and hashing are value-based over all three fields. In fromBundle, uuid is
 * required, while lineType and newLine fall back to null and false when their keys are absent.
 */
package ui.details.line

import androidx.navigation.NavArgs

class LineDetailsFragmentArgs(
    val uuid: String,
    val lineType: String?,
    val newLine: Boolean
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LineDetailsFragmentArgs) {
            return false
        }
        if (uuid != other.uuid) {
            return false
        }
        if (lineType != other.lineType) {
            return false
        }
        if (newLine != other.newLine) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // Uses the usual 31-multiplier combination, and a null lineType adds 0. For example, uuid
        // hash h, null lineType and newLine false give 31 * (31 * h + 0) + false.hashCode().
        result = 31 * result + (lineType?.hashCode() ?: 0)
        result = 31 * result + newLine.hashCode()
        return result
    }
    override fun toString(): String {
        return "LineDetailsFragmentArgs(uuid=$uuid, lineType=$lineType, newLine=$newLine)"
    }
    companion object {
        @kotlin.jvm.JvmStatic
        fun fromBundle(bundle: android.os.Bundle): ui.details.line.LineDetailsFragmentArgs {
            // Sets the class loader before any value is read, so values unmarshalled from the
            // bundle resolve against this class's loader.
            bundle.classLoader = ui.details.line.LineDetailsFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null both throw IllegalArgumentException, each
            // with its own message.
            if (!bundle.containsKey("uuid")) {
            throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
            val uuid = bundle.getString("uuid")
            ?: throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
            val lineType : String?
            if (bundle.containsKey("lineType")) {
                lineType = bundle.getString("lineType")
            } else {
                lineType = null
            }
            val newLine : Boolean
            // An absent key yields false; a present key is read as stored.
            if (bundle.containsKey("newLine")) {
                newLine = bundle.getBoolean("newLine")
            } else {
                newLine = false
            }
            return ui.details.line.LineDetailsFragmentArgs(uuid, lineType, newLine)
        }
    }
}
