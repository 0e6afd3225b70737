/*
 * Fetches a chosen set of webservice XML feeds in parallel, either downloading each to a file or
 * sending only HEAD requests, and returns a descriptor per webservice. The set comes from
 * excludeWebservices or, when that was never called, from the update mode. buildDescriptors maps
 * each webservice to a WebserviceDescriptor, and doInBackground submits all requests to a
 * five-thread pool and records for each response whether it changed, dropping webservices that
 * answer 403. The task runs either as an AsyncTask through start, reporting to a
 * WebserviceListener, or synchronously through loadSync, which throws IOException on failure; the
 * first failed response ends the whole load with an error message.
 */
package download;

import okhttp3.OkHttpClient;

import android.os.AsyncTask;
import android.util.Log;

import app.extensions.NetworkUtilsKt;

import app.res.ResourceIds;

import app.update.UpdateManager;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * loads xml files asynchronously from webservices
 */
public class WebserviceLoadTask extends AsyncTask<Void, Void, WebserviceLoadTask.LoadResult> {

    /**
     * A non-null errorMessage means failure; descriptors is set only when every response was
     * handled, and a cancelled load leaves both null.
     */
    static class LoadResult {

        public Map<Webservice, WebserviceDescriptor> descriptors;
        public String errorMessage;
        public Exception exception;
    }


    public interface WebserviceListener {

        void onLoaded(Map<Webservice, WebserviceDescriptor> descriptors);

        void onLoadCancelled();

        void onFailure();
    }


    private OkHttpClient client;
    /**
     * When true, requests use HEAD, no file is written and storeEtag is not called.
     */
    private boolean headOnly;
    private WebserviceListener listener;
    //webservices to load
    private Set<Webservice> webservices;
    /**
     * Read only when no explicit webservice set was given through excludeWebservices.
     */
    private UpdateManager.UpdateType mode;

    @Inject
    WebserviceLoadTask(OkHttpClient client) {
        this.client = client;
        this.webservices = new HashSet<>();
    }


    /**
     * TO_FILE requests write into this folder, so it has to exist before doInBackground; both
     * start and loadSync create it first.
     */
    private void ensureWebserviceDir() {
        File destFolder = new File(AppUtils.getFilesPath() + "webservices");
        if (!destFolder.exists()) {
            destFolder.mkdir();
        }
    }

