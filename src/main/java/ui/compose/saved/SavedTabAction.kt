/*
 * Pairs a SavedTabMoreAction value with a string resource id used for accessibility. Hand-written
 * equals and hashCode compare both values the way a data class would. toString prints under the
 * name Action.
 */
package ui.compose.saved

import androidx.annotation.StringRes

class SavedTabAction(
    val type: SavedTabMoreAction,
    @StringRes val accessibilityStringRes: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavedTabAction) return false

        if (type != other.type) return false
        if (accessibilityStringRes != other.accessibilityStringRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // With a type hash of 5 and a resource id of 7, the hash is 31*5+7 = 162.
        result = 31 * result + accessibilityStringRes.hashCode()
        return result
    }

    override fun toString(): String {
        return "Action(type=$type, accessibilityStringRes=$accessibilityStringRes)"
    }
}
