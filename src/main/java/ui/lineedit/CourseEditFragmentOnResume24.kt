package ui.lineedit

import java.util.Optional

class CourseEditFragmentOnResume24(
    private val controller: LineEditGestureController
) : (Optional<*>) -> Unit {
    override operator fun invoke(optional: Optional<*>) {
        // The Optional is forwarded as is, empty ones included, to projectionRelay.
        controller.projectionRelay.accept(optional)
    }
}
