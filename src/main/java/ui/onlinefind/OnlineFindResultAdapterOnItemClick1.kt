/*
 * A click handler that does nothing, used as the adapter's default until a real handler is
 * assigned.
 */
package ui.onlinefind

internal object IgnoreItemClick : (OnlineFindResultModel) -> Unit {

    override fun invoke(it: OnlineFindResultModel) {
    }
}
