/*
 * Adapts the exporter's callback to a suspended coroutine: success resumes it with the file, and
 * an error resumes it by throwing, using a generic exception when none is given.
 */
package match.backend

import de.elmenex.messeapp.core.tools.CsvExporter
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FileCallbackAdapter(
    private val continuation: CancellableContinuation<File>,
) : CsvExporter.Callback {
    override fun onError(e: Exception?) {
        continuation.resumeWithException(e ?: Exception("unknown error"))
    }

    override fun onSuccess(file: File) {
        continuation.resume(file)
    }
}
