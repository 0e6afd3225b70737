/*
 * Replacement for the app's backend REST API (paths below /rest/): app-device registration, match login and
 * networking, favourites sync, user consent, event-date interest and access, tickets, QR-code actions, user
 * questions, shop assets and the geofence notification templates. State is kept in memory; the starting data
 * (templates, consent documents, shop assets, QR codes, questions) comes from stubs/src/main/resources/server/backend/.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's backend REST calls from maps held in memory, so nothing outlives the process.
 * handle and signIn are synchronized on this object, and handle picks a handler from the first
 * path segment. The constructor seeds profiles, passwords, activation tokens, favourites and
 * connections from backend/persons.json, while the other data files are read again on each
 * request. Handlers issue beConnectionToken JWTs whose sub is the app-device id and, after
 * sign-in, whose sotUserId is the profile id, and later calls read these claims back to find
 * consents, tickets and question access. Connections are stored as directed "from|to" keys with a
 * status, so one connection action writes both directions.
 */
final class BackendApi {

    private final ReplacementServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    final Map<String, JsonObject> appDevices = new LinkedHashMap<>();
    final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> favorites = new LinkedHashMap<>();
    private final Map<String, JsonArray> consents = new LinkedHashMap<>();
    private final Map<String, String> interests = new LinkedHashMap<>();
    private final Map<String, JsonObject> accessRequests = new LinkedHashMap<>();
    private final Map<String, String> connections = new LinkedHashMap<>();
    // the message of a pending request, under requester|target
    private final Map<String, String> requestMessages = new LinkedHashMap<>();
    private final Map<String, String> unlockedGuards = new LinkedHashMap<>();
    final List<JsonObject> templateEvents = new java.util.ArrayList<>();

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> viewed = new LinkedHashMap<>();
    private final Map<String, byte[]> logos = new LinkedHashMap<>();

