package app.detailpage2

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * The detail page delegates by the entity class they handle.
 */
@Singleton
class DetailPageDelegateRegistry @Inject constructor(
    private val delegates: Map<Class<*>, @JvmSuppressWildcards Provider<DetailPageDelegate<*>>>
) {

    /**
     * Throws IllegalArgumentException for an entity class without a delegate.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : Any> getDelegate(entityClass: Class<E>): DetailPageDelegate<E> =
        delegates[entityClass]?.get() as? DetailPageDelegate<E>
            ?: throw IllegalArgumentException("no detail page delegate for ${entityClass.name}")
}
