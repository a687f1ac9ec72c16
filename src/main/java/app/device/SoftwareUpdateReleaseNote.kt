/*
 * Carries one software update release note for a device unit and part number, and treats two notes
 * as equal only when all six properties match.
 */
package app.device

class SoftwareUpdateReleaseNote(
    val deviceUnitId: UnitId,
    val partNumber: String,
    val productName: String,
    val isPrimarySoftware: Boolean,
    val noteVersion: String,
    val note: String,
) {
    /**
     * Compares the properties in declaration order and returns false at the first one that
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is SoftwareUpdateReleaseNote -> return false

            deviceUnitId != other.deviceUnitId -> return false
            partNumber != other.partNumber -> return false
            productName != other.productName -> return false
            isPrimarySoftware != other.isPrimarySoftware -> return false
            noteVersion != other.noteVersion -> return false
            note != other.note -> return false

            else -> return true
        }
    }

    /**
     * Folds each property into the hash with multiplier 31, using the same six properties as
     * equals so that equal notes hash alike.
     */
    override fun hashCode(): Int {
        var result = deviceUnitId.hashCode()
        result = (31 * result) + partNumber.hashCode()
        result = (31 * result) + productName.hashCode()
        result = (31 * result) + isPrimarySoftware.hashCode()
        result = (31 * result) + noteVersion.hashCode()
        result = (31 * result) + note.hashCode()
        return result
    }

    override fun toString(): String {
        return "SoftwareUpdateReleaseNote(" +
            "deviceUnitId=$deviceUnitId, " +
            "partNumber=$partNumber, " +
            "productName=$productName, " +
            "isPrimarySoftware=$isPrimarySoftware, " +
            "noteVersion=$noteVersion, " +
            "note=$note)"
    }
}
