package diskcache

import okio.FileSystem
import okio.Path

/**
 * A disk cache of entries, each a metadata file and a data file, reached by key.
 */
internal interface Cache {

    val fileSystem: FileSystem

    /** Opens an editor for key, or null when the entry is being edited already. */
    fun edit(key: String): Editor?

    /** Reads the entry for key, or null when there is none. */
    fun get(key: String): Snapshot?

    interface Snapshot {
        val data: Path
        val metadata: Path

        fun edit(): Editor?

        fun close()
    }

    interface Editor {
        val data: Path
        val metadata: Path

        fun abort()

        fun commitAndGet(): Snapshot?
    }
}
