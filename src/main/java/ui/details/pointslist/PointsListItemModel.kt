/*
 * Immutable display data for one points list row, with its index, icon, name, coordinate text and
 * a flag for hiding that text.
 */
package ui.details.pointslist

import androidx.annotation.DrawableRes
import com.garmin.fit.CoursePoint

public data class PointsListItemModel(
  public val index: Int,
  @DrawableRes public val iconRes: Int,
  public val pointName: String,
  public val coordinateText: String,
  public val shouldHideCoordinate: Boolean,
  public val pointType: CoursePoint,
)
