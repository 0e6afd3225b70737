package repository;

import java.io.Closeable;

/**
 * A repository over one or more Realms. Closing it releases the Realms that it opened itself.
 */
public interface LinkService extends Closeable {

    /**
     * Narrowed to throw no IOException, so callers need no try/catch.
     */
    @Override
    void close();
}
