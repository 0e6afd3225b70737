/*
 * Fetches an edition's package with one asynchronous OkHttp call per edition id, tracked in
 * runningCalls so cancel can stop it. The response streams into editions/<id>.zip, is unpacked
 * into editions/<id> and the zip is deleted. Every failure, including a cancelled call, goes
 * through onFailure, which picks the cancelled or error callback. The edition's filesPath is
 * written in a Realm transaction on the main thread.
 */
package downloads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.res.AppGlobals;

import article.ArticleGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.zeroturnaround.zip.ZipUtil;

/**
 * Downloads an edition's zip package, unpacks it into files/editions/<realmId> and stores that
 * folder as the edition's filesPath. Progress is reported on the download thread; completion,
 * failure and cancellation on the main thread.
 */
@Singleton
public class DownloadManager {

    public interface DownloadListener {
        void onDownloadComplete(ArticleGroup edition);

        void onDownloadError(ArticleGroup edition, Exception e);

        void onDownloadCancelled(ArticleGroup edition);

        void onDownloadProgress(String id, long loaded, long total);
    }

    private final OkHttpClient client;
    /**
     * Concurrent map, because download and cancel run on the caller's thread while the callbacks
     * remove entries on OkHttp's threads.
     */
    private final Map<String, Call> runningCalls = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public DownloadManager(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Only a non-null filesPath counts; the folder on disk is not checked.
     */
    public boolean isDownloaded(ArticleGroup edition) {
        return edition.getFilesPath() != null;
    }

    public void cancel(String editionId) {
        // Removing first means a late callback finds no entry; the cancelled call still reaches
        // onFailure, where isCanceled selects onDownloadCancelled.
        Call call = runningCalls.remove(editionId);
        if (call != null) {
            call.cancel();
        }
    }

    public void download(final ArticleGroup edition, final DownloadListener listener) {
        // The Realm object stays on the calling thread; the download thread only sees these values.
        final String id = edition.getRealmId();
        final File folder = new File(AppGlobals.getContext().getFilesDir(), "editions/" + id);
        Call call = client.newCall(new Request.Builder().url(edition.getPackageUrl()).build());
        // A second download of the same id replaces the entry, so cancel then stops only the newer
        // call.
        runningCalls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runningCalls.remove(id);
                mainHandler.post(() -> {
                    // A cancel during streaming makes the read throw, which also lands here and
                    // reports a cancellation rather than an error.
                    if (call.isCanceled()) {
                        listener.onDownloadCancelled(edition);
                    } else {
                        listener.onDownloadError(edition, e);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer becomes an IOException carrying the status, e.g. "HTTP
                        // 404", and is reported through onFailure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The zip goes into the editions folder beside the edition's own folder, e.g.
                    // editions/abc.zip next to editions/abc.
                    File zip = new File(folder.getParentFile(), id + ".zip");
                    zip.getParentFile().mkdirs();
                    // OkHttp gives -1 when the length is unknown, so listeners must accept a total
                    // of -1.
                    long total = body.contentLength();
                    long loaded = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(zip.toPath())) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            loaded += read;
                            // Called on the OkHttp thread after each chunk of at most 8192 bytes,
                            // not on the main thread.
                            listener.onDownloadProgress(id, loaded, total);
                        }
                    }
                    ZipUtil.unpack(zip, folder);
                    zip.delete();
                    runningCalls.remove(id);
                    mainHandler.post(() -> {
                        // Uses the Realm object on the main thread, so edition must belong to a
                        // Realm opened there.
                        edition.getRealm().executeTransaction(realm -> edition.setFilesPath(folder.getAbsolutePath()));
                        listener.onDownloadComplete(edition);
                    });
                } catch (IOException | RuntimeException e) {
                    // Runtime failures such as unpack errors are wrapped so one path reports every
                    // failure.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }
}
