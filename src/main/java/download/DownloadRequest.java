/*
 * Runs one HTTP call through the OkHttp client set on the request and turns the outcome into a
 * WebserviceResponse. Callers fill url, mode, tag, filePath and client through the setters before
 * call(). A 401 answer goes to the listener's onError and is rethrown; any other exception only
 * marks the result unsuccessful. On every path that ends without an exception, onProgress and then
 * onFinish follow.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

import app.error.AppException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request of a download task: a HEAD request, or a GET whose body goes to filePath.
 * A 401 answer throws AppException, so the task can report an unauthorized download.
 */
public class DownloadRequest<T> implements Callable<WebserviceResponse<T>> {

    public enum RequestMode {
        HEAD_REQUEST,
        TO_FILE,
    }

    public interface TaskListener<T> {

        void onProgress(WebserviceResponse<T> response);

        void onFinish(WebserviceResponse<T> response);

        void onError(WebserviceResponse<T> response, Exception e);
    }

    private TaskListener<T> listener;
    private OkHttpClient client;
    /**
     * TO_FILE unless setMode says otherwise; only that mode writes the body to filePath.
     */
    private RequestMode mode = RequestMode.TO_FILE;
    private String url;
    private String filePath;
    private T tag;

    public DownloadRequest() {
    }

    public DownloadRequest(TaskListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public WebserviceResponse<T> call() throws Exception {
        // tag and url are filled before the request runs, so even onError receives them.
        WebserviceResponse<T> result = new WebserviceResponse<>();
        result.tag = tag;
        result.url = url;

        // These builder steps run outside the try, so an exception here leaves call() without
        // reaching the listener.
        Request.Builder builder = new Request.Builder().url(url);
        if (mode == RequestMode.HEAD_REQUEST) {
            builder.head();
        }

        // The resource expression is inside the try, so a failure in newCall or execute is handled
        // by the catch clauses below; the response is closed when the block ends.
        try (Response response = client.newCall(builder.build()).execute()) {
            result.statusCode = response.code();
            // Kept after the try block closes the response, so only its status line and headers
            // stay usable.
            result.rawResponse = response;

            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AppException();
            }

            result.success = response.isSuccessful();
            if (result.success && mode == RequestMode.TO_FILE) {
                writeToFile(response);
            }
        } catch (AppException e) {
            if (listener != null) { listener.onError(result, e); }
            throw e;
        } catch (Exception e) {
            result.success = false;
            if (listener != null) { listener.onError(result, e); }
            return result;
        }

        // Also reached for answers such as 404, where success is false but nothing was thrown.
        if (listener != null) {
            listener.onProgress(result);
            listener.onFinish(result);
        }
        return result;
    }

    /**
     * Writes into a temporary file first, so a broken download never replaces the previous file.
     */
    private void writeToFile(Response response) throws Exception {
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        // The temporary file sits next to the target, so the rename below stays in the same
        // directory.
        File temp = new File(filePath + ".tmp");
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }

        if (target.exists()) {
            target.delete();
        }
        // A failed rename throws, which call() turns into an unsuccessful result.
        if (!temp.renameTo(target)) {
            throw new java.io.IOException("cannot move " + temp + " to " + target);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMode(RequestMode mode) {
        this.mode = mode;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }
}
