/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash follow the wrapped
 * function. As a result, two wrappers of the same function compare equal when observers are
 * compared.
 */
package chatlist

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value);
    }
}
