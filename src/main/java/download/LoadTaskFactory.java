package download;

import http.HttpClient;

import javax.inject.Provider;

public final class LoadTaskFactory implements Provider {

    /**
     * Builds the task outside injection with the given client.
     */
    public static WebserviceLoadTask create(HttpClient client) {
        return new WebserviceLoadTask(client);
    }
}