    /**
     * Every enum value reached without a case throws, and FULL mode maps all values, so a
     * Webservice constant without a branch here makes a full load fail.
     */
    private WebserviceDescriptor descriptorFor(Webservice webservice) {
        switch (webservice) {
            case NEWS_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.newsCategoriesUrl, "newsCategories.xml");
            case PERSONS:
                return new WebserviceDescriptor(ResourceIds.personsUrl, "persons.xml");
            case PERSON_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.personCategoriesUrl, "personCategories.xml");
            case PERSON_FUNCTIONS:
                return new WebserviceDescriptor(ResourceIds.personFunctionsUrl, "personFunctions.xml");
            case SPONSORS:
                return new WebserviceDescriptor(ResourceIds.sponsorsUrl, "sponsors.xml");
            case EXHIBITORS:
                return new WebserviceDescriptor(ResourceIds.exhibitorsUrl, "exhibitors.xml");
            case CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.categoriesUrl, "categories.xml");
            case STAND_BINDING_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.standBindingCategoriesUrl, "standBindingCategories.xml");
            case EVENTS:
                return new WebserviceDescriptor(ResourceIds.eventsUrl, "events.xml");
            case EVENT_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.eventCategoriesUrl, "eventCategories.xml");
            case EVENTDATE_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.eventDateCategoriesUrl, "eventDateCategories.xml");
            case CUSTOM_ENTITIES:
                return new WebserviceDescriptor(ResourceIds.customEntitiesUrl, "sfi.xml");
            case CUSTOM_ENTITY_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.customEntityCategoriesUrl, "sfiCategories.xml");
            case HALLS:
                return new WebserviceDescriptor(ResourceIds.hallsUrl, "halls.xml");
            case SOTUSER_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.sotUserCategoriesUrl, "sotUserCategories.xml");
            case MATCH_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.matchCategoriesUrl, "matchCategories.xml");
            case PRODUCTS:
                return new WebserviceDescriptor(ResourceIds.productsUrl, "products.xml");
            case PRODUCT_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.productCategoriesUrl, "productCategories.xml");
            case TRADEMARKS:
                return new WebserviceDescriptor(ResourceIds.trademarksUrl, "trademarks.xml");
            case TRADEMARK_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.trademarkCategoriesUrl, "trademarkCategories.xml");
            case JOBOFFER_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.jobOfferCategoriesUrl, "jobOfferCategories.xml");
            case EXHIBITOR_NEWS_CATEGORIES:
                return new WebserviceDescriptor(ResourceIds.exhibitorNewsCategoriesUrl, "exhibitorNewsCategories.xml");
        }

        throw new IllegalArgumentException("unknown webservice: " + webservice);
    }

    /**
     * An empty set is filled from the mode and kept on the instance: FULL takes every webservice,
     * NEWS takes three, and any other mode leaves the map empty, which loads nothing and still
     * succeeds.
     */
    private Map<Webservice, WebserviceDescriptor> buildDescriptors() {
        if (webservices.isEmpty()) {
            if (mode == UpdateManager.UpdateType.FULL) {
                webservices = new HashSet<>(Arrays.asList(Webservice.values()));
            } else if (mode == UpdateManager.UpdateType.NEWS) {
                webservices.add(Webservice.NEWS_CATEGORIES);
                webservices.add(Webservice.PERSONS);
                webservices.add(Webservice.PERSON_FUNCTIONS);
            }
        }

        Map<Webservice, WebserviceDescriptor> result = new HashMap<>();
        for (Webservice webservice : webservices) {
            result.put(webservice, descriptorFor(webservice));
        }

        return result;
    }

    @Override
    protected LoadResult doInBackground(Void... params) {
        LoadResult result = new LoadResult();

        //start 5 download threads
        ExecutorService pool = Executors.newFixedThreadPool(5);
        try {

            // Kept in the same order as the submitted requests, so index i later finds the request
            // that belongs to each future.
            List<DownloadRequest<Webservice>> futures = new ArrayList<>();
            Map<Webservice, WebserviceDescriptor> descriptors = buildDescriptors();

            // Cancellation before submission returns a result with neither descriptors nor an
            // error.
            for (Webservice webservice : descriptors.keySet()) {
                if (isCancelled()) {
                    return result;
                }
                //create and submit the requests
                WebserviceDescriptor descriptor = descriptors.get(webservice);

                // Built without a listener, so no progress callbacks reach this task.
                DownloadRequest<Webservice> request = new DownloadRequest<>();
                request.setTag(webservice);
                request.setUrl(descriptor.url);

                if (headOnly) {
                    request.setMode(DownloadRequest.RequestMode.HEAD_REQUEST);
                } else {
                    request.setMode(DownloadRequest.RequestMode.TO_FILE);
                    request.setFilePath(descriptor.filePath);
                }

                request.setClient(client);

                futures.add(request);
            }

            // invokeAll blocks until every request has completed and returns futures in submission
            // order.
            List<Future<WebserviceResponse<Webservice>>> webserviceFutures = pool.invokeAll(futures);

            int i = 0;
            //receive responses
            for (Future<WebserviceResponse<Webservice>> responseFuture : webserviceFutures) {
                // Checked before reading each response, so a cancel during reading drops all
                // results gathered so far.
                if (isCancelled()) {
                    //cancel everything
                    pool.shutdownNow();
                    return result;
                }

                DownloadRequest<Webservice> request = futures.get(i);
                String url = request.getUrl();

                try {
                    WebserviceResponse<Webservice> response = responseFuture.get();

                    // A 403 drops only that webservice from the result, and i is advanced before
                    // continue so later futures stay paired with their requests.
                    if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        //remove the webservice because it's not available
                        descriptors.remove(response.tag);

                        Log.w("DownloadFiles", "webservice not available: " + response.url);
                        i += 1;
                        continue;
                    }

                    // Any other unsuccessful response fails the whole load and leaves the
                    // remaining responses unread.
                    if (!response.success) {
                        result.errorMessage = "cannot load webservice " + url;
                        return result;
                    }

                    WebserviceDescriptor descriptor = descriptors.get(response.tag);
                    // The response is stored on the descriptor so callers can read it together
                    // with the modified flag.
                    descriptor.parsed = NetworkUtilsKt.isModified(response.rawResponse);
                    if (!headOnly) {
                        NetworkUtilsKt.storeEtag(response.rawResponse);
                    }
                    descriptor.response = response;

                    // Debug preference that makes every load fail; the exception is caught below
                    // like a real failure.
                    if (AppUtils.getPreferences().getBoolean("updatesAlwaysFailing", false)) { throw new RuntimeException("failing updates enabled"); }
                    i += 1;
                } catch (Exception e) {
                    result.errorMessage = "cannot load webservice " + url;
                    result.exception = e;
                    return result;
                }
            }

            result.descriptors = descriptors;
            return result;
        } catch (InterruptedException e) {
            result.errorMessage = "cannot load webservice";
            result.exception = e;
            return result;
        } finally {
            pool.shutdown();
        }
    }

    /**
     * Builds the set as all webservices minus the given ones, which makes buildDescriptors ignore
     * the mode; for example, excluding PERSONS and HALLS loads every other webservice, and passing
     * none loads all.
     */
    public void excludeWebservices(Webservice... webservices) {
        this.webservices = new HashSet<>(Arrays.asList(Webservice.values()));
        this.webservices.removeAll(Arrays.asList(webservices));
    }

    /**
     * Sets the mode and listener before execute; AsyncTask allows only one execute per instance.
     */
    public void start(UpdateManager.UpdateType mode, WebserviceListener listener) {
        this.mode = mode;
        this.listener = listener;
        execute();
    }

    /**
     * Runs the load on the calling thread, which blocks until all requests finish, and creates the
     * folder itself because onPreExecute is not called. It returns null descriptors if the task
     * was cancelled, since a cancelled result carries no error message.
     */
    public Map<Webservice, WebserviceDescriptor> loadSync(UpdateManager.UpdateType mode) throws IOException {
        this.mode = mode;
        ensureWebserviceDir();
        LoadResult result = doInBackground();
        if (result.errorMessage != null) {
            Log.e("DownloadFiles", result.errorMessage, result.exception);
            throw new IOException(result.errorMessage, result.exception);
        }

        return result.descriptors;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel.
     */
    @Override
    protected void onCancelled(LoadResult result) {
        listener.onLoadCancelled();
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        if (result.errorMessage != null) {
            Log.e("DownloadFiles", result.errorMessage, result.exception);
            listener.onFailure();
        } else {
            listener.onLoaded(result.descriptors);
        }
    }

    /**
     * Must be set before start or loadSync, since it is read while the requests are built.
     */
    public void setHeadOnly(boolean headOnly) {
        this.headOnly = headOnly;
    }

    @Override
    protected void onPreExecute() {
        ensureWebserviceDir();
    }
}
