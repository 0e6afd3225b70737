/*
 * Calls the wrapped provider each time and casts the result to ViewModelStoreOwner; any other
 * result throws.
 */
package app.quanolix

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val provider: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }
}
