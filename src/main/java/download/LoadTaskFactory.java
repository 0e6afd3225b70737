package download;

import okhttp3.OkHttpClient;

public final class LoadTaskFactory {

    /**
     * Builds the task outside injection with the given client.
     */
    public static WebserviceLoadTask create(OkHttpClient client) {
        return new WebserviceLoadTask(client);
    }
}
