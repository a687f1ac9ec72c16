/*
 * Groups a line point's model with its named points, its course segments and whether its
 * coordinate may be edited.
 */
package ui.details.point

data class PointInfo(
    val namedPoints: List<*>,
    val linePointModel: LinePointModel,
    val isCoordinateEditable: Boolean,
    val courseSegments: List<*>
)
