/*
 * Base for list sections. Each section carries an id, a view type, a visibility check and
 * lifecycle hooks that do nothing by default. Refresh scheduling and state storage are forwarded
 * to the assigned view model, with the section itself passed as the key.
 */
package adapters

import android.os.Parcelable
import app.entrypoint.EntryPointHolder
import app.res.AppGlobals
import java.util.UUID
import fendenex.viewmodel.FendeNexViewModel

sealed class Section(
    id: String?
) {
    lateinit var viewModel: FendeNexViewModel
    /**
     * When no id is given, each instance gets a random UUID, so two sections built without ids get
     * distinct ids.
     */
    val id: String = id ?: UUID.randomUUID().toString()

    abstract fun getViewType(): Int
    abstract fun isVisible(): Boolean
    private val viewModelProvider: Lazy<SectionViewModel> = lazy {
        EntryPointHolder.getEntryPoint(
            AppGlobals.shared.appInstance,
            SectionViewModel::class.java
        )
    }

    open fun onAttached() {}
    open fun onDetached() {}

    open fun onStart() {}
    open fun onPause() {}
    open fun onResume() {}
    open fun onStop() {}

    protected fun unregister() {
        // viewModel is lateinit; calling this or either state method before it is assigned throws
        // UninitializedPropertyAccessException.
        viewModel.scheduleRefresh(this)
    }

    protected fun saveState(): Parcelable? {
        return viewModel.getSavedState(this)
    }

    protected fun storeState(state: Parcelable) {
        return viewModel.saveState(this, state)
    }
}
