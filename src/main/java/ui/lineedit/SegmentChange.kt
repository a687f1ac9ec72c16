package ui.lineedit

/**
 * A change to the edited course's segments that the route job manager acts on: changed segments are
 * (re)calculated, removed ones have their pending calculation cancelled.
 */
sealed class SegmentChange {
    abstract val segments: List<CourseSegment>

    data class Changed(override val segments: List<CourseSegment>) : SegmentChange()

    data class Removed(override val segments: List<CourseSegment>) : SegmentChange()
}
