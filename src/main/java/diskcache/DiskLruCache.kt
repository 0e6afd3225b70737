package diskcache

import coil.disk.DiskCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path

/**
 * LRU disk cache in directory, backed by coil's disk cache. Entry file 0 is the metadata file and
 * file 1 the data file (coil's entries hold exactly these two, so valueCount is 2).
 */
internal class DiskLruCache(
    fileSystem: FileSystem,
    directory: Path,
    cleanupDispatcher: CoroutineDispatcher,
    maxSize: Long,
    @Suppress("UNUSED_PARAMETER") appVersion: Int,
    @Suppress("UNUSED_PARAMETER") valueCount: Int,
) {
    private val cache: DiskCache = DiskCache.Builder()
        .directory(directory)
        .fileSystem(fileSystem)
        .maxSizeBytes(maxSize)
        .cleanupDispatcher(cleanupDispatcher)
        .build()

    fun edit(key: String): DiskEditor? = cache.openEditor(key)?.let(::DiskEditor)

    fun get(key: String): DiskSnapshot? = cache.openSnapshot(key)?.let(::DiskSnapshot)

    class DiskSnapshot(private val snapshot: DiskCache.Snapshot) {
        fun file(index: Int): Path = if (index == 0) snapshot.metadata else snapshot.data

        fun edit(): DiskEditor? = snapshot.closeAndOpenEditor()?.let(::DiskEditor)

        fun close() = snapshot.close()
    }

    class DiskEditor(private val editor: DiskCache.Editor) {
        fun file(index: Int): Path = if (index == 0) editor.metadata else editor.data

        fun abort() = editor.abort()

        fun commitAndGet(): DiskSnapshot? = editor.commitAndOpenSnapshot()?.let(::DiskSnapshot)
    }
}
