/*
 * Holds the resolved URL, the local XML path and the load outcome for one webservice, filling the
 * resource URL template's placeholders from app state and device data.
 */
package download;

import android.os.Build;

import app.res.AppGlobals;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Locale;

/**
 * describes all necessary information for a webservice
 */
public class WebserviceDescriptor {

    public String url;
    public String filePath;
    /**
     * Set by WebserviceLoadTask from whether the response reports a modification.
     */
    public boolean parsed;
    public WebserviceResponse<Webservice> response;

    public WebserviceDescriptor(int urlResource, String fileName) {
        this.url = resolvePlaceholders(AppUtils.getResourceString(urlResource));
        // Points into the webservices folder that WebserviceLoadTask creates before loading.
        this.filePath = AppUtils.getFilesPath() + "webservices/" + fileName;
    }

    /**
     * Each placeholder is replaced wherever it occurs; the API version is always 25, and the data
     * language is derived from the device language through the settings.
     */
    private String resolvePlaceholders(String template) {
        String deviceLang = Locale.getDefault().getLanguage();

        return template
                .replace("{$backendUrl}", AppGlobals.getCache().getBackendUrl())
                .replace("{$backendApiVersion}", Integer.toString(25))
                .replace("{$topic}", AppGlobals.getCache().getTopicManager().requireCurrent().getKey())
                .replace("{$environmentKind}", AppUtils.getEnvironmentSuffix())
                .replace("{$deviceLang}", deviceLang)
                .replace("{$dataLang}", AppGlobals.getCache().getSettings().localizeLanguage(deviceLang))
                .replace("#androidversion", "" + Build.VERSION.SDK_INT)
                .replace("#screensize", AppUtils.getScreenSizeName())
                .replace("#screendensity", AppUtils.getDensityBucket())
                .replace("#appversion", AppUtils.getVersionName());
    }
}
