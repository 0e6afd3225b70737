/*
 * Writes CSV text to a file named by the caller under the app's files directory in csvExport, then
 * reports the file or an IOException through Callback. A caller sets either inputStream, which is
 * copied verbatim as UTF-8 and takes precedence, or rows, which are written quoted and
 * semicolon-separated. The caller then sets callback and calls exportFile. Because the class is a
 * singleton, this state is shared, and exportAndNotify clears it after every attempt.
 */
package de.elmenex.messeapp.core.tools

import app.config.ScreenHost
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Singleton
import org.zeroturnaround.zip.commons.IOUtils

@Singleton
class CsvExporter @Inject constructor(private val contextProvider: ScreenHost) {

  private val separator = ";"

  var rows: List<List<String>>? = null
  var inputStream: InputStream? = null

  private var fileName: String? = null
  var callback: Callback? = null

  interface Callback {
    fun onSuccess(file: File)

    fun onError(exception: Exception?)
  }

  private fun createCsvFile(): File {
    val context = contextProvider.activity!!

    val directory =
      File(context.filesDir.toString() + File.separator + "csvExport")
    val fileCache = File(directory, fileName.orEmpty())

    // An existing file of that name is removed first; otherwise the directory is created so the
    // stream can open the file.
    if (fileCache.exists()) {
      fileCache.delete()
    } else {
      directory.mkdirs()
    }

    val fileOutputStream = FileOutputStream(fileCache)
    val writer = BufferedWriter(
      OutputStreamWriter(
        fileOutputStream,
        Charset.forName("UTF-8")
      )
    )

    try {
      val input = inputStream
      if (input != null) {
        IOUtils.copy(input, writer, "UTF-8")
      } else {
        for (currentRow in rows!!) {
          val rowLength = currentRow.size

          currentRow.forEachIndexed { index, fieldValue ->
            val print = escapeField(fieldValue)
            writer.write(print)

            if (index < rowLength - 1) {
              writer.write(separator)
            }
          }
          writer.append("\n")
        }
      }
    } finally {
      writer.flush()
      writer.close()
      inputStream?.close()
    }

    return fileCache
  }

  /**
   * Every non-null field is quoted and inner quotes are doubled, so He said "hi" becomes "He said
   * ""hi""". A null field is written as an empty, unquoted value.
   */
  private fun escapeField(fieldValue: String?): String =
    if (fieldValue == null) "" else """"${fieldValue.replace("\"", "\"\"")}""""

  /**
   * Call to export data to file. After call, it's data and callback are nullified
   */
  fun exportFile(fileName: String) {

    // With nothing to write, it returns without invoking or clearing callback.
    if (rows == null && inputStream == null) return

    this.fileName = fileName

    exportAndNotify()
  }

  private fun exportAndNotify() {
    try {
      val file = createCsvFile()
      callback?.onSuccess(file)
    } catch (exception: IOException) {
      callback?.onError(exception)
    } finally {
      callback = null
      inputStream = null
      rows = null
    }
  }
}
