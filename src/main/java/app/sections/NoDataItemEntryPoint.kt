package app.sections

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets NoDataItem, which the graph does not create, have its fields injected.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NoDataItemEntryPoint {
    fun inject(item: NoDataItem)
}
