package ui.map

private object ResumeErrorLogger14 : (Throwable) -> Unit {
  /**
   * Every error goes to the same handler and is never rethrown.
   */
  override fun invoke(error: Throwable) {
    dk.a_2.d(error)
  }
}
