/*
 * Stand-in for the Gigya sign-in SDK (not served): a plain sign-in service on the device. The screen-set
 * (GigyaNss) asks for an e-mail address and a password and signs that account in; the account carries an id
 * token (an unsigned JWT naming the e-mail address, which the backend replacement takes for the SSO profile) and
 * the consents given at sign-in. The service's accounts.login on the app's server checks the login (an account the
 * backend holds takes its own password only); an empty entry or a wrong old password is refused with an error;
 * logout ends the session.
 */
package com.gigya.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Gigya<T extends GigyaAccount> {
    private static Application application;
    private static Gigya<?> instance;
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();

    private final Class<T> accountClass;
    private String email;
    private String password;
    private String since;

    private Gigya(Class<T> accountClass) {
        this.accountClass = accountClass;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        if (application == null) {
            throw new IllegalStateException("Gigya.setApplication must be called first");
        }
        if (instance == null) {
            instance = new Gigya<V>(accountClass);
        }
        return (Gigya<V>) instance;
    }

    public void init(String apiKey, String apiDomain) {
    }

    public void login(String loginId, String password, Map<String, Object> params, GigyaLoginCallback<T> callback) {
        login(loginId, password, callback);
    }

    /**
     * Signs the account in when the service's accounts.login (on the app's server) takes its password; the answer
     * comes on the main thread, as the SDK's callbacks do.
     */
    public void login(String loginId, String password, GigyaLoginCallback<T> callback) {
        if (loginId == null || loginId.trim().isEmpty() || password == null || password.isEmpty()) {
            callback.onError(new GigyaError(400006, "Missing login or password"));
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GigyaError error = accountsLogin(loginId.trim(), password);
            main.post(() -> {
                if (error != null) {
                    callback.onError(error);
                    return;
                }
                this.email = loginId.trim();
                this.password = password;
                this.since = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new java.util.Date());
                callback.onSuccess(account(true));
            });
        }).start();
    }

    /** The service's check of the login: null when accepted, else its error. */
    private static GigyaError accountsLogin(String loginId, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "accounts.login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            JsonObject request = new JsonObject();
            request.addProperty("loginID", loginId);
            request.addProperty("password", password);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer;
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                answer = JsonParser.parseReader(in).getAsJsonObject();
            }
            int code = answer.get("errorCode").getAsInt();
            return code == 0 ? null : new GigyaError(code, answer.get("errorMessage").getAsString());
        } catch (IOException | RuntimeException e) {
            return new GigyaError(500026, "Network error");
        }
    }

    public void getAccount(boolean invalidateCache, Map<String, Object> params, GigyaCallback<T> callback) {
        if (email == null) {
            callback.onError(new GigyaError(403005, "Not logged in"));
            return;
        }
        callback.onSuccess(account(params != null && String.valueOf(params.get("include")).contains("id_token")));
    }

    /** Changes the password when the old one (password) is the one signed in with. */
    public void setAccount(Map<String, Object> account, GigyaCallback<T> callback) {
        if (email == null) {
            callback.onError(new GigyaError(403005, "Not logged in"));
        } else if (account.containsKey("newPassword") && !String.valueOf(account.get("password")).equals(password)) {
            callback.onError(new GigyaError(403042, "Invalid login or password"));
        } else {
            if (account.containsKey("newPassword")) {
                password = String.valueOf(account.get("newPassword"));
            }
            callback.onSuccess(account(false));
        }
    }

    public void logout() {
        email = null;
        password = null;
    }

    public void logout(GigyaCallback<GigyaApiResponse> callback) {
        logout();
        callback.onSuccess(new GigyaApiResponse());
    }

    /** The signed-in account as the service describes it, read into the app's account class. */
    private T account(boolean withIdToken) {
        JsonObject json = new JsonObject();
        json.addProperty("UID", email);
        if (withIdToken) {
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", email);
            claims.addProperty("email", email);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            json.addProperty("idToken", Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".");
        }
        JsonObject preferences = new JsonObject();
        preferences.add("privacy", consent("privacy", "Datenschutz", "Privacy policy", "pages/privacy_url.html"));
        preferences.add("terms", consent("terms", "Nutzungsbedingungen", "Terms of use", "pages/terms_url.html"));
        json.add("preferences", preferences);
        return GSON.fromJson(json, accountClass);
    }

    /** The app's server (its string resource serverUrl), where the service's accounts are checked. */
    private static String serverUrl() {
        return application.getString(application.getResources().getIdentifier("serverUrl", "string", application.getPackageName()));
    }

    /** The consent given at sign-in to a document of the app's server. */
    private JsonObject consent(String key, String nameDe, String nameEn, String path) {
        String url = serverUrl() + path;
        JsonObject data = new JsonObject();
        data.addProperty("nameDe", nameDe);
        data.addProperty("nameEn", nameEn);
        data.addProperty("urlDe", url);
        data.addProperty("urlEn", url);
        JsonObject entry = new JsonObject();
        entry.addProperty("isConsentGranted", true);
        entry.addProperty("since", since);
        entry.addProperty("last", since);
        entry.add("data", data);
        JsonObject consents = new JsonObject();
        consents.add(key + ".general", entry);
        return consents;
    }
}
