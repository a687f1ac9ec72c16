/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash code follow the wrapped
 * function.
 */
package ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers of the same function compare equal, as does any Observer that is a
     * FunctionAdapter with an equal delegate.
     */
    override fun equals(o: Any?): Boolean =
        o is Observer<*> && o is FunctionAdapter && getFunctionDelegate() == o.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
