package download;

import http.HttpClient;

import io.realm.Realm;

import javax.inject.Provider;

public final class DownloadTaskFactory implements Provider {

    /**
     * Builds the task outside injection with the same two dependencies.
     */
    public static FileDownloadTask create(javax.inject.Provider<Realm> realmProvider, HttpClient client) {
        return new FileDownloadTask(realmProvider, client);
    }
}
