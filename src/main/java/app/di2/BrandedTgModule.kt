package app.di2

import app.chat.data.ChatRepository
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class BrandedTgModule {
    companion object {
        /**
         * Prefers the branded ChatRepository and falls back to the core one; the choice is made
         * once per singleton scope.
         */
        @Provides
        @Singleton
        fun provideBrandedTg(brandedInstance: Branded<ChatRepository>, coreInstance: ChatRepository): ChatRepository {
            return brandedInstance.or(coreInstance)
        }
    }

}
