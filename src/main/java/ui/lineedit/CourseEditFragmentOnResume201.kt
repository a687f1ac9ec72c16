package ui.lineedit

suspend fun CourseEditFragment.refreshMap() {
    mapEngine.n(
        CourseEditFragmentOnResume2011
    )

    mapEngine.j()

    // Render is requested last, after both mapEngine calls have returned.
    binding.map.requestRender()
}
