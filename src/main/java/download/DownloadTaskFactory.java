/*
 * Gives code outside the package a FileDownloadTask, whose constructor is package-private.
 */
package download;

import okhttp3.OkHttpClient;

import io.realm.Realm;

public final class DownloadTaskFactory {

    public static FileDownloadTask create(javax.inject.Provider<Realm> realmProvider, OkHttpClient client) {
        return new FileDownloadTask(realmProvider, client);
    }
}
