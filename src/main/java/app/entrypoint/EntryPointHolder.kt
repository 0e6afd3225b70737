package app.entrypoint

import android.content.Context
import contexts.ApplicationResolver
import entrypoints.EntryPointLookup

object EntryPointHolder {
    @JvmStatic
    fun <T : Any> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        // Resolving from the application context lets any Context, such as an Activity or Service,
        // reach the same lookup.
        return EntryPointLookup.get(ApplicationResolver.resolveApplication(context.applicationContext), entryPoint)
    }
}
