/*
 * True only when width and height are both positive, so a 0-by-5 rect fails.
 */
package ui.lineedit

import geomath.Rect2

object CourseEditFragmentOnResume5 :
    (Rect2) -> Boolean {
    override operator fun invoke(rect: Rect2): Boolean =
        rect.width > 0 && rect.height > 0
}
