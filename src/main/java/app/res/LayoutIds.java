/*
 * Maps layout resources to public static int fields so other code can refer to layouts through
 * this class. One field holds a literal integer. Every other field copies an id from the app's
 * R.layout when the class is first initialised, so those values follow whatever the resource build
 * produced. The fields are mutable statics, and their names do not always match the layout file
 * names.
 */
package app.res;

import de.elmenex.di.R;

public final class LayoutIds {
    /**
     * Literal value rather than an R lookup, so it does not track changes to the generated ids.
     */
    public static int layoutId = 2130903042;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int bottom_sheet = R.layout.bottom_sheet;
    public static int bottom_sheet_button = R.layout.bottom_sheet_button;
    public static int bottom_sheet_dialog = R.layout.bottom_sheet_dialog;
    /**
     * Field names can differ from the layout files: this one is camelCase while the resource is
     * branding_account_activation, so search by the R name when tracing usages.
     */
    public static int brandingAccountActivation = R.layout.branding_account_activation;
    public static int cell_match_card_edited = R.layout.cell_match_card_edited;
    public static int cell_match_item2 = R.layout.cell_match_item2;
    public static int cell_product_item2 = R.layout.cell_product_item2;
    public static int cell_stand_item2 = R.layout.cell_stand_item2;
    /**
     * Like the other camelCase fields, this points at the snake_case layout of the same words,
     * here channel_page.
     */
    public static int channelPage = R.layout.channel_page;
    public static int content_host_fragment = R.layout.content_host_fragment;
    public static int dayListItem = R.layout.day_list_item;
    public static int dev_menu_environment = R.layout.dev_menu_environment;
    public static int drawerHeader = R.layout.drawer_header;
    public static int drawerHeaderTranslucent = R.layout.drawer_header_translucent;
    public static int edittext_modal = R.layout.edittext_modal;
    public static int fragment_googlemap = R.layout.fragment_googlemap;
    public static int itemTicket = R.layout.item_ticket;
    public static int itemTicketShopLink = R.layout.item_ticket_shop_link;
    public static int locationItem = R.layout.location_item;
    public static int mapSearchListFilter = R.layout.map_search_list_filter;
    public static int newsItemCell = R.layout.news_item_cell;
    public static int newsItemColorCell = R.layout.news_item_color_cell;
    public static int news_web_fragment = R.layout.news_web_fragment;
    public static int notesItem = R.layout.notes_item;
    public static int notificationItem = R.layout.notification_item;
    /**
     * The routing fields each refer to a separate row layout whose file name matches the field's
     * words in snake_case.
     */
    public static int routingDividerItem = R.layout.routing_divider_item;
    public static int routingGateItem = R.layout.routing_gate_item;
    public static int routingHallItem = R.layout.routing_hall_item;
    public static int routingNoRouteItem = R.layout.routing_no_route_item;
    public static int routingPathHallItem = R.layout.routing_path_hall_item;
    public static int routingPathSegmentItem = R.layout.routing_path_segment_item;
    public static int routingStandBindingItem = R.layout.routing_stand_binding_item;
    public static int snackbar = R.layout.snackbar;
    public static int stringListItem = R.layout.string_list_item;
    public static int tab_item = R.layout.tab_item;
    public static int textListItem = R.layout.text_list_item;
    /**
     * Despite its name, this field holds the id of the ticket_list_empty layout.
     */
    public static int ticketListContent = R.layout.ticket_list_empty;
    public static int ticketListDefaultItem = R.layout.ticket_list_default_item;
    public static int titleItem = R.layout.title_item;
    /**
     * Long names are kept exactly as the layout file names, so they can be matched one to one.
     */
    public static int view_s_card_element_v_titledcard_collapsiblebutton = R.layout.view_s_card_element_v_titledcard_collapsiblebutton;
    public static int view_s_card_titled_v_content = R.layout.view_s_card_titled_v_content;
    public static int view_s_training_card_badge = R.layout.view_s_training_card_badge;
}
