package app.files

import de.elmenex.messeapp.core.tools.AppUtils
import java.io.File
import javax.inject.Inject

/**
 * The content files that the update downloads into the app's files path.
 */
class AppFileManager @Inject constructor() {
    /**
     * The downloaded file with this name, or null when it has not been downloaded.
     */
    fun getFile(name: String): File? = File(AppUtils.getFilesPath() + name).takeIf { it.exists() }
}
