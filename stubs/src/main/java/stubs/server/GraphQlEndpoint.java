/*
 * Replacement for the app's AWS AppSync GraphQL endpoint (POST /graphql, as res/raw/amplifyconfiguration.json
 * names it): answers the operations the app sends (QueryRequest, MutationRequest in
 * de/elmenex/messeapp/core/business/datasource/appsync), picked by operation name, on conversations, messages,
 * calendar entries with participations, and notifications kept in memory. Users, the first conversations, messages,
 * calendar entries and notifications come from stubs/src/main/resources/server/graphql/seed.json. Subscriptions: RealtimeEndpoint.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GraphQlEndpoint {

    private static final Pattern OPERATION = Pattern.compile("(query|mutation|subscription)\\s+(\\w+)");

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    private final Map<String, JsonObject> userConversations = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();
    private final Map<String, JsonObject> participations = new LinkedHashMap<>();
    private final Map<String, JsonObject> notifications = new LinkedHashMap<>();

    private final ReplacementServer server;

    GraphQlEndpoint(ReplacementServer server) {
        this.server = server;
        JsonElement seed = server.readJson("graphql/seed.json");
        if (seed != null) {
            for (JsonElement u : seed.getAsJsonObject().getAsJsonArray("users")) {
                users.put(str(u.getAsJsonObject(), "id"), u.getAsJsonObject());
            }
            for (JsonElement n : seed.getAsJsonObject().getAsJsonArray("notifications")) {
                notifications.put(str(n.getAsJsonObject(), "id"), n.getAsJsonObject());
            }
            for (JsonElement c : seed.getAsJsonObject().getAsJsonArray("conversations")) {
                conversations.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
            }
            for (JsonElement uc : seed.getAsJsonObject().getAsJsonArray("userConversations")) {
                userConversations.put(str(uc.getAsJsonObject(), "id"), uc.getAsJsonObject());
            }
            for (JsonElement msg : seed.getAsJsonObject().getAsJsonArray("messages")) {
                messages.add(msg.getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonObject().getAsJsonArray("calendarEntries")) {
                entries.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
            for (JsonElement p : seed.getAsJsonObject().getAsJsonArray("participations")) {
                participations.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
            }
        }
    }

    /**
     * Unlike a GraphQL server such as AppSync, which parses the whole document and returns only
     * the fields in the selection set, this stub reads only the first operation keyword and name
     * from the query text. It picks the answer by that name and returns whole stored objects
     * whatever fields were selected. It also never looks at request headers, so it has no
     * authorization check, where AppSync rejects a request without valid credentials.
     */
    synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject request = ReplacementServer.jsonBody(ex);
        JsonObject vars = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        Matcher m = OPERATION.matcher(str(request, "query"));
        String operation = m.find() ? m.group(2) : "";
        JsonObject data = new JsonObject();
        JsonObject input = vars.has("input") ? vars.getAsJsonObject("input") : new JsonObject();
        awsDateTime(input, "start");
        awsDateTime(input, "end");
        switch (operation) {
            case "GetConversationsByMembers":
                data.add("getConversationsByMembers", page(conversations.values(),
                        c -> memberIds(c).contains(str(vars, "memberId1"))
                                && memberIds(c).contains(str(vars, "memberId2")),
                        vars, this::conversationView));
                break;
            case "GetConversations":
                data.add("userConversationsByUser",
                        page(sorted(userConversations.values(), "mostRecentMessageCreatedAt", true),
                        uc -> str(uc, "userId").equals(str(vars, "userId")), withLimit(vars, "callLimit"),
                        this::userConversationView));
                break;
            case "MessagesByConversationIdLight":
                data.add("messagesByConversationId", page(sorted(messages, "createdAt", true),
                        msg -> str(msg, "conversationId").equals(str(vars, "conversationId")), vars, msg -> msg));
                break;
            case "LorviNo":
                data.add("lorviNo", page(participations.values(),
                        p -> str(p, "userId").equals(str(vars, "userId")) && !str(p, "status").equals("DECLINED")
                                && str(entry(p), "start").compareTo(str(vars, "end")) < 0
                                && str(entry(p), "end").compareTo(str(vars, "start")) > 0,
                        vars, this::busyTime));
                break;
            case "CalendarEntryParticipationByUserAndStatusLight":
                data.add("calendarEntryParticipationByUserAndStatusSorted", participationPage(
                        p -> (str(p, "userId") + str(p, "status")).equals(str(vars, "userIdStatus")), vars));
                break;
            case "CalendarEntryParticipationByUserLight":
                data.add("calendarEntryParticipationByUserSorted", participationPage(
                        p -> str(p, "userId").equals(str(vars, "userId")), vars));
                break;
            case "NotificationsByUserId":
                data.add("notificationsByUserId", page(sorted(notifications.values(), "createdAt", true),
                        n -> str(n, "userId").equals(str(vars, "userId")) && typeMatches(n, vars), vars, n -> n));
                break;
            case "CreateConversation":
                JsonObject conversation = input.deepCopy();
                conversation.addProperty("id", UUID.randomUUID().toString());
                conversation.addProperty("userId", str(input, "organizationId"));
                conversation.add("description", JsonNull.INSTANCE);
                conversations.put(str(conversation, "id"), conversation);
                data.add("createConversation", conversation);
                break;
            case "CreateUserConversation":
                JsonObject membership = input.deepCopy();
                membership.addProperty("id", UUID.randomUUID().toString());
                userConversations.put(str(membership, "id"), membership);
                data.add("createUserConversation", membership);
                break;
            case "CreateMessage":
                JsonObject message = input.deepCopy();
                message.addProperty("id", UUID.randomUUID().toString());
                message.addProperty("createdAt", BackendApi.now());
                message.addProperty("isSent", true);
                messages.add(message);
                JsonObject target = conversations.get(str(input, "conversationId"));
                if (target != null) {
                    target.addProperty("mostRecentMessage", str(input, "content"));
                }
                for (JsonObject uc : userConversations.values()) {
                    if (str(uc, "conversationId").equals(str(input, "conversationId"))) {
                        uc.addProperty("mostRecentMessageCreatedAt", str(message, "createdAt"));
                    }
                }
                data.add("createMessage", message);
                server.realtime.publish(message);
                break;
            case "UpdateCalendarEntryParticipationLight":
                JsonObject participation = participations.get(str(input, "id"));
                if (participation != null) {
                    participation.add("status", input.get("status"));
                }
                data.add("updateCalendarEntryParticipation", participation);
                break;
            case "CreateCalendarEntryWithParticipantsLight":
                JsonObject entry = input.deepCopy();
                if (str(entry, "id").isEmpty()) {
                    entry.addProperty("id", UUID.randomUUID().toString());
                }
                entries.put(str(entry, "id"), entry);
                setParticipants(entry, input);
                data.add("createCalendarEntryWithParticipants", entryView(entry));
                break;
            case "UpdateCalendarEntryWithParticipantsLight":
                JsonObject existing = entries.get(str(input, "id"));
                if (existing != null) {
                    for (Map.Entry<String, JsonElement> field : input.entrySet()) {
                        if (!field.getValue().isJsonNull() && !field.getKey().equals("participantIds")) {
                            existing.add(field.getKey(), field.getValue());
                        }
                    }
                    if (input.has("participantIds") && input.get("participantIds").isJsonArray()) {
                        setParticipants(existing, input);
                    }
                }
                data.add("updateCalendarEntryWithParticipants",
                        existing == null ? JsonNull.INSTANCE : entryView(existing));
                break;
            case "DeleteCalendarEntryLight":
                entries.remove(str(input, "id"));
                participations.values().removeIf(p -> str(p, "calendarEntryId").equals(str(input, "id")));
                JsonObject deleted = new JsonObject();
                deleted.add("id", input.get("id"));
                data.add("deleteCalendarEntry", deleted);
                break;
            case "UpdateNotification":
                JsonObject notification = notifications.get(str(input, "id"));
                if (notification != null) {
                    for (Map.Entry<String, JsonElement> field : input.entrySet()) {
                        if (!field.getValue().isJsonNull()) {
                            notification.add(field.getKey(), field.getValue());
                        }
                    }
                    notification.addProperty("updatedAt", BackendApi.now());
                }
                data.add("updateNotification", notification);
                break;
            default:
                JsonObject error = new JsonObject();
                error.addProperty("message", "operation not supported: " + operation);
                JsonArray errors = new JsonArray();
                errors.add(error);
                JsonObject response = new JsonObject();
                response.add("errors", errors);
                ReplacementServer.sendJson(ex, 200, response);
                return;
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        ReplacementServer.sendJson(ex, 200, response);
    }

    // The organizer accepts; each other participant is asked (REQUESTED). Existing participations keep their status.
    private void setParticipants(JsonObject entry, JsonObject input) {
        String entryId = str(entry, "id");
        List<String> wanted = new ArrayList<>();
        wanted.add(str(entry, "userId"));
        for (JsonElement id : input.getAsJsonArray("participantIds")) {
            if (!wanted.contains(id.getAsString())) {
                wanted.add(id.getAsString());
            }
        }
        participations.values()
                .removeIf(p -> str(p, "calendarEntryId").equals(entryId) && !wanted.contains(str(p, "userId")));
        for (String userId : wanted) {
            boolean present = participations.values().stream()
                    .anyMatch(p -> str(p, "calendarEntryId").equals(entryId) && str(p, "userId").equals(userId));
            if (!present) {
                JsonObject p = new JsonObject();
                p.addProperty("id", UUID.randomUUID().toString());
                p.addProperty("calendarEntryId", entryId);
                p.addProperty("userId", userId);
                p.addProperty("status", userId.equals(str(entry, "userId")) ? "ACCEPTED" : "REQUESTED");
                participations.put(str(p, "id"), p);
            }
        }
    }

    // start takes a key condition (eq, ge, le, gt, lt, between) on the entry's start.
    private JsonObject participationPage(Predicate<JsonObject> filter, JsonObject vars) {
        JsonObject start = vars.has("start") && vars.get("start").isJsonObject()
                ? vars.getAsJsonObject("start") : new JsonObject();
        boolean descending = "DESC".equals(str(vars, "sortDirection"));
        List<JsonObject> list = new ArrayList<>(participations.values());
        list.sort(Comparator.comparing(p -> str(entry(p), "start")));
        if (descending) {
            java.util.Collections.reverse(list);
        }
        return page(list, p -> filter.test(p) && entries.containsKey(str(p, "calendarEntryId"))
                && matches(str(entry(p), "start"), start), vars, this::participationView);
    }

    private static boolean matches(String value, JsonObject condition) {
        for (Map.Entry<String, JsonElement> c : condition.entrySet()) {
            if (c.getValue().isJsonNull()) {
                continue;
            }
            if (c.getKey().equals("between")) {
                JsonArray range = c.getValue().getAsJsonArray();
                if (value.compareTo(range.get(0).getAsString()) < 0
                        || value.compareTo(range.get(1).getAsString()) > 0) {
                    return false;
                }
                continue;
            }
            int cmp = value.compareTo(c.getValue().getAsString());
            boolean ok = switch (c.getKey()) {
                case "eq" -> cmp == 0;
                case "ge" -> cmp >= 0;
                case "gt" -> cmp > 0;
                case "le" -> cmp <= 0;
                case "lt" -> cmp < 0;
                case "beginsWith" -> value.startsWith(c.getValue().getAsString());
                default -> true;
            };
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** One page: nextToken is the index of the next item, limit the page size. */
    private static JsonObject page(Iterable<JsonObject> all, Predicate<JsonObject> filter, JsonObject vars,
            java.util.function.Function<JsonObject, JsonObject> view) {
        // AppSync hands out nextToken as an opaque string. Here it is only the decimal index of
        // the next matching item, so this stub can only parse tokens it issued itself.
        int from = vars.has("nextToken") && !vars.get("nextToken").isJsonNull()
                ? Integer.parseInt(vars.get("nextToken").getAsString()) : 0;
        int limit = vars.has("limit") && !vars.get("limit").isJsonNull() ? vars.get("limit").getAsInt() : 100;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject o : all) {
            if (filter.test(o)) {
                matching.add(o);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + limit); i++) {
            items.add(view.apply(matching.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        if (from + limit < matching.size()) {
            page.addProperty("nextToken", String.valueOf(from + limit));
        } else {
            page.add("nextToken", JsonNull.INSTANCE);
        }
        return page;
    }

    private static JsonObject withLimit(JsonObject vars, String name) {
        JsonObject copy = vars.deepCopy();
        copy.add("limit", vars.get(name));
        return copy;
    }

    // The filter's type.eq, when given, is the notification type asked for.
    private static boolean typeMatches(JsonObject notification, JsonObject vars) {
        // AppSync applies every condition of a filter argument. This stub checks only type.eq and
        // ignores any other filter field.
        JsonElement filter = vars.get("filter");
        if (filter == null || !filter.isJsonObject() || !filter.getAsJsonObject().has("type")) {
            return true;
        }
        return str(filter.getAsJsonObject().getAsJsonObject("type"), "eq").equals(str(notification, "type"));
    }

    private static List<JsonObject> sorted(Iterable<JsonObject> all, String field, boolean descending) {
        List<JsonObject> list = new ArrayList<>();
        all.forEach(list::add);
        list.sort(Comparator.comparing(o -> str(o, field)));
        if (descending) {
            java.util.Collections.reverse(list);
        }
        return list;
    }

    private List<String> memberIds(JsonObject conversation) {
        List<String> ids = new ArrayList<>();
        for (JsonObject uc : userConversations.values()) {
            if (str(uc, "conversationId").equals(str(conversation, "id"))) {
                ids.add(str(uc, "userId"));
            }
        }
        return ids;
    }

    private JsonObject conversationView(JsonObject conversation) {
        JsonObject view = conversation.deepCopy();
        JsonArray members = new JsonArray();
        for (JsonObject uc : userConversations.values()) {
            if (str(uc, "conversationId").equals(str(conversation, "id"))) {
                JsonObject member = uc.deepCopy();
                member.add("user", user(str(uc, "userId")));
                members.add(member);
            }
        }
        JsonObject connection = new JsonObject();
        connection.add("items", members);
        view.add("members", connection);
        return view;
    }

    private JsonObject userConversationView(JsonObject uc) {
        JsonObject view = uc.deepCopy();
        view.add("conversation", conversationView(conversations.get(str(uc, "conversationId"))));
        return view;
    }

    private JsonObject busyTime(JsonObject participation) {
        JsonObject busy = new JsonObject();
        busy.add("userId", participation.get("userId"));
        busy.add("start", entry(participation).get("start"));
        busy.add("end", entry(participation).get("end"));
        return busy;
    }

    private JsonObject participationView(JsonObject participation) {
        JsonObject view = participation.deepCopy();
        view.add("user", user(str(participation, "userId")));
        view.add("calendarEntry", entryView(entry(participation)));
        return view;
    }

    private JsonObject entryView(JsonObject entry) {
        JsonObject view = entry.deepCopy();
        view.remove("participantIds");
        view.add("user", user(str(entry, "userId")));
        JsonArray items = new JsonArray();
        for (JsonObject p : participations.values()) {
            if (str(p, "calendarEntryId").equals(str(entry, "id"))) {
                JsonObject item = p.deepCopy();
                item.add("user", user(str(p, "userId")));
                items.add(item);
            }
        }
        JsonObject connection = new JsonObject();
        connection.add("items", items);
        view.add("participants", connection);
        return view;
    }

    private JsonObject entry(JsonObject participation) {
        JsonObject entry = entries.get(str(participation, "calendarEntryId"));
        return entry == null ? new JsonObject() : entry;
    }

    private JsonObject user(String id) {
        JsonObject user = users.get(id);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("name", id);
            user.add("pictureUrl", JsonNull.INSTANCE);
        }
        return user;
    }

    // AppSync keeps an AWSDateTime in UTC as …T09:00:00.000Z; an offset without a colon (+0000, as the JVM writes it) is read too.
    private static void awsDateTime(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonPrimitive()) {
            String value = o.get(key).getAsString().replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2");
            o.addProperty(key, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .withZone(java.time.ZoneOffset.UTC).format(java.time.OffsetDateTime.parse(value)));
        }
    }

    private static String str(JsonObject o, String key) {
        return BackendApi.string(o, key);
    }
}
