/*
 * Runs a lambda once on AsyncTask's background thread, posting execute() to the main looper
 * because an AsyncTask must be started there.
 */
package de.elmenex.messeapp.core.tools

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

class MainThreadTask(private val task: () -> Unit) : AsyncTask<Void, Void, Void>() {
    init {
        Handler(Looper.getMainLooper()).post {
            execute()
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        task()
        return null
    }
}
