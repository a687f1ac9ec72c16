/*
 * Integer screen-rect helpers on Rect2. pixelWidth and pixelHeight count both edges (right − left
 * + 1), and area builds on them. contains treats right and bottom as exclusive and rejects empty
 * rects. The inset helpers move each edge inward by the given amounts.
 */
package geomath

fun fromOrigin(origin: ScreenPoint, width: Int, height: Int): Rect2 =
    Rect2(origin.x, origin.y, origin.x + width, origin.y + height)

fun Rect2.area(): Int {
    return pixelWidth() * pixelHeight()
}

fun Rect2.center(): ScreenPoint {
    return ScreenPoint(centerX(), centerY())
}

fun Rect2.centerX(): Int {
    // Integer division truncates toward zero, so left 0 and right 5 give 2.
    return (left + right) / 2
}

fun Rect2.centerY(): Int {
    return (top + bottom) / 2
}


fun Rect2.contains(x: Int, y: Int): Boolean {
    return left < right && top < bottom  // an empty rect contains no point
        && x >= left && x < right && y >= top && y < bottom
}

fun Rect2.containsPoint(point: ScreenPoint): Boolean {
    return contains(point.x, point.y)
}

fun Rect2.pixelHeight(): Int {
    return bottom - top + 1
}

fun Rect2.inset(insets: Rect2): Rect2 {
    return Rect2(left + insets.left,
        top + insets.top,
        right - insets.right,  // subtraction is by design
        bottom - insets.bottom)  // subtraction is by design
}

fun Rect2.inset(dx: Int, dy: Int): Rect2 {
    return Rect2(left + dx, top + dy, right - dx, bottom - dy)  // subtraction is by design
}

fun Rect2.pixelWidth(): Int {
    return right - left + 1
}
