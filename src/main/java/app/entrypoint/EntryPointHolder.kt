/*
 * Looks up a Hilt entry point through the application behind any Context, for code that Hilt
 * cannot inject.
 */
package app.entrypoint

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointHolder {
    @JvmStatic
    fun <T : Any> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        return EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)
    }
}
