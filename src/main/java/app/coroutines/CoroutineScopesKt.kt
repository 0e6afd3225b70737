/*
 * Builds a main-thread coroutine scope whose uncaught coroutine failures are logged under the
 * caller's tag.
 */
package app.coroutines

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * MainScope supplies a SupervisorJob on Dispatchers.Main, so one failing child does not cancel its
 * siblings.
 */
fun createScope(tag: String): CoroutineScope =
    MainScope() + createExceptionHandler(tag)

private fun createExceptionHandler(tag: String): CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(tag, "error in coroutine scope", exception)
        }
    }
