package cleanup

import android.util.Log
import de.elmenex.messeapp.core.tools.AppUtils
import java.io.File

/**
 * Runs at the end of every update transaction: removes the partial files that cancelled or failed
 * downloads left behind (download.DownloadRequest writes to "<file>.tmp" and renames it when done).
 */
object UpdateCleanup {

    fun run() {
        File(AppUtils.getFilesPath()).walkTopDown()
            .filter { it.isFile && it.name.endsWith(".tmp") }
            .forEach { file ->
                if (!file.delete()) Log.w("UpdateCleanup", "cannot delete $file")
            }
    }
}
