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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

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
    final List<JsonObject> templateEvents = new java.util.ArrayList<>();

    BackendApi(ReplacementServer server) {
        this.server = server;
    }

    synchronized void handle(HttpExchange ex, List<String> p) throws IOException {
        String method = ex.getRequestMethod();
        String resource = p.isEmpty() ? "" : p.get(0);
        // rest/<resource>/topic/<key>/… or rest/appdevice/sot/<tagline>/… or rest/seriesoftopicsuser/userpool/<id>/…
        List<String> rest = p.size() >= 3 ? p.subList(3, p.size()) : List.of();
        String topic = p.size() >= 3 ? p.get(2) : "";
        String token = ex.getRequestHeaders().getFirst("beConnectionToken");
        switch (resource) {
            case "appdevice": appDevice(ex, method, rest); return;
            case "sync": syncFavorites(ex, rest); return;
            case "seriesoftopicsuser": match(ex, method, p.get(1).equals("userpool") ? List.of("userpool") : rest, token); return;
            case "feusereventdateinterest": interest(ex, method, rest); return;
            case "usereventdateaccess": access(ex, method, rest); return;
            case "localnotificationtemplate": templates(ex, method, topic, rest); return;
            case "servicekeys": shopAssets(ex, p); return;
            case "qrcode": qrCode(ex); return;
            case "feuserquestion": questions(ex, topic); return;
            case "ticket": tickets(ex, rest); return;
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
        response.addProperty("currentTime", now());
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
        String device = ReplacementServer.claims(String.valueOf(token)).has("sub") ? ReplacementServer.claims(token).get("sub").getAsString() : "";
        String consentKey = ReplacementServer.claims(String.valueOf(token)).has("sotUserId") ? ReplacementServer.claims(token).get("sotUserId").getAsString() : device;
        if (first.equals("consentdocuments")) {
            ReplacementServer.sendJson(ex, 200, server.readJson("backend/consentdocuments.json"));
        } else if (first.equals("consent") && method.equals("GET")) {
            JsonObject response = new JsonObject();
            response.add("consents", consents.getOrDefault(consentKey, new JsonArray()));
            ReplacementServer.sendJson(ex, 200, response);
        } else if (first.equals("consent")) {
            consents.put(consentKey, ReplacementServer.jsonBody(ex).getAsJsonArray("consents"));
            ReplacementServer.send(ex, 204, "application/json", new byte[0]);
        } else if (first.equals("dataprivacydocs")) {
            JsonObject response = new JsonObject();
            response.add("dataPrivacyDocs", new JsonArray());
            ReplacementServer.sendJson(ex, 200, response);
        } else if (first.equals("register")) {
            register(ex, p, device);
        } else if (first.equals("userpool")) {
            JsonObject claims = ReplacementServer.claims(String.valueOf(token));
            profiles.remove(string(claims, "sotUserId"));
            ReplacementServer.sendJson(ex, 200, token(device, null));
        } else if (!profiles.containsKey(first)) {
            notFound(ex);
        } else {
            profile(ex, method, first, p.subList(1, p.size()), device);
        }
    }

    // register (e-mail), register/password (login or sign-up), register/ssotoken.
    private void register(HttpExchange ex, List<String> p, String device) throws IOException {
        JsonObject request = ReplacementServer.jsonBody(ex);
        String email = string(request, "email");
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
                    response.addProperty("unviewedRequested", count(id, "OPENREQUEST"));
                    response.addProperty("unviewedConnected", 0);
                    ReplacementServer.sendJson(ex, 200, response);
                } else {
                    ReplacementServer.send(ex, 204, "application/json", new byte[0]);
                }
                return;
            case "orgaconnection":
                String key = id + "|orga|" + p.get(1);
                if (method.equals("POST")) connections.put(key, "REQUESTED");
                if (method.equals("DELETE")) connections.remove(key);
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
                    ReplacementServer.body(ex);
                    profiles.get(id).addProperty("logoUrl", "http://127.0.0.1:" + server.port() + "/static/logos/" + id + ".png");
                    response.addProperty("logoUrl", profiles.get(id).get("logoUrl").getAsString());
                    ReplacementServer.sendJson(ex, 200, response);
                }
                return;
            case "contacts":
                StringBuilder csv = new StringBuilder("id;displayName;email\n");
                for (JsonElement e : others(id, "CONNECTED")) {
                    JsonObject o = e.getAsJsonObject();
                    csv.append(string(o, "id")).append(';').append(string(o, "displayName")).append(';').append(string(o, "email")).append('\n');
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
            // request: REQUESTED on my side, OPENREQUEST on theirs; accept and instantconnect connect both; ignore; cancel
            String action = string(ReplacementServer.jsonBody(ex), "action");
            String mine = action.equals("request") ? "REQUESTED" : action.equals("ignore") ? "IGNORED" : action.equals("cancel") ? null : "CONNECTED";
            String theirs = action.equals("request") ? "OPENREQUEST" : action.equals("ignore") ? connections.get(personId + "|" + id) : mine;
            put(id + "|" + personId, mine);
            put(personId + "|" + id, theirs);
        }
        JsonObject response = new JsonObject();
        response.add("profile", withStatus(id, profiles.get(personId)));
        ReplacementServer.sendJson(ex, 200, response);
    }

    private void matchItems(HttpExchange ex, String id, String kind) throws IOException {
        String status = kind.equals("connected") ? "CONNECTED" : kind.equals("requested") ? "OPENREQUEST" : null;
        String search = ReplacementServer.query(ex).getOrDefault("search", "").toLowerCase();
        JsonArray persons = new JsonArray();
        for (JsonElement e : others(id, status)) {
            if (string(e.getAsJsonObject(), "displayName").toLowerCase().contains(search)) persons.add(e);
        }
        JsonObject response = new JsonObject();
        response.add("items", new JsonArray());
        response.add("extraItems", persons);
        response.addProperty("page", 0);
        response.addProperty("itemsPerPage", persons.size());
        response.addProperty("totalUnviewedConnections", 0);
        response.addProperty("hasNextPage", false);
        ReplacementServer.sendJson(ex, 200, response);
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
        if (status != null) copy.addProperty("myConnectionStatus", status);
        return copy;
    }

    private long count(String id, String status) {
        return connections.entrySet().stream().filter(e -> e.getKey().startsWith(id + "|") && e.getValue().equals(status)).count();
    }

    // feuser/{feuserId}/eventdate/{eventDateId}: POST registers, GET reads the registration (404 when none).
    private void interest(HttpExchange ex, String method, List<String> p) throws IOException {
        String key = p.get(1) + "|" + p.get(3);
        if (method.equals("POST")) {
            interests.put(key, now());
            ReplacementServer.send(ex, 204, "application/json", new byte[0]);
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
            JsonObject event = p.get(p.size() - 1).equals("instance") ? ReplacementServer.jsonBody(ex) : new JsonObject();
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

    private void questions(HttpExchange ex, String topic) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("topic", topic);
        response.add("questions", server.readJson("backend/questions.json"));
        ReplacementServer.sendJson(ex, 200, response);
    }

    // tickets: the device's tickets; ticket/{id}/guard/{guard}/unlock: the unlocked ticket.
    private void tickets(HttpExchange ex, List<String> p) throws IOException {
        JsonArray all = server.readJson("backend/tickets.json").getAsJsonArray();
        JsonObject response = new JsonObject();
        if (p.get(0).equals("tickets")) {
            response.add("tickets", all);
        } else {
            JsonArray unlocked = new JsonArray();
            for (JsonElement t : all) if (p.get(1).equals(string(t.getAsJsonObject(), "id"))) unlocked.add(t);
            response.add("unlockedTickets", unlocked);
        }
        ReplacementServer.sendJson(ex, 200, response);
    }

    private JsonObject token(String device, String sotUserId) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", device);
        if (sotUserId != null) claims.addProperty("sotUserId", sotUserId);
        JsonObject response = new JsonObject();
        response.addProperty("beConnectionToken", ReplacementServer.jwt(claims));
        return response;
    }

    private void put(String key, String status) {
        if (status == null) connections.remove(key); else connections.put(key, status);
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
