/*
 * Stores Channel rows in a RealmStore; only builder() creates one. saveChannel hands a single
 * channel to save. clear calls removeUnconfirmed and discards its result.
 */
package channel;

import repository.RealmStore;

/**
 * Stores the live channels that event dates are streamed on.
 */
public final class ChannelRepository extends RealmStore<Channel> {

    private ChannelRepository() {
        super(Channel.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends RealmStore.Builder<ChannelRepository, Builder> {

        private Builder() {
            super(new ChannelRepository());
        }
    }

    public Channel saveChannel(Channel channel) {
        return save(channel);
    }

    public void clear() {
        removeUnconfirmed();
    }
}
