/*
 * Turns a content URI into a scaled image file, reported as a flow. It first emits loading, then
 * copies the URI's bytes into a fixed-name file in the app cache directory. It passes that path,
 * with the requested width and height, to AppUtils.saveScaledTempImage and emits the result as
 * success. If the copy throws an IOException, the flow emits an error event instead. The context
 * is read from the injected ScreenHost each time the flow is collected.
 */
package app.profile.interactor

import android.content.Context
import android.net.Uri
import app.config.ScreenHost
import common.Resource
import common.Resource.ResourceEvent
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ResizeProfileImageInteractor @Inject constructor(
        val contextProvider: ScreenHost,
) {
    fun execute(imageUri: Uri, width: Int, height: Int): Flow<Resource<File>> =
            flow {
                emit(Resource.loading())

                // Every call writes the same "temp_image" cache file, so executions that overlap
                // share one copy.
                val imagePath = copyUriToTempFile(contextProvider.context, imageUri)

                if (imagePath == null) {
                    emit(Resource.error(ResourceEvent("ResizeProfileImage.Error")))
                } else {
                    val isoFile = AppUtils.saveScaledTempImage(imagePath, width, height)
                    emit(Resource.success(isoFile))
                }
            }

    private fun copyUriToTempFile(context: Context, uri: Uri): String? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        return try {
            // Öffne den InputStream vom Content Resolver
            inputStream = context.contentResolver.openInputStream(uri)

            // Erstelle eine temporäre Datei
            val tempFile = File(context.cacheDir, "temp_image")
            outputStream = FileOutputStream(tempFile)

            // Kopiere den Inhalt des InputStreams in den OutputStream
            val buffer = ByteArray(1024)
            var length: Int

            // If openInputStream returns null, the loop is skipped and the path of the empty file
            // just created is still returned, not null.
            inputStream?.let {
                // read returns the number of bytes filled, from 0 to 1024, or -1 at the end, and
                // only that many bytes are written.
                while (it.read(buffer).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
            }

            // Rückgabe des absoluten Pfads der temporären Datei
            tempFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            // Schließe die Streams
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
