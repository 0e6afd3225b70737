package mapping

/**
 * Provides the movement-profile id of this device, or null when there is none.
 */
interface Mapper {
    fun get(): String?
}
