package app.di2;

import javax.inject.Provider;

import app.chat.data.ChatRepository;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class ChatRepositoryFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct repository; BrandedChatModule decides what is
     * returned.
     */
    public static ChatRepository provideChatRepository(LazyBinding<ChatRepository> lazy, ChatRepository repository) {
        return Preconditions.checkNotNullFromProvides(BrandedChatModule.INSTANCE.provideChatRepository(lazy, repository));
    }
}
