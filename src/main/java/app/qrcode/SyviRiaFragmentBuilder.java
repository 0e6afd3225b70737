/*
 * Builds SyviRiaFragment page items and attaches the ticket id that was set beforehand as an extra
 * parameter.
 */
package app.qrcode;

import androidx.annotation.NonNull;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.tools.AppUtils;

public class SyviRiaFragmentBuilder extends
        PageItemBuilder<SyviRiaFragmentBuilder, SyviRiaFragment> {
    /**
     * Stays null until setTicketId is called. getValue then stores null as the map value, which
     * HashMap allows.
     */
    private String ticketId;
    
    @Inject SyviRiaFragmentBuilder(Provider<SyviRiaFragment> page) {
        super(page);
    }
    
    /**
     * The title is read from the ticket_guard resource string.
     */
    @NonNull @Override protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.ticket_guard);
    }
    
    @NonNull @Override public SyviRiaFragment getValue() {
        // Each call builds a new single-entry map. For example, after setTicketId("A1") the page
        // gets a map with key TICKET_GUARD_ID_PARAM and value A1.
        SyviRiaFragment syviRiaFragment = super.getValue();
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("TICKET_GUARD_ID_PARAM", ticketId);
        syviRiaFragment.setExtraParams(extraParams);
        return syviRiaFragment;
    }
    
    /**
     * Returns this, so the call can be chained before getValue().
     */
    public SyviRiaFragmentBuilder setTicketId(String ticketId) {
        this.ticketId = ticketId;
        return this;
    }
}
