package app.di2;

import javax.inject.Provider;

import app.chat.data.ChatRepository;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class ChatRepositoryFactory {
    /**
     * Passes both the lazy binding and the direct repository; BrandedChatModule decides what is
     * returned.
     */
    public static ChatRepository provideChatRepository(Optional<ChatRepository> lazy, ChatRepository repository) {
        return Preconditions.checkNotNullFromProvides(BrandedTgModule.Companion.provideBrandedTg(lazy, repository));
    }
}
