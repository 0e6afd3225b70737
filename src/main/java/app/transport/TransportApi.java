/*
 * Declares public-transport lookups: findStop resolves a stop by name and returns null when none
 * is found, and findConnections lists StopEvents for a stop and a time, optionally limited by a
 * RangeFilter. The declared exceptions let implementations fail on I/O, date parsing or XPath
 * evaluation.
 */
package app.transport;

import de.elmenex.messeapp.core.publictransport.model.Stop;
import de.elmenex.messeapp.core.publictransport.model.StopEvent;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TransportApi {

    @Nullable
    Stop findStop(@NotNull String name) throws IOException, XPathExpressionException;

    /**
     * The result is declared non-null, so no matches means an empty list, while the filter
     * argument may be null.
     */
    @NotNull
    List<StopEvent> findConnections(
            @NotNull Stop from, @NotNull Date time, @Nullable RangeFilter filter
    ) throws IOException, ParseException, XPathExpressionException;
}
