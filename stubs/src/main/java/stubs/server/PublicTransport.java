/*
 * Replacement for the regional public-transport XML API that app/publictransport/PublicTransportApi posts to
 * (path vrs/cgi/service/ass below the serverUrl setting): a stop search by ASSID and a stop timetable
 * (departures after the asked time), computed from the stops and lines in
 * stubs/src/main/resources/server/publictransport/stops.json.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PublicTransport {

    private static final Pattern ASSID = Pattern.compile("<ASSID>([^<]*)</ASSID>");
    private static final Pattern SEARCH_TIME = Pattern.compile("<SearchTime[^>]*>([^<]*)</SearchTime>");
    private static final Pattern COUNT = Pattern.compile("<NumOfStopEvents>(\\d+)</NumOfStopEvents>");
    private static final Pattern SIZE = Pattern.compile("<Size>(\\d+)</Size>");

    private final ReplacementServer server;

    PublicTransport(ReplacementServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex) throws IOException {
        String request = ReplacementServer.body(ex);
        JsonObject stops = server.readJson("publictransport/stops.json").getAsJsonObject();
        Matcher id = ASSID.matcher(request);
        JsonElement stop = id.find() ? stops.get(id.group(1)) : null;
        if (stop == null) {
            xml(ex, "<Response><ObjectInfo/></Response>");
        } else if (request.contains("<StopTimetable>")) {
            xml(ex, timetable(request, stop.getAsJsonObject()));
        } else {
            xml(ex, "<Response><ObjectInfo><Stop><ASSID>" + id.group(1) + "</ASSID><Name>"
                    + stop.getAsJsonObject().get("name").getAsString() + "</Name></Stop></ObjectInfo></Response>");
        }
    }

    // Each line leaves every "every" minutes from minute "offset" of the hour; departures within Size seconds, at most NumOfStopEvents.
    private String timetable(String request, JsonObject stop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
        Date from;
        try {
            Matcher t = SEARCH_TIME.matcher(request);
            from = t.find() ? format.parse(t.group(1)) : new Date();
        } catch (ParseException e) {
            from = new Date();
        }
        Matcher count = COUNT.matcher(request);
        Matcher size = SIZE.matcher(request);
        int max = count.find() ? Integer.parseInt(count.group(1)) : 10;
        long until = from.getTime() + (size.find() ? Long.parseLong(size.group(1)) : 3600) * 1000L;
        StringBuilder events = new StringBuilder();
        int n = 0;
        long minute = 60_000L;
        for (long t = (from.getTime() / minute) * minute; t <= until && n < max; t += minute) {
            for (JsonElement l : stop.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                long minuteOfHour = (t / minute) % 60;
                if (n < max && minuteOfHour % line.get("every").getAsInt() == line.get("offset").getAsInt()) {
                    String time = format.format(new Date(t));
                    String id = line.get("id").getAsString();
                    events.append("<StopEvent ID=\"").append(id).append('-').append(t / minute).append("\" ActualData=\"false\">")
                            .append("<DepartureTime>").append(time).append("</DepartureTime>")
                            .append("<VehicleJourney><Line ID=\"").append(id).append("\"><Number>").append(line.get("number").getAsString())
                            .append("</Number><Product>").append(line.get("product").getAsString()).append("</Product></Line>")
                            .append("<Direction>").append(line.get("direction").getAsString()).append("</Direction>")
                            .append("<Product>").append(line.get("product").getAsString()).append("</Product></VehicleJourney></StopEvent>");
                    n++;
                }
            }
        }
        return "<Response><StopTimetable>" + events + "</StopTimetable></Response>";
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        ReplacementServer.send(ex, 200, "text/xml; charset=UTF-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }
}
