/*
 * Exposes a @Branded StringProvider as a nullable singleton: present when some module binds one,
 * null otherwise, with no core fallback.
 */
package app.di2

import app.res.StringProvider
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class OptionalBrandedAppModule {
    @BindsOptionalOf @Branded abstract fun brandedStringProvider(): StringProvider
    companion object {
        /**
         * Injection sites must declare the type as StringProvider? to receive it.
         */
        @Provides
        @Singleton
        fun provideOptionalBranded(@Branded brandedInstance: Optional<StringProvider>) : StringProvider? {
            return brandedInstance.orNull()
        }
    }
}
