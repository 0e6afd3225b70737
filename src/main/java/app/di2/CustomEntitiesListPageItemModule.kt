/*
 * Exposes two optional @Branded bindings: CustomEntityList, which a branded module must supply,
 * and LinkCellManager, which may be absent and is then handed out inside an empty Holder.
 */
package app.di2

import app.common.Holder
import app.list.CustomEntityList
import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager

@Module
@InstallIn(SingletonComponent::class)
abstract class CustomEntitiesListPageItemModule {
    @BindsOptionalOf @Branded abstract fun brandedCustomEntityList(): CustomEntityList
    @BindsOptionalOf @Branded abstract fun brandedLinkCellManager(): LinkCellManager
    companion object {
        /**
         * Unscoped, so each injection calls this again; without a branded CustomEntityList every
         * such injection throws NotImplementedError.
         */
        @Provides
        fun provideCustomEntitiesListPageItem(@Branded brandedInstance: Optional<CustomEntityList>): CustomEntityList =
            (brandedInstance.orNull() ?: throw NotImplementedError("CustomEntitiesListPageItem is not implemented"))

        /** Holds null when no branded LinkCellManager exists. */
        @Provides
        fun provideListCellManager(@Branded brandedInstance: Optional<LinkCellManager>): Holder<LinkCellManager> =
            Holder(brandedInstance.orNull())
    }
}