    BackendApi(ReplacementServer server) {
        this.server = server;
        JsonElement seed = server.readJson("backend/persons.json");
        if (seed != null) {
            for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("profiles")) {
                JsonObject profile = e.getAsJsonObject();
                profiles.put(string(profile, "id"), profile);
            }
            for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                passwords.put(string(account, "profileId"), string(account, "password"));
                tokens.put(string(account, "profileId"), string(account, "token"));
                // The account's favourites kept from another device: the first sync hands them to the app.
                for (JsonElement f : account.has("favorites") ? account.getAsJsonArray("favorites") : new JsonArray()) {
                    favorites.computeIfAbsent(string(account, "profileId"), k -> new LinkedHashMap<>())
                        .put("changedFavorites|" + f.getAsJsonObject().get("kind") + "|" + f.getAsJsonObject().get("id"), f.getAsJsonObject());
                }
            }
            for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("connections")) {
                JsonArray c = e.getAsJsonArray();
                connections.put(c.get(0).getAsString() + "|" + c.get(1).getAsString(), c.get(2).getAsString());
            }
        }
    }

    synchronized void handle(HttpExchange ex, List<String> p) throws IOException {
        String method = ex.getRequestMethod();
        String resource = p.isEmpty() ? "" : p.get(0);
        // rest/<resource>/topic/<key>/… or rest/appdevice/sot/<tagline>/…
        // or rest/seriesoftopicsuser/userpool/<id>/…
        List<String> rest = p.size() >= 3 ? p.subList(3, p.size()) : List.of();
        String topic = p.size() >= 3 ? p.get(2) : "";
        String token = ex.getRequestHeaders().getFirst("beConnectionToken");
        switch (resource) {
            case "appdevice": appDevice(ex, method, rest); return;
            case "sync": syncFavorites(ex, rest); return;
            case "seriesoftopicsuser":
                match(ex, method, p.get(1).equals("userpool") ? List.of("userpool", p.get(p.size() - 1)) : rest, token);
                return;
            case "feusereventdateinterest": interest(ex, method, rest); return;
            case "usereventdateaccess": access(ex, method, rest); return;
            case "localnotificationtemplate": templates(ex, method, topic, rest); return;
            case "servicekeys": shopAssets(ex, p); return;
            case "qrcode": qrCode(ex); return;
            case "feuserquestion": questions(ex, topic, token); return;
            case "ticket": tickets(ex, rest, token); return;
            case "eventDates": firstEventDates(ex, rest); return;
            case "logos": logo(ex, p.get(1)); return;
            default: notFound(ex);
        }
    }

    // POST app/{appName} registers a device; PUT {appDeviceId} updates it. Both answer a fresh token.
    private void appDevice(HttpExchange ex, String method, List<String> p) throws IOException {
        JsonObject device = ReplacementServer.jsonBody(ex);
        String id = method.equals("POST") ? String.valueOf(ids.incrementAndGet()) : p.get(0);
        if (!method.equals("POST") && !appDevices.containsKey(id)) {
            notFound(ex);
            return;
        }
        appDevices.put(id, device);
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", id);
        if (device.has("sotUserId") && !device.get("sotUserId").isJsonNull()) {
            claims.add("sotUserId", device.get("sotUserId"));
        }
        JsonObject response = new JsonObject();
        response.addProperty("beConnectionToken", ReplacementServer.jwt(claims));
        ReplacementServer.sendJson(ex, method.equals("POST") ? 201 : 200, response);
    }

    // Items newer on the device replace the stored ones; the answer holds every item changed since lastSyncTime.
    // The sync's times are "yyyy-MM-dd HH:mm:ss" in the device's zone (the app's format), the server's current time too.
    private void syncFavorites(HttpExchange ex, List<String> p) throws IOException {
        JsonObject request = ReplacementServer.jsonBody(ex);
        Map<String, JsonObject> stored = favorites.computeIfAbsent(p.get(p.size() - 1), k -> new LinkedHashMap<>());
        for (String list : new String[]{"changedFavorites", "changedNotes"}) {
            if (request.has(list)) {
                for (JsonElement e : request.getAsJsonArray(list)) {
                    JsonObject item = e.getAsJsonObject();
                    String key = list + "|" + item.get("kind") + "|" + item.get("id");
                    JsonObject old = stored.get(key);
                    if (old == null || string(old, "lastModified").compareTo(string(item, "lastModified")) <= 0) {
                        stored.put(key, item);
                    }
                }
            }
        }
        String since = string(request, "lastSyncTime");
        JsonObject response = new JsonObject();
        response.addProperty("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        response.add("favorites", changedSince(stored, "changedFavorites", since));
        response.add("notes", changedSince(stored, "changedNotes", since));
        ReplacementServer.sendJson(ex, 200, response);
    }

    private static JsonArray changedSince(Map<String, JsonObject> stored, String list, String since) {
        JsonArray result = new JsonArray();
        stored.forEach((key, item) -> {
            if (key.startsWith(list + "|") && string(item, "lastModified").compareTo(since) > 0) {
                result.add(item);
            }
        });
        return result;
    }

    // The match resources, the user consent and the user-pool profile deletion share rest/seriesoftopicsuser.
    private void match(HttpExchange ex, String method, List<String> p, String token) throws IOException {
        String first = p.isEmpty() ? "" : p.get(0);
        JsonObject claims = ReplacementServer.claims(String.valueOf(token));
        String device = claims.has("sub") ? claims.get("sub").getAsString() : "";
        String consentKey = claims.has("sotUserId") ? claims.get("sotUserId").getAsString() : device;
        if (first.equals("consentdocuments")) {
            ReplacementServer.sendJson(ex, 200, readData("backend/consentdocuments.json"));
        } else if (first.equals("consent") && method.equals("GET")) {
            JsonObject response = new JsonObject();
            response.add("consents", consents.getOrDefault(consentKey, new JsonArray()));
            ReplacementServer.sendJson(ex, 200, response);
        } else if (first.equals("consent")) {
            consents.put(consentKey, ReplacementServer.jsonBody(ex).getAsJsonArray("consents"));
            ReplacementServer.send(ex, 204, "application/json", new byte[0]);
        } else if (first.equals("dataprivacydocs")) {
            JsonObject docs = readData("backend/dataprivacydocs.json").getAsJsonObject();
            String lang = string(ReplacementServer.jsonBody(ex), "lang");
            JsonObject response = new JsonObject();
            response.add("dataPrivacyDocs", docs.has(lang) ? docs.get(lang) : docs.get("en"));
            ReplacementServer.sendJson(ex, 200, response);
        } else if (first.equals("register")) {
            register(ex, p, device);
        } else if (first.equals("userpool")) {
            profiles.remove(p.get(p.size() - 1));
            ReplacementServer.sendJson(ex, 200, token(device, null));
        } else if (!profiles.containsKey(first)) {
            notFound(ex);
        } else {
            profile(ex, method, first, p.subList(1, p.size()), device);
        }
    }

    /*
     * accounts.login of the sign-in service (the SDK stand-in asks it): an account this backend holds signs in with its
     * own password only (error 403042 otherwise); an e-mail it does not know is a new registration.
     */
    synchronized void signIn(HttpExchange ex) throws IOException {
        JsonObject request = ReplacementServer.jsonBody(ex);
        JsonObject response = new JsonObject();
        response.addProperty("errorCode", 0);
        for (Map.Entry<String, JsonObject> e : profiles.entrySet()) {
            String password = passwords.get(e.getKey());
            if (string(request, "loginID").equalsIgnoreCase(string(e.getValue(), "email")) && password != null
                    && !password.equals(string(request, "password"))) {
                response.addProperty("errorCode", 403042);
                response.addProperty("errorMessage", "Invalid login or password");
            }
        }
        ReplacementServer.sendJson(ex, 200, response);
    }

    // register (e-mail), register/password (login or sign-up), register/ssotoken.
    private void register(HttpExchange ex, List<String> p, String device) throws IOException {
        JsonObject request = ReplacementServer.jsonBody(ex);
        // the SSO token is the sign-in service's id token: its email claim names the account
        String email = request.has("ssoToken") ? string(ReplacementServer.claims(string(request, "ssoToken")), "email")
                : string(request, "email");
        String id = null;
        for (Map.Entry<String, JsonObject> e : profiles.entrySet()) {
            if (email.equals(string(e.getValue(), "email"))) {
                id = e.getKey();
            }
        }
        if (id == null) {
            id = String.valueOf(ids.incrementAndGet());
            JsonObject profile = new JsonObject();
            profile.addProperty("id", id);
            profile.addProperty("email", email);
            profile.addProperty("displayName", email);
            profile.addProperty("matchActive", true);
            profiles.put(id, profile);
            if (request.has("password")) {
                passwords.put(id, string(request, "password"));
            }
            tokens.put(id, String.format("%06d", Math.abs(email.hashCode()) % 1000000));
        }
        if (p.size() > 1 && p.get(1).equals("password")) {
            if (!string(request, "password").equals(passwords.get(id))) {
                ReplacementServer.send(ex, 401, "application/json", new byte[0]);
                return;
            }
            connected(ex, id, device);
        } else if (p.size() > 1) {
            connected(ex, id, device);
        } else {
            JsonObject response = new JsonObject();
            response.addProperty("profileId", id);
            ReplacementServer.sendJson(ex, 200, response);
        }
    }

    private void connected(HttpExchange ex, String id, String device) throws IOException {
        JsonObject response = token(device, id);
        response.add("profile", profiles.get(id));
        ReplacementServer.sendJson(ex, 200, response);
    }

    private void profile(HttpExchange ex, String method, String id, List<String> p, String device) throws IOException {
        String action = p.isEmpty() ? "" : p.get(0);
        JsonObject response = new JsonObject();
        switch (action) {
            case "":
                if (method.equals("DELETE")) {
                    profiles.remove(id);
                    ReplacementServer.sendJson(ex, 200, token(device, null));
                } else {
                    JsonObject profile = ReplacementServer.jsonBody(ex);
                    profile.addProperty("id", id);
                    profiles.put(id, profile);
                    ReplacementServer.sendJson(ex, 200, profile);
                }
                return;
            case "connect":
                // the token the activation e-mail carries
                if (!string(ReplacementServer.jsonBody(ex), "userToken").equals(tokens.get(id))) {
                    ReplacementServer.send(ex, 401, "application/json", new byte[0]);
                    return;
                }
                connected(ex, id, device);
                return;
            case "logout":
                ReplacementServer.sendJson(ex, 200, token(device, null));
                return;
            case "instantconnect":
                response.addProperty("qrCodeContent", "sotuser:" + id);
                ReplacementServer.sendJson(ex, 200, response);
                return;
            case "match":
                matchItems(ex, id, p.get(1));
                return;
            case "publicpersons":
                response.add("publicPersonProfiles", others(id, null));
                ReplacementServer.sendJson(ex, 200, response);
                return;
            case "persons":
                person(ex, method, id, p.get(1));
                return;
            case "connections":
                if (p.size() > 1 && p.get(1).equals("unviewed")) {
                    response.addProperty("unviewedRequested", unviewed(id, "OPENREQUEST"));
                    response.addProperty("unviewedConnected", unviewed(id, "CONNECTED"));
                    ReplacementServer.sendJson(ex, 200, response);
                } else {
                    // connections/{personId}/viewed or connections/viewed with the list of persons
                    java.util.Set<String> seen = viewed.computeIfAbsent(id, k -> new java.util.HashSet<>());
                    if (p.size() > 2) {
                        seen.add(p.get(1));
                    } else {
                        for (JsonElement e : ReplacementServer.jsonBody(ex).getAsJsonArray("viewedProfiles")) {
                            seen.add(e.getAsString());
                        }
                    }
                    ReplacementServer.send(ex, 204, "application/json", new byte[0]);
                }
                return;
            case "orgaconnection":
                String key = id + "|orga|" + p.get(1);
                if (method.equals("POST")) {
                    connections.put(key, "REQUESTED");
                }
                if (method.equals("DELETE")) {
                    connections.remove(key);
                }
                response.addProperty("sotUser", id);
                response.addProperty("orga", p.get(1));
                response.addProperty("status", connections.getOrDefault(key, "UNRELATED"));
                ReplacementServer.sendJson(ex, 200, response);
                return;
            case "logo":
                if (method.equals("DELETE")) {
                    profiles.get(id).remove("logoUrl");
                    ReplacementServer.send(ex, 204, "application/json", new byte[0]);
                } else {
                    logos.put(id, ReplacementServer.readAll(ex.getRequestBody()));
                    profiles.get(id).addProperty("logoUrl", server.url() + "/rest/logos/" + id);
                    response.addProperty("logoUrl", profiles.get(id).get("logoUrl").getAsString());
                    ReplacementServer.sendJson(ex, 200, response);
                }
                return;
            case "contacts":
                StringBuilder csv = new StringBuilder("id;displayName;email\n");
                for (JsonElement e : others(id, "CONNECTED")) {
                    JsonObject o = e.getAsJsonObject();
                    csv.append(string(o, "id")).append(';').append(string(o, "displayName")).append(';')
                            .append(string(o, "email")).append('\n');
                }
                ReplacementServer.send(ex, 200, "text/csv", csv.toString().getBytes(StandardCharsets.UTF_8));
                return;
            default:
                notFound(ex);
        }
    }

    // GET a person with my connection status; POST a connection action (request, accept, decline).
    private void person(HttpExchange ex, String method, String id, String personId) throws IOException {
        if (!profiles.containsKey(personId)) {
            notFound(ex);
            return;
        }
        if (method.equals("POST")) {
            // request: REQUESTED on my side, OPENREQUEST on theirs; accept and instantconnect connect both;
            // ignore; cancel
            JsonObject request = ReplacementServer.jsonBody(ex);
            String action = string(request, "action");
            String mine = action.equals("request") ? "REQUESTED" : action.equals("ignore") ? "IGNORED"
                    : action.equals("cancel") ? null : "CONNECTED";
            String theirs = action.equals("request") ? "OPENREQUEST"
                    : action.equals("ignore") ? connections.get(personId + "|" + id) : mine;
            put(id + "|" + personId, mine);
            put(personId + "|" + id, theirs);
            requestMessages.remove(personId + "|" + id);
            requestMessages.remove(id + "|" + personId);
            if (action.equals("request")) {
                requestMessages.put(id + "|" + personId, string(request, "message"));
            }
        }
        JsonObject response = new JsonObject();
        response.add("profile", withStatus(id, profiles.get(personId)));
        ReplacementServer.sendJson(ex, 200, response);
    }

    private void matchItems(HttpExchange ex, String id, String kind) throws IOException {
        String status = kind.equals("connected") ? "CONNECTED" : kind.equals("requested") ? "OPENREQUEST" : null;
        String search = ReplacementServer.query(ex).getOrDefault("search", "").toLowerCase();
        JsonArray persons = new JsonArray();
        // the requests: incoming ones, then the own ones (REQUESTED)
        JsonArray candidates = others(id, status);
        if (kind.equals("requested")) {
            candidates.addAll(others(id, "REQUESTED"));
        }
        for (JsonElement e : candidates) {
            if (string(e.getAsJsonObject(), "displayName").toLowerCase().contains(search)) {
                persons.add(e);
            }
        }
        // offset is the page index, pageSize the persons a page
        Map<String, String> q = ReplacementServer.query(ex);
        int page = Integer.parseInt(q.getOrDefault("offset", "0"));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "25"));
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(persons.size(), (page + 1) * size); i++) {
            JsonObject group = new JsonObject();
            // group 0: incoming requests (and the other lists), 1: outgoing requests
            group.addProperty("group", string(persons.get(i).getAsJsonObject(), "myConnectionStatus").equals("REQUESTED") ? 1 : 0);
            group.add("sotUser", persons.get(i));
            items.add(group);
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        response.add("extraItems", new JsonArray());
        response.addProperty("page", page);
        response.addProperty("itemsPerPage", size);
        response.addProperty("totalUnviewedConnections", unviewed(id, "CONNECTED"));
        response.addProperty("hasNextPage", (page + 1) * size < persons.size());
        ReplacementServer.sendJson(ex, 200, response);
    }

    private long unviewed(String id, String status) {
        java.util.Set<String> seen = viewed.getOrDefault(id, java.util.Set.of());
        return connections.entrySet().stream()
                .filter(e -> e.getKey().startsWith(id + "|") && e.getValue().equals(status))
                .filter(e -> !seen.contains(e.getKey().substring(id.length() + 1)))
                .count();
    }

    private JsonArray others(String id, String status) {
        JsonArray result = new JsonArray();
        profiles.forEach((otherId, profile) -> {
            if (!otherId.equals(id) && (status == null || status.equals(connections.get(id + "|" + otherId)))) {
                result.add(withStatus(id, profile));
            }
        });
        return result;
    }

    private JsonObject withStatus(String id, JsonObject profile) {
        JsonObject copy = profile.deepCopy();
        String status = connections.get(id + "|" + string(profile, "id"));
        // a person with no connection to me is UNRELATED
        copy.addProperty("myConnectionStatus", status == null ? "UNRELATED" : status);
        String message = requestMessages.getOrDefault(id + "|" + string(profile, "id"), requestMessages.get(string(profile, "id") + "|" + id));
        if (message != null) {
            copy.addProperty("requestMessage", message);
        }
        boolean seen = viewed.getOrDefault(id, java.util.Set.of()).contains(string(profile, "id"));
        copy.addProperty("myConnectionViewed", seen);
        return copy;
    }

    // feuser/{feuserId}/eventdate/{eventDateId}: POST registers, GET reads the registration (404 when none).
    private void interest(HttpExchange ex, String method, List<String> p) throws IOException {
        String key = p.get(1) + "|" + p.get(3);
        if (method.equals("POST")) {
            interests.put(key, now());
            ReplacementServer.send(ex, 200, "application/json", new byte[0]);
        } else if (!interests.containsKey(key)) {
            notFound(ex);
        } else {
            JsonObject response = new JsonObject();
            response.addProperty("feuserId", p.get(1));
            response.addProperty("eventDateId", p.get(3));
            response.addProperty("created", interests.get(key));
            ReplacementServer.sendJson(ex, 200, response);
        }
    }

    // {sotUserId}/eventdate/{eventDateId}: POST files an access request, GET reads its status.
    private void access(HttpExchange ex, String method, List<String> p) throws IOException {
        String key = p.get(0) + "|" + p.get(2);
        if (method.equals("POST")) {
            JsonObject request = ReplacementServer.jsonBody(ex);
            JsonObject status = new JsonObject();
            status.addProperty("userId", p.get(0));
            status.addProperty("eventDateId", p.get(2));
            status.addProperty("status", "REQUESTED");
            status.add("requestReason", request.get("requestReason"));
            status.addProperty("created", now());
            status.addProperty("updated", now());
            accessRequests.put(key, status);
        }
        if (accessRequests.containsKey(key)) {
            ReplacementServer.sendJson(ex, 200, accessRequests.get(key));
        } else {
            notFound(ex);
        }
    }

    // Templates changed after updatedAfter, in the language asked (else English), page by page from
    // backend/notificationtemplates.json; usages and conversions are recorded.
    private void templates(HttpExchange ex, String method, String topic, List<String> p) throws IOException {
        if (method.equals("POST")) {
            JsonObject event = p.get(p.size() - 1).equals("instance")
                    ? ReplacementServer.jsonBody(ex) : new JsonObject();
            event.addProperty("templateId", p.get(1));
            event.addProperty("kind", p.get(p.size() - 1));
            event.addProperty("converted", ReplacementServer.query(ex).get("converted"));
            templateEvents.add(event);
            ReplacementServer.send(ex, 204, "application/json", new byte[0]);
            return;
        }
        Map<String, String> q = ReplacementServer.query(ex);
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "50"));
        String updatedAfter = q.get("updatedAfter");
        String lang = q.getOrDefault("lang", "en");
        JsonArray all = new JsonArray();
        for (JsonElement element : server.readJson("backend/notificationtemplates.json").getAsJsonArray()) {
            JsonObject template = element.getAsJsonObject().deepCopy();
            if (updatedAfter != null && template.get("updatedAt").getAsString().compareTo(updatedAfter) <= 0) {
                continue;
            }
            JsonObject texts = template.remove("texts").getAsJsonObject();
            template.add("text", texts.has(lang) ? texts.get(lang) : texts.get("en"));
            all.add(template);
        }
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            items.add(all.get(i));
        }
        JsonObject response = new JsonObject();
        response.add("notificationTemplates", items);
        response.addProperty("hasNext", (page + 1) * size < all.size());
        response.addProperty("updatedAt", now());
        ReplacementServer.sendJson(ex, 200, response);
    }

    private void shopAssets(HttpExchange ex, List<String> p) throws IOException {
        String organization = p.get(p.size() - 1);
        JsonObject assets = server.readJson("backend/shopassets.json").getAsJsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("orgainzationId", organization);
        response.add("acquiredShopAssets", assets.has(organization) ? assets.get(organization) : new JsonObject());
        ReplacementServer.sendJson(ex, 200, response);
    }

    private void qrCode(HttpExchange ex) throws IOException {
        String content = string(ReplacementServer.jsonBody(ex), "qrContent");
        JsonObject codes = server.readJson("backend/qrcodes.json").getAsJsonObject();
        if (codes.has(content)) {
            ReplacementServer.sendJson(ex, 200, codes.get(content));
        } else {
            notFound(ex);
        }
    }

    /*
     * questions: the topic's profile questions for a registered device, in the language asked ("de" takes the German
     * texts), with their answer options only when withAnswerOptions is true; 403 without a device token.
     */
    private void questions(HttpExchange ex, String topic, String token) throws IOException {
        if (!appDevices.containsKey(string(ReplacementServer.claims(String.valueOf(token)), "sub"))) {
            ReplacementServer.send(ex, 403, "application/json", new byte[0]);
            return;
        }
        Map<String, String> q = ReplacementServer.query(ex);
        String suffix = "de".equals(q.get("lang")) ? "De" : "";
        JsonArray questions = new JsonArray();
        for (JsonElement e : server.readJson("backend/questions.json").getAsJsonArray()) {
            JsonObject question = localized(e.getAsJsonObject(), "text", suffix);
            question.addProperty("topic", topic);
            JsonArray options = new JsonArray();
            for (JsonElement option : question.getAsJsonArray("answerOptions")) {
                options.add(localized(option.getAsJsonObject(), "value", suffix));
            }
            question.remove("answerOptions");
            if (Boolean.parseBoolean(q.get("withAnswerOptions"))) {
                question.add("answerOptions", options);
            }
            questions.add(question);
        }
        JsonObject response = new JsonObject();
        response.addProperty("topic", topic);
        response.add("questions", questions);
        ReplacementServer.sendJson(ex, 200, response);
    }

    /** A copy of the item with its field in the language of the suffix ("De"), where the item has it. */
    private static JsonObject localized(JsonObject item, String field, String suffix) {
        JsonObject copy = item.deepCopy();
        if (copy.has(field + suffix)) {
            copy.add(field, copy.get(field + suffix));
        }
        copy.remove(field + "De");
        return copy;
    }

    /*
     * tickets: the tickets of the user the token names (those held for their e-mail and those for everyone), when the
     * password sent in personsData is theirs; 403 without a signed-in user or with another password.
     * ticket/{id}/guard/{type}/unlock: the ticket with that guard unlocked when the content is the guard's code, else
     * 400 with the error texts and a button to the ticket shop. Unlocks are kept; the guard codes are not handed out.
     */
    private void tickets(HttpExchange ex, List<String> p, String token) throws IOException {
        String user = string(ReplacementServer.claims(String.valueOf(token)), "sotUserId");
        String personsData = ex.getRequestHeaders().getFirst("personsData");
        String password = personsData == null ? null : string(ReplacementServer.jsonBody(personsData), "password");
        if (!profiles.containsKey(user) || password != null && !password.equals(passwords.get(user))) {
            ReplacementServer.send(ex, 403, "application/json", new byte[0]);
            return;
        }
        String email = string(profiles.get(user), "email");
        JsonArray mine = new JsonArray();
        for (JsonElement e : readData("backend/tickets.json").getAsJsonArray()) {
            String holder = string(e.getAsJsonObject(), "holderEmail");
            if (holder.isEmpty() || holder.equalsIgnoreCase(email)) {
                mine.add(withGuardStates(e.getAsJsonObject(), user));
            }
        }
        JsonObject response = new JsonObject();
        if (p.get(0).equals("tickets")) {
            response.add("tickets", mine);
            ReplacementServer.sendJson(ex, 200, response);
            return;
        }
        String content = string(ReplacementServer.jsonBody(ex), "content");
        for (JsonElement e : readData("backend/tickets.json").getAsJsonArray()) {
            JsonObject ticket = e.getAsJsonObject();
            if (!string(ticket, "id").equals(p.get(1)) || !contains(mine, p.get(1))) {
                continue;
            }
            for (JsonElement guard : ticket.getAsJsonArray("guards")) {
                if (string(guard.getAsJsonObject(), "type").equals(p.get(3))
                        && string(guard.getAsJsonObject(), "unlockCode").equals(content)) {
                    unlockedGuards.put(user + "|" + p.get(1) + "|" + p.get(3), now());
                    JsonArray unlocked = new JsonArray();
                    unlocked.add(withGuardStates(ticket, user));
                    response.add("unlockedTickets", unlocked);
                    ReplacementServer.sendJson(ex, 200, response);
                    return;
                }
            }
        }
        response.addProperty("errorCode", "INVALID_CODE");
        response.addProperty("localizedTitle", "Code not valid");
        response.addProperty("localizedMessage", "This code does not unlock the ticket.");
        JsonObject shop = new JsonObject();
        shop.addProperty("localizedTitle", "Ticket shop");
        shop.addProperty("actionType", "url");
        shop.addProperty("actionParam", server.url() + "/pages/ticket_shop_url.html");
        JsonArray buttons = new JsonArray();
        buttons.add(shop);
        response.add("extraActionButtons", buttons);
        ReplacementServer.sendJson(ex, 400, response);
    }

    private JsonObject withGuardStates(JsonObject ticket, String user) {
        JsonObject copy = ticket.deepCopy();
        copy.remove("holderEmail");
        for (JsonElement e : copy.has("guards") ? copy.getAsJsonArray("guards") : new JsonArray()) {
            JsonObject guard = e.getAsJsonObject();
            String unlocked = unlockedGuards.get(user + "|" + string(copy, "id") + "|" + string(guard, "type"));
            guard.remove("unlockCode");
            if (unlocked != null) {
                guard.addProperty("unlockDateTime", unlocked);
                guard.add("localizedStatusText", guard.get("localizedUnlockedText"));
            }
            guard.remove("localizedUnlockedText");
        }
        return copy;
    }

    /** A date and time as the event feeds write it ("2026-12-14 09:00", fair time), in epoch milliseconds. */
    private static long berlinMillis(String dateTime) {
        return LocalDateTime.parse(dateTime.replace(' ', 'T')).atZone(ZoneId.of("Europe/Berlin"))
                .toInstant().toEpochMilli();
    }

    private static boolean contains(JsonArray tickets, String id) {
        for (JsonElement e : tickets) {
            if (string(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /*
     * channel/{id}/first: the channel's event date running now (within timeWindow milliseconds around now, when
     * includeCurrent) and the next one to start, from backend/channeldates.json.
     */
    private void firstEventDates(HttpExchange ex, List<String> p) throws IOException {
        Map<String, String> q = ReplacementServer.query(ex);
        long now = System.currentTimeMillis();
        long window = Long.parseLong(q.getOrDefault("timeWindow", "0"));
        JsonObject response = new JsonObject();
        for (JsonElement e : readData("backend/channeldates.json").getAsJsonArray()) {
            JsonObject date = e.getAsJsonObject();
            if (!string(date.getAsJsonObject("channel"), "id").equals(p.get(1))) {
                continue;
            }
            long start = berlinMillis(string(date, "startdatetime"));
            long end = berlinMillis(string(date, "enddatetime"));
            if (Boolean.parseBoolean(q.get("includeCurrent")) && start - window <= now && now < end
                    && !response.has("currentEventDate")) {
                response.add("currentEventDate", date);
            } else if (start > now && (!response.has("nextEventDate")
                    || start < berlinMillis(string(response.getAsJsonObject("nextEventDate"), "startdatetime")))) {
                response.add("nextEventDate", date);
            }
        }
        ReplacementServer.sendJson(ex, 200, response);
    }

    // The uploaded logo: the image part of the multipart body the app sent.
    private void logo(HttpExchange ex, String id) throws IOException {
        byte[] body = logos.get(id);
        if (body == null) {
            notFound(ex);
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        byte[] image = java.util.Arrays.copyOfRange(body, start, end < start ? body.length : end);
        ReplacementServer.send(ex, 200, "image/jpeg", image);
    }

    /** A data file with {server} replaced by this server's address. */
    private JsonElement readData(String name) {
        String text = new String(server.read(name), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(text.replace("{server}", server.url()));
    }

    private JsonObject token(String device, String sotUserId) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", device);
        if (sotUserId != null) {
            claims.addProperty("sotUserId", sotUserId);
        }
        JsonObject response = new JsonObject();
        response.addProperty("beConnectionToken", ReplacementServer.jwt(claims));
        return response;
    }

    private void put(String key, String status) {
        if (status == null) {
            connections.remove(key);
        } else {
            connections.put(key, status);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ReplacementServer.send(ex, 404, "application/json", new byte[0]);
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
