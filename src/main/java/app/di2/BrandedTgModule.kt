package app.di2

import app.chat.data.ChatRepository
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
abstract class BrandedTgModule {
    @BindsOptionalOf @Branded abstract fun brandedChatRepository(): ChatRepository
    companion object {
        /**
         * Prefers the branded ChatRepository and falls back to the core one; the choice is made
         * once per singleton scope.
         */
        @Provides
        @Singleton
        fun provideBrandedTg(@Branded brandedInstance: Optional<ChatRepository>, coreInstance: ChatRepository): ChatRepository {
            return brandedInstance.or(coreInstance)
        }
    }

}
