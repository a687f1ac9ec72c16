/*
 * Function object that returns true only for Int values; INTEGER_FILTER is one shared instance.
 */
package ui.messages.threadslist

class IntegerFilter : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = value is Int

    companion object {
        val INTEGER_FILTER = IntegerFilter()
    }
}
