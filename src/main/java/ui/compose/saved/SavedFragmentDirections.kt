/*
 * Builds the navigation actions that leave the saved screen, each pairing one fixed action id with
 * the arguments its target needs. Callers use the companion's factory functions. Each returns a
 * NavDirections whose actionId names one route and whose arguments getter packs the constructor
 * values into a fresh Bundle under string keys. The one route without arguments uses
 * ActionOnlyNavDirections. Every other route has its own class with equals, hashCode and toString
 * over its arguments only, so two directions for the same route and the same values compare equal.
 */
package ui.compose.saved

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

/**
 * The private constructor and abstract modifier leave the companion functions as the only way in;
 * the outer class itself is never instantiated.
 */
@Suppress("ClassName")
public abstract class SavedFragmentDirections private constructor() {
  public companion object {
    /**
     * This route carries no arguments, so it needs no class of its own and its arguments Bundle is
     * empty.
     */
    public fun toActivitiesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_savedFragment_to_activitiesFragment)

    public fun toActivitySummaryFragment(activityUuid: String): NavDirections =
        ActionSavedFragmentToActivitySummaryFragment(activityUuid)

    /**
     * Both strings are stored exactly as given, with no check on their content, so an empty uuid
     * or type is passed on unchanged.
     */
    public fun toAddToCollectionsFragment(itemUuid: String, itemType: String): NavDirections =
        ActionSavedFragmentToAddToCollectionsFragment(itemUuid, itemType)

    public fun toEditLineFragment(lineUuid: String): NavDirections =
        ActionSavedFragmentToEditLineFragment(lineUuid)

    /**
     * showAddNotes defaults to false, so toEditWaypointFragment("w1") yields a Bundle holding
     * waypointUuid "w1" and showAddNotes false.
     */
    public fun toEditWaypointFragment(waypointUuid: String, showAddNotes: Boolean = false):
        NavDirections = ActionSavedFragmentToEditWaypointFragment(waypointUuid, showAddNotes)

    public fun toLineDetailsFragment(lineUuid: String): NavDirections =
        ActionSavedFragmentToLineDetailsFragment(lineUuid)

    public fun toWaypointDetailsFragment(waypointUuid: String): NavDirections =
        ActionSavedFragmentToWaypointDetailsFragment(waypointUuid)
  }

  /**
   * actionId is the same for every instance, so the uuid alone decides equality and hash.
   */
  public class ActionSavedFragmentToActivitySummaryFragment(
    public val activityUuid: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_savedFragment_to_activitySummaryFragment

    /**
     * Each read builds a new Bundle, so changes made to a returned Bundle never reach this object
     * or later reads.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key is a literal separate from the property name, so renaming the property leaves
        // the key as it is.
        result.putString("activityUuid", this.activityUuid)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      // The class check comes before the field check, so a different direction class holding an
      // equal uuid is never equal.
      if (other !is ActionSavedFragmentToActivitySummaryFragment) {
        return false
      }
      if (this.activityUuid != other.activityUuid) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      // Matches equals: equal uuids always give equal hashes.
      return activityUuid.hashCode()
    }

    public override fun toString(): String =
        "ActionSavedFragmentToActivitySummaryFragment(activityUuid=$activityUuid)"
  }

  public class ActionSavedFragmentToAddToCollectionsFragment(
    public val itemUuid: String,
    public val itemType: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_savedFragment_to_addToCollectionsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("itemUuid", this.itemUuid)
        result.putString("itemType", this.itemType)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionSavedFragmentToAddToCollectionsFragment) {
        return false
      }
      if (this.itemUuid != other.itemUuid) {
        return false
      }
      if (this.itemType != other.itemType) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      // Fields are combined in order: with itemUuid hash 1 and itemType hash 2 the result is
      // 31*1+2 = 33, while swapping the values gives 31*2+1 = 63.
      var result = itemUuid.hashCode()
      result = 31 * result + itemType.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionSavedFragmentToAddToCollectionsFragment(itemUuid=$itemUuid, itemType=$itemType)"
  }

  public class ActionSavedFragmentToEditLineFragment(
    public val lineUuid: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_savedFragment_to_editLineFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("lineUuid", this.lineUuid)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionSavedFragmentToEditLineFragment) {
        return false
      }
      if (this.lineUuid != other.lineUuid) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      return lineUuid.hashCode()
    }

    public override fun toString(): String =
        "ActionSavedFragmentToEditLineFragment(lineUuid=$lineUuid)"
  }

  /**
   * This is the only direction here with a non-string argument.
   */
  public class ActionSavedFragmentToEditWaypointFragment(
    public val waypointUuid: String,
    public val showAddNotes: Boolean
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_savedFragment_to_editWaypointFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("waypointUuid", this.waypointUuid)
        // The flag is stored with putBoolean, so it has to be read back as a boolean, not a
        // string.
        result.putBoolean("showAddNotes", this.showAddNotes)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionSavedFragmentToEditWaypointFragment) {
        return false
      }
      if (this.waypointUuid != other.waypointUuid) {
        return false
      }
      if (this.showAddNotes != other.showAddNotes) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      var result = waypointUuid.hashCode()
      // On the JVM a Boolean hashes to 1231 for true and 1237 for false, so a false flag gives
      // 31*h+1237, where h is the uuid's hash.
      result = 31 * result + showAddNotes.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionSavedFragmentToEditWaypointFragment(waypointUuid=$waypointUuid, showAddNotes=$showAddNotes)"
  }

  /**
   * This class has the same key and shape as the edit line direction but a different actionId.
   * equals still tells the two apart by class, even for the same lineUuid.
   */
  public class ActionSavedFragmentToLineDetailsFragment(
    public val lineUuid: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_savedFragment_to_lineDetailsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("lineUuid", this.lineUuid)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionSavedFragmentToLineDetailsFragment) {
        return false
      }
      if (this.lineUuid != other.lineUuid) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      return lineUuid.hashCode()
    }

    public override fun toString(): String =
        "ActionSavedFragmentToLineDetailsFragment(lineUuid=$lineUuid)"
  }

  /**
   * The same key is used by the edit waypoint direction, but that class also sends showAddNotes.
   */
  public class ActionSavedFragmentToWaypointDetailsFragment(
    public val waypointUuid: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_savedFragment_to_waypointDetailsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("waypointUuid", this.waypointUuid)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionSavedFragmentToWaypointDetailsFragment) {
        return false
      }
      if (this.waypointUuid != other.waypointUuid) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      return waypointUuid.hashCode()
    }

    public override fun toString(): String =
        "ActionSavedFragmentToWaypointDetailsFragment(waypointUuid=$waypointUuid)"
  }
}
