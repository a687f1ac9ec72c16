package ui.lineedit

class CourseEditFragmentOnResume23(
    private val controller: LineEditGestureController
) : (LineEditState) -> Unit {
    override operator fun invoke(state: LineEditState) {
        // Every state is forwarded, repeats included; this class filters nothing.
        controller.stateRelay.accept(state)
    }
}
