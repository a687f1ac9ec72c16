/*
 * Adapts a lambda into a LiveData Observer that forwards each value and takes its identity from
 * the wrapped function.
 */
package ui.details.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that equals any other observer wrapping the same function
class ActivityDetailsObserver<T>(private val observer: (T?) -> Unit) :
    Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        observer(value)
    }

    override fun getFunctionDelegate(): Function<*> = observer

    /**
     * True only for another Observer that is also a FunctionAdapter with an equal delegate; null
     * or any other type gives false.
     */
    override fun equals(other: Any?) =
        (other as? Observer<*>)?.let { other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate() } == true

    override fun hashCode() = getFunctionDelegate().hashCode()
}
