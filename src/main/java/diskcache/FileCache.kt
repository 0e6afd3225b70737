/*
 * Adapts DiskLruCache to the Cache interface. Keys are turned into SHA-256 hex before any lookup
 * or edit. Each entry uses two files, index 0 as metadata and index 1 as data. Snapshots and
 * editors are wrapped in private adapters that map those indexes to Paths. The adapters rewrap any
 * further editor or snapshot and pass null through when the disk cache returns none.
 */
package diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * Persistent cache using a LRU disk cache.
 *
 * @param maxSize Maximum size of the cache location on disk.
 * @param fileSystem to access.
 * @param directory Folder to contain the cache data.
 *
 */
internal class FileCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher
) : Cache {
    companion object

    private val diskCache: DiskLruCache =
        DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Hashing maps any key, whatever its length or characters, to a 64-character hex name.
     */
    private fun hashKey(key: String): String {
        return key.encodeUtf8().sha256().hex()
    }

    /* ##############
     *  Overrides
     * ############## */

    override fun edit(key: String): Cache.Editor? {
        // A null editor from the disk cache is passed through as null, so callers must handle a
        // refused edit.
        val wrappedEditor = diskCache.edit(hashKey(key))
        return if (wrappedEditor != null) CacheEditor(wrappedEditor) else null
    }

    override fun get(key: String): Cache.Snapshot? {
        // A missing entry yields null; close() on the returned snapshot forwards to the disk
        // snapshot.
        val wrappedSnapshot = diskCache.get(hashKey(key))
        return if (wrappedSnapshot != null) CacheSnapshot(wrappedSnapshot) else null
    }

    /* ##############
     *  Inner Classes
     * ############## */

    private class CacheSnapshot(private val snapshot: DiskLruCache.DiskSnapshot) : Cache.Snapshot {

        override val data: Path
            get() = snapshot.file(1)

        override val metadata: Path
            get() = snapshot.file(0)

        override fun edit(): Cache.Editor? {
            // Opens an editor on the same entry this snapshot reads; null from the disk cache
            // stays null.
            val wrappedEditor = snapshot.edit()
            return if (wrappedEditor != null) CacheEditor(wrappedEditor) else null
        }

        override fun close() {
            snapshot.close()
        }

    }

    private class CacheEditor(private val editor: DiskLruCache.DiskEditor) : Cache.Editor {

        override val data: Path
            get() = editor.file(1)

        override val metadata: Path
            get() = editor.file(0)

        override fun abort() {
            editor.abort()
        }

        override fun commitAndGet(): Cache.Snapshot? {
            // Commits the written files and returns a snapshot of the committed entry, or null
            // when the disk cache returns none.
            val wrappedSnapshot = editor.commitAndGet()
            return if (wrappedSnapshot != null) CacheSnapshot(wrappedSnapshot) else null
        }
    }
}
