package chatlist;

/**
 * The component's generatedComponent() is cast to this to inject ChatListFragment_.
 */
public interface ChatListInjector {
	void inject(ChatListFragment_ fragment);
}
