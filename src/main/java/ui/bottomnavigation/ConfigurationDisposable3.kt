/*
 * Supplies a Boolean callback that ignores its argument entirely.
 */
package ui.bottomnavigation

internal object ConfigurationDisposable3 : (Boolean) -> Unit {
    override fun invoke(units: Boolean) {
        // do nothing
    }
}
