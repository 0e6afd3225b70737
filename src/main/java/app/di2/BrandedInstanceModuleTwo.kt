/*
 * Resolves the singleton StringListProvider to the @Branded binding when present, otherwise to the
 * injected EmptyStringListProvider.
 */
package app.di2

import branding.Branded
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import match.backend.StringListProvider
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import match.backend.EmptyStringListProvider

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedInstanceModuleTwo {
    @BindsOptionalOf @Branded abstract fun brandedStringListProvider(): StringListProvider
    companion object {
        @Provides
        @Singleton
        fun provideBrandedInstanceTwo(@Branded brandedInstance: Optional<StringListProvider>, coreInstance: EmptyStringListProvider): StringListProvider =
            brandedInstance.or(coreInstance)
    }
}
