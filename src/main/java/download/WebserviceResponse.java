package download;

import okhttp3.Response;

/**
 * Result of one DownloadRequest: the request's tag and url, the HTTP status, and the raw response
 * (its body already consumed when the request wrote to a file).
 */
public class WebserviceResponse<T> {

    public T tag;
    public String url;
    public int statusCode;
    public boolean success;
    public Response rawResponse;
}
