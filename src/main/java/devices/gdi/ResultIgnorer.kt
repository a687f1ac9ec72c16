/*
 * Provides a function object that accepts a Unit result and discards it.
 */
package devices.gdi

private fun ignoreResult(it: Unit) {

}

private object ResultIgnorer : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        ignoreResult(p1)
    }
}
