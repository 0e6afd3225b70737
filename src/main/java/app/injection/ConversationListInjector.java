package app.injection;

import de.elmenex.messeapp.core.presentation.chat.conversationlist.ConversationListFragment_;

/**
 * Fragment injector interface for field injection.
 */
public interface ConversationListInjector {

    /**
     * Inject dependencies into the given fragment.
     */
    void inject(ConversationListFragment_ fragment);
}
